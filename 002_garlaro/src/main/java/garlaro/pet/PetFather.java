package garlaro.pet;

import garlaro.data.PetData;

/**
 * What a fighting pet has in both fights, the text one (Pet) and the image one (PetImage): HP,
 * skills, buffs and the rules that change them, so both end each blow and round alike. The
 * statics tell the win screens which team slots went up a level or learnt a skill.
 */
public class PetFather {
	/** Per team slot (0..2): the new level, and the skill learnt. */
	public static int[] levelNew = new int[3];
	public static int[] skillNew = new int[3];
	public static boolean[] levelTrue = new boolean[3];
	public static boolean[] skillTrue = new boolean[3];

	public PetData petData;
	/** 0 the player's pet, 1 the enemy. */
	public int side;
	public int skill_1 = -1, skill_2 = -1, skill_3 = -1, skill_4 = -1;
	public BuffFactory buffFactory = new BuffFactory();
	protected int hp;
	protected int maxHp;
	/** Every loss of HP is 1 (the first stages' help for a new player). */
	protected boolean diaoXueAs1;

	public PetFather() {
	}

	/** hp 0 means full HP; a pet that fought in the wave before keeps what it had left. */
	public PetFather(PetData petData, int side, int hp) {
		this.petData = petData;
		this.side = side;
		maxHp = Math.max(1, petData.getMaxEndHP());
		this.hp = hp > 0 ? Math.min(hp, maxHp) : maxHp;
		skill_1 = petData.getSkill_1();
		skill_2 = petData.getSkill_2();
		skill_3 = petData.getSkill_3();
		skill_4 = petData.getSkill_4();
	}

	public int getEndHP() {
		return hp;
	}

	public void setEndHP(int hp) {
		this.hp = Math.max(0, Math.min(maxHp, hp));
	}

	public int getMaxHP() {
		return maxHp;
	}

	/** HP in percent, 0..100. */
	public int getHPPer() {
		return hp * 100 / maxHp;
	}

	public void setDiaoXueAs1() {
		diaoXueAs1 = true;
	}

	/** Takes damage (1 with the help on) and returns what was taken. */
	public int hurt(int damage) {
		if (diaoXueAs1 && damage > 0) {
			damage = 1;
		}
		damage = Math.min(damage, hp);
		hp -= damage;
		return damage;
	}

	public int getAtk() {
		return petData.getMaxEndATK() * buffFactory.atkPercent() / 100;
	}

	public int getDef() {
		return petData.getMaxEndDEF() * buffFactory.defPercent() / 100;
	}

	public int getSpeed() {
		return petData.getMaxEndSPEED();
	}

	/** Burn and poison strike, and the buffs count down; returns the HP lost. */
	public int roundEndBuff() {
		int dot = buffFactory.roundEnd();
		return dot > 0 && hp > 0 ? hurt(dot) : 0;
	}

	/** The blow's buff, on the attacker or the one struck as the kind says. */
	public void giveBuff(PetFather target, int buff, int value, int rounds) {
		if (buff >= 0) {
			(BuffFactory.ON_SELF[buff] ? this : target).buffFactory.add(buff, value, rounds);
		}
	}
}
