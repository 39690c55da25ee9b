package garlaro.game;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import garlaro.atk.Attack;
import garlaro.atk.Round;
import garlaro.data.PetData;
import garlaro.gameFuBen.GuanKaChoose;
import garlaro.main.MainCanvas;
import garlaro.pet.BuffFactory;
import garlaro.ui.MenuScreensTest.Game;

/**
 * The text fight that Freestyle starts, between known pets (no rolled aptitude, one skill each):
 * who strikes, what each blow takes, chains, buffs, and the HP the fight ends with.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleRulesTest {
	private Game game;
	private MainCanvas mc;

	@Before
	public void setUp() {
		game = new Game();
		mc = game.mc;
		// not one of the first stages, whose help makes the player's pet lose 1 HP a blow
		GuanKaChoose.DAGUAN = 2;
		mc.myHp = 0;
		mc.otherHP = 0;
	}

	@After
	public void tearDown() {
		game.restore();
	}

	/** A pet of series' first kind at level, knowing only skill. */
	private static PetData pet(int series, int level, int skill) {
		PetData pd = new PetData(series, 1, level);
		pd.setSkill_1(skill);
		return pd;
	}

	private Freestyle prepare(PetData enemy, PetData my) {
		return new Freestyle(enemy, my, mc, 0, 1);
	}

	/** The fight's rounds, each its blows, read through as ImageFight reads them. */
	private static List<List<Attack>> rounds(Freestyle fs) {
		List<List<Attack>> rounds = new ArrayList<List<Attack>>();
		while (fs.petFightData.haseNext()) {
			Round round = fs.petFightData.getNext();
			List<Attack> blows = new ArrayList<Attack>();
			while (round.haseNext()) {
				blows.add(round.getNext());
			}
			rounds.add(blows);
		}
		return rounds;
	}

	private Attack first(List<Attack> round, int side) {
		for (Attack attack : round) {
			if (attack.getMyPlayer() == side) {
				return attack;
			}
		}
		return null;
	}

	@Test
	public void equalPetsTradeBlowsUntilTheEnemyFalls() {
		PetData my = pet(0, 10, 0);
		Freestyle fs = prepare(pet(0, 10, 0), my);
		fs.txtFight.run();

		int atk = my.getMaxEndATK(), def = my.getMaxEndDEF(), hp = my.getMaxEndHP();
		// skill power 100, same series: attack × attack / (attack + defence) / 2
		int d = Math.max(1, atk * atk / (atk + def) / 2);
		int blows = (hp + d - 1) / d;
		assertTrue(fs.txtFight.isOver);
		List<List<Attack>> rounds = rounds(fs);
		assertEquals(blows, rounds.size());
		for (int i = 0; i < blows; i++) {
			List<Attack> r = rounds.get(i);
			// equal speed: the player's pet first, then the enemy while it stands
			assertEquals(i < blows - 1 ? 2 : 1, r.size());
			assertEquals(0, r.get(0).getMyPlayer());
			assertEquals(0, r.get(0).getHarm());
			assertEquals(Math.min(d, hp - i * d), r.get(0).getDamage());
		}
		assertEquals(hp - (blows - 1) * d, fs.petMy.getEndHP());
		assertEquals(0, fs.petOther.getEndHP());
		assertEquals(fs.petMy.getEndHP(), fs.petFightData.getOverData().getZeroHp());
		assertEquals(0, fs.petFightData.getOverData().getOneHp());
		assertTrue(fs.petMy.isWin);
	}

	@Test
	public void aPetTwiceAsFastChainsEveryBlow() {
		PetData my = pet(0, 60, 0);
		PetData enemy = pet(0, 10, 0);
		assertTrue(my.getMaxEndSPEED() >= 2 * enemy.getMaxEndSPEED());
		Freestyle fs = prepare(enemy, my);
		fs.petOther.setDiaoXueAs1();
		fs.txtFight.run();

		int hp = enemy.getMaxEndHP();
		List<List<Attack>> rounds = rounds(fs);
		assertEquals((hp + 1) / 2, rounds.size());
		for (int i = 0; i < rounds.size(); i++) {
			List<Attack> r = rounds.get(i);
			assertEquals(0, r.get(0).getLianJi());
			if (r.size() == 1) {
				// an odd HP: the last blow fells the enemy before any chain
				assertEquals(rounds.size() - 1, i);
				continue;
			}
			assertEquals(0, r.get(1).getMyPlayer());
			assertEquals(Attack.LIANJI, r.get(1).getLianJi());
			assertEquals(1, r.get(1).getDamage());
			if (r.size() > 2) {
				assertEquals(1, r.get(2).getMyPlayer());
				assertEquals(0, r.get(2).getLianJi());
			}
		}
		assertEquals(0, fs.petOther.getEndHP());
	}

	@Test
	public void buffsStunAndBurnAsTheRulesSay() {
		// 电's top skill always stuns: the enemy loses every turn and never strikes
		PetData my = pet(3, 10, 23);
		Freestyle fs = prepare(pet(3, 10, 18), my);
		fs.petOther.setDiaoXueAs1();
		fs.txtFight.run();
		for (List<Attack> r : rounds(fs)) {
			// every blow but the last, which fells the enemy
			if (r.size() > 1) {
				assertEquals(BuffFactory.STUN, r.get(0).getBuff());
				assertTrue(r.get(1).isSkip());
				assertEquals(0, r.get(1).getDamage());
			}
		}
		assertEquals(my.getMaxEndHP(), fs.petMy.getEndHP());

		// 火's top skill always burns: a tenth of the enemy's HP at the next round's start
		PetData enemy = pet(1, 40, 6);
		fs = prepare(enemy, pet(1, 10, 11));
		fs.petMy.setDiaoXueAs1();
		fs.txtFight.run();
		List<List<Attack>> rounds = rounds(fs);
		Attack one = first(rounds.get(0), 0);
		Attack two = first(rounds.get(1), 0);
		assertEquals(BuffFactory.BURN, one.getBuff());
		assertEquals(enemy.getMaxEndHP() / 10, one.getBuffValue());
		assertEquals(one.getHp() - one.getBuffValue() - two.getDamage(), two.getHp());
	}
}
