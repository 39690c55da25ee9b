package garlaro.pet;

import garlaro.atk.Attack;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.PetExp;
import garlaro.data.PropData;
import garlaro.game.TxtFight;
import garlaro.utils.Maths;

/**
 * A pet in the text fight, and the rewards after one: experience, levels and skills for the
 * team (setLevelAdd), arena points (arenaData).
 */
public class Pet extends PetFather {
	/** NeedSaveData.SHOP_NUM index of the arena points. */
	public static final int ARENA_SCORE = 3;

	public boolean isWin;

	public Pet() {
	}

	public Pet(PetData petData, TxtFight txtFight, int side, int hp) {
		super(petData, side, hp);
	}

	/** A skill from the filled slots, at random; -1 (a plain blow) with none. */
	public int chooseSkill() {
		int[] slots = { skill_1, skill_2, skill_3, skill_4 };
		int n = 0;
		for (int i = 0; i < slots.length; i++) {
			if (PetDataBase.isSkill(slots[i])) {
				slots[n++] = slots[i];
			}
		}
		return n == 0 ? -1 : slots[Maths.nextInt(n)];
	}

	/**
	 * One blow on target with skill (-1 plain): power of the skill, kezhi of its series (the
	 * pet's own for a plain blow) on the target's; a first blow may give the skill's buff.
	 */
	public Attack hit(Pet target, int skill, int lianJi) {
		boolean isSkill = PetDataBase.isSkill(skill);
		int power = isSkill ? PetDataBase.getSkillPower(skill) : 100;
		int series = isSkill ? PetDataBase.getSkillShuXing(skill) : petData.getSeriesNum();
		int keZhi = PetDataBase.getKeZhi(series, target.petData.getSeriesNum());
		int damage = target.hurt(PetAttack.damage(getAtk(), target.getDef(), power, keZhi));
		Attack attack = new Attack(side, skill, lianJi, damage, target.getEndHP());
		if (lianJi != Attack.LIANJI && target.getEndHP() > 0
				&& Maths.nextInt(100) < PetAttack.buffChance(skill)) {
			int buff = PetAttack.buffOf(skill);
			PetFather on = BuffFactory.ON_SELF[buff] ? this : target;
			attack.setBuff(buff, PetAttack.buffValue(buff, on.getMaxHP()), BuffFactory.ROUNDS[buff]);
			giveBuff(target, buff, attack.getBuffValue(), attack.getBuffRounds());
		}
		return attack;
	}

	/**
	 * Experience for a won fight against enemyLevel (twice with a 双倍经验卡 in hand) to the pet
	 * in team slot; marks the slot's new level and new skill in PetFather. Returns the
	 * experience, or -1 when the pet is at the top level.
	 */
	public int setLevelAdd(PetData pd, int enemyLevel, int slot) {
		levelTrue[slot] = false;
		skillTrue[slot] = false;
		if (pd.getLevel() >= PetExp.LEVEL_MAX) {
			return -1;
		}
		int exp = PetAttack.expOf(enemyLevel);
		if (PropData.propsNum[1] > 0) {
			exp *= 2;
		}
		if (pd.addExperience(exp) > 0) {
			levelTrue[slot] = true;
			levelNew[slot] = pd.getLevel();
			int skill = pd.learnSkill();
			if (skill != -1) {
				skillTrue[slot] = true;
				skillNew[slot] = skill;
			}
		}
		return exp;
	}

	/**
	 * Arena points after a match (isWin set): a win gives 10 and one per level the opponent is
	 * above myLevel, a loss takes 5, never below 0. Returns the change.
	 */
	public int arenaData(int myLevel, PetData other) {
		int change = isWin ? 10 + Math.max(0, other.getLevel() - myLevel) : -5;
		int[] shop = NeedSaveData.SHOP_NUM;
		shop[ARENA_SCORE] = Math.max(0, shop[ARENA_SCORE] + change);
		return change;
	}
}
