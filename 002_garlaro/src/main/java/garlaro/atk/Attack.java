package garlaro.atk;

import garlaro.utils.DDeBug;

/**
 * One blow of a fight, as TxtFight worked it out and ImageFight replays it.
 */
public class Attack {
	/** lianJi of a follow-up blow: the attacker strikes again without going home. */
	public static final int LIANJI = 2;

	private int myPlayer;// 出手方 0本方 1对方
	private int harm;// 所用技能id, -1 普通攻击
	private int lianJi;// 0 普通, 2 连击
	private int damage;// 对方掉的血
	private int hp;// 挨打方剩余血量
	private int buff = -1;// 附加的buff种类, -1 无
	private int buffValue;// buff每回合伤害
	private int buffRounds;
	private boolean skip;// 被麻痹, 这次不出手

	public Attack(int myPlayer, int harm, int lianJi, int damage, int hp) {
		this.myPlayer = myPlayer;
		this.harm = harm;
		this.lianJi = lianJi;
		this.damage = damage;
		this.hp = hp;
	}

	/** A turn lost to a stun: no blow, the stun is used up. */
	public static Attack skip(int myPlayer, int hp) {
		Attack a = new Attack(myPlayer, -1, 0, 0, hp);
		a.skip = true;
		return a;
	}

	public void setBuff(int buff, int value, int rounds) {
		this.buff = buff;
		this.buffValue = value;
		this.buffRounds = rounds;
	}

	/** The skill id of the blow (GameUI matches it with the skill slots), -1 for a plain blow. */
	public int getHarm() {
		return harm;
	}

	public int getLianJi() {
		return lianJi;
	}

	public int getMyPlayer() {
		return myPlayer;
	}

	public int getDamage() {
		return damage;
	}

	/** HP the struck pet has left after the blow. */
	public int getHp() {
		return hp;
	}

	public int getBuff() {
		return buff;
	}

	public int getBuffValue() {
		return buffValue;
	}

	public int getBuffRounds() {
		return buffRounds;
	}

	public boolean isSkip() {
		return skip;
	}

	public void showAll() {
		DDeBug.pl("攻击 方:" + myPlayer + " 技能:" + harm + " 连击:" + lianJi + " 伤害:" + damage
				+ " 剩血:" + hp + " buff:" + buff + (skip ? " 麻痹" : ""));
	}
}
