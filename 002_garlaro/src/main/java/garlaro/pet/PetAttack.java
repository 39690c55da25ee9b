package garlaro.pet;

import garlaro.data.PetData;
import garlaro.data.PetDataBase;

/**
 * The fight's rules: damage, chains, buffs, experience and the catch chance.
 */
public class PetAttack {
	public static final int CATCH_MIN = 5;
	public static final int CATCH_MAX = 95;

	/**
	 * Damage of a blow: attack × power% × kezhi%, times attack / (attack + defence), halved; at
	 * least 1. Equal attack and defence at power 100 take a quarter of the attack.
	 */
	public static int damage(int atk, int def, int power, int keZhi) {
		int d = atk * power / 100;
		d = d * keZhi / 100;
		d = d * atk / Math.max(1, atk + def) / 2;
		return Math.max(1, d);
	}

	/**
	 * Percent chance that a blow is followed by a second (连击): the lead in speed over the foe's
	 * speed, so twice as fast always chains and no faster never does.
	 */
	public static int chainChance(int speed, int foeSpeed) {
		if (speed <= foeSpeed) {
			return 0;
		}
		return Math.min(100, (speed - foeSpeed) * 100 / Math.max(1, foeSpeed));
	}

	/** Percent chance that a skill gives its buff: 20 per rank, so rank 0 never and rank 5 always. */
	public static int buffChance(int skill) {
		return PetDataBase.isSkill(skill) ? skill % PetDataBase.SKILL_PER_SERIES * 20 : 0;
	}

	/** The buff a skill gives: the one of its series (BuffFactory kinds follow the series). */
	public static int buffOf(int skill) {
		return PetDataBase.getSkillShuXing(skill);
	}

	/** Damage per round of a buff on a pet of maxHp: burn a tenth, poison a sixteenth, else 0. */
	public static int buffValue(int buff, int maxHp) {
		switch (buff) {
		case BuffFactory.BURN:
			return Math.max(1, maxHp / 10);
		case BuffFactory.POISON:
			return Math.max(1, maxHp / 16);
		default:
			return 0;
		}
	}

	/** Experience each team pet gets for beating an enemy of this level. */
	public static int expOf(int enemyLevel) {
		return enemyLevel * 10 + 15;
	}

	/**
	 * Catch chance in percent: 90, less 10 per evolution stage, 15 per quality above the first and
	 * a third of the level, kept within 5..95.
	 */
	public static int catchPetLv(PetData pd, int jieDuan) {
		int lv = 90 - jieDuan * 10 - (Math.max(1, pd.getQuality()) - 1) * 15 - pd.getLevel() / 3;
		return Math.max(CATCH_MIN, Math.min(CATCH_MAX, lv));
	}
}
