package garlaro.gameFuBen;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import garlaro.data.AddPetData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.PetExp;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.game.Freestyle;
import garlaro.game.ImageFight;
import garlaro.main.MainCanvas;
import garlaro.pet.Pet;
import garlaro.pet.PetAttack;
import garlaro.pet.PetFather;
import garlaro.ui.MenuScreensTest.Game;

/**
 * A stage played through MainCanvas as GuanKaChoose starts it: the fight, pause, quick battle,
 * quitting, the experience after the win and the catch; then the rules of levelling and of the
 * catch chance.
 */
@RunWith(RobolectricTestRunner.class)
public class StageFightTest {
	private Game game;
	private MainCanvas mc;
	private PetData mine;

	@Before
	public void setUp() {
		game = new Game();
		mc = game.mc;
		NeedSaveData.TECHE_GUANKA[0] = 1;
		PropData.propsNum[1] = 0;
		PropData.propsNum[5] = 0;
		for (int i = 0; i < 3; i++) {
			PetFather.levelTrue[i] = false;
			PetFather.skillTrue[i] = false;
		}
	}

	/** The game's statics as they were, for the tests that follow. */
	@After
	public void tearDown() {
		game.restore();
	}

	/** Stage 1-1, already passed (the furthest is 1-5), with a team of one pet. */
	private void startStage(int quality, int level) {
		NeedSaveData.SHOP_NUM[1] = 5;
		NeedSaveData.SHOP_NUM[2] = 1;
		mine = AddPetData.normalPetData(0, quality, level);
		SavePetData.addPetData(mine);
		NeedSaveData.SHOP_NUM[4] = mine.getPetAllId();
		NeedSaveData.SHOP_NUM[5] = -1;
		NeedSaveData.SHOP_NUM[6] = -1;
		GuanKaChoose.DAGUAN = MainCanvas.guanKaNumDa = 1;
		GuanKaChoose.XIAOGUAN = MainCanvas.guanKaNumXiao = 1;
		MainCanvas.isBoss = 0;
		MainCanvas.guanKaNum = 0;
		mc.process_set(MainCanvas.SCREEN_GAME);
		tickUntil(() -> fight() != null && fight().state == Freestyle.IMGFIGHT_STATE && !fight().isCanDraw);
	}

	private Freestyle fight() {
		return mc.game == null ? null : mc.game.freestyle;
	}

	private void tickUntil(BooleanSupplier done) {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			game.frames(1);
			if (fight() != null && fight().state == Freestyle.LODING_STATE) {
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
				}
			}
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void aStageIsPausedQuickWonAndItsEnemyCaught() {
		startStage(3, 50);
		int exp = mine.getExperience();
		ImageFight fight = fight().imageFight;

		mc.game_key_down(4);// pause: the fight stands still
		assertTrue(fight().zanTing);
		int round = fight.roundNum;
		int hp = fight.petOther.getEndHP();
		for (int i = 0; i < 30; i++) {
			mc.process_tick();
		}
		assertEquals(round, fight.roundNum);
		assertEquals(hp, fight.petOther.getEndHP());
		mc.game_key_down(4);// go on
		assertFalse(fight().zanTing);

		mc.game_key_down(23);// quick battle: the text fight's end at once
		assertTrue(fight.isOver);
		assertEquals(0, fight.petOther.getEndHP());
		tickUntil(() -> mc.game.state == GuanKaGame.WIN);
		assertEquals(exp + PetAttack.expOf(mc.game.getLevel()), mine.getExperience());

		mc.game.backFunc();
		assertEquals(GuanKaGame.CATCH, mc.game.state);
		GuankaCatch c = mc.game.guankaCatch;
		int pets = SavePetData.getNum();
		PropData.propsNum[2] = 1;
		PropData.propsNum[3] = 1;
		mc.game_key_down(22);
		mc.game_key_down(23);// 粘着剂: held, and the chance up
		assertTrue(c.isStuck);
		// stage 1-1's enemy: level 1, first quality, first stage: 90, and 20 for the glue
		assertEquals(100, c.chance);
		mc.game_key_down(23);
		mc.game_key_down(21);
		mc.game_key_down(23);// throw the ball
		assertEquals(0, PropData.propsNum[2]);
		tickUntil(() -> c.state == GuankaCatch.RESULT);
		assertTrue(c.isCaught);
		assertEquals(pets + 1, SavePetData.getNum());
		mc.game_key_down(23);// on to the stages
		assertEquals(MainCanvas.GAMEUI_GUANKA, mc.screen_index);
	}

	@Test
	public void theAnimatedFightPlaysEveryRoundToTheTextFightsEnd() {
		// a level-1 pet, which the first stages' help lets lose only 1 HP a blow
		startStage(1, 1);
		Freestyle text = fight();
		ImageFight fight = text.imageFight;
		tickUntil(() -> fight.isOver);
		assertFalse(text.petFightData.haseNext());
		assertEquals(text.petMy.getEndHP(), fight.petMy.getEndHP());
		assertEquals(text.petOther.getEndHP(), fight.petOther.getEndHP());
		boolean won = text.petOther.getEndHP() == 0;
		tickUntil(() -> mc.game.state == (won ? GuanKaGame.WIN : GuanKaGame.LOSE));
	}

	@Test
	public void theOpeningsFightWaitsForTheGuidesTalk() {
		NeedSaveData.TECHE_GUANKA[0] = 0;// a new game's first fight
		startStage(1, 1);
		ImageFight fight = fight().imageFight;
		for (int i = 0; i < 30; i++) {
			mc.process_tick();
		}
		assertTrue(fight.isDuiHua);
		assertEquals(0, fight.roundNum);
		mc.game_key_down(23);// OK closes it
		assertFalse(fight.isDuiHua);
		tickUntil(() -> fight.roundNum > 0);
	}

	@Test
	public void quittingAFightGoesBackToTheStages() {
		startStage(3, 50);
		mc.game_key_down(4);
		mc.game_key_down(21);
		mc.game_key_down(23);// yes, leave
		assertEquals(MainCanvas.GAMEUI_GUANKA, mc.screen_index);
	}

	@Test
	public void levellingAfterAWin() {
		PetData pd = new PetData(0, 1, 9);
		pd.setSkill_1(PetDataBase.getSkillId(0, 0));
		int exp = new Pet().setLevelAdd(pd, 40, 1);
		assertEquals(40 * 10 + 15, exp);
		assertTrue(exp >= PetExp.levelExp()[8]);
		assertEquals(10, pd.getLevel());
		assertTrue(PetFather.levelTrue[1]);
		assertEquals(10, PetFather.levelNew[1]);
		// level 10 reaches the series' second skill
		assertTrue(PetFather.skillTrue[1]);
		assertEquals(PetDataBase.getSkillId(0, 1), PetFather.skillNew[1]);

		// too little for a level: no flags; a 双倍经验卡 doubles the experience
		PropData.propsNum[1] = 1;
		PetData low = new PetData(0, 1, 30);
		assertEquals(2 * 25, new Pet().setLevelAdd(low, 1, 0));
		assertEquals(50, low.getExperience());
		assertFalse(PetFather.levelTrue[0]);
		// the top level takes none
		assertEquals(-1, new Pet().setLevelAdd(new PetData(0, 1, PetExp.LEVEL_MAX), 1, 2));
		assertFalse(PetFather.levelTrue[2]);
	}

	@Test
	public void theCatchChance() {
		// 90, less 10 a stage, 15 a quality above the first, a third of the level; 5..95
		assertEquals(45, PetAttack.catchPetLv(new PetData(0, 2, 30), 2));
		assertEquals(PetAttack.CATCH_MIN, PetAttack.catchPetLv(new PetData(0, 3, 90), 6));
		assertEquals(PetAttack.CATCH_MAX, PetAttack.catchPetLv(new PetData(0, 1, 1), -1));

		PetData wild = new PetData(2, 1, 12);
		GuankaCatch c = new GuankaCatch(wild.getAllString(), null);
		assertEquals(86, c.chance);
		// a roll at the chance misses; the third miss lets it break free
		for (int i = 0; i < GuankaCatch.MAX_TRY; i++) {
			assertFalse(c.isEscaped);
			c.land(c.chance);
		}
		assertTrue(c.isEscaped);
		assertFalse(c.isCaught);
		// the opening's catch is sure
		NeedSaveData.TECHE_GUANKA[0] = 0;
		assertEquals(100, new GuankaCatch(wild.getAllString(), null).chance);
	}

	@Test
	public void aWonStagesBoxOpensByKeysFromTheBackButton() {
		startStage(3, 50);
		mc.game_key_down(23);// quick battle
		tickUntil(() -> mc.game.state == GuanKaGame.WIN);
		mc.game_key_down(20);// down to 返回
		mc.game_key_down(21);// left to the first box
		mc.game_key_down(23);// open it
		assertFalse(mc.game.isFirstBox);
		assertEquals(0, mc.game.boxIndex);
	}
}
