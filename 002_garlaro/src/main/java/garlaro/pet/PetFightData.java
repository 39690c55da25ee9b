package garlaro.pet;

import java.util.Vector;

import garlaro.atk.Round;

/**
 * The rounds of one fight, filled by TxtFight and read in order by ImageFight, with the HP both
 * pets end with.
 */
public class PetFightData {
	private Vector<Round> rounds = new Vector<Round>();
	private int index;
	private OverData overData = new OverData(0, 0);

	/** Adds a round once; ImageFight hands back each round it has played, which is kept as is. */
	public void addFightData(Round round) {
		if (round != null && !rounds.contains(round)) {
			rounds.addElement(round);
		}
	}

	public boolean haseNext() {
		return index < rounds.size();
	}

	public Round getNext() {
		return rounds.elementAt(index++);
	}

	public void setOverData(int zeroHp, int oneHp) {
		overData = new OverData(zeroHp, oneHp);
	}

	public OverData getOverData() {
		return overData;
	}

	/** The HP each side ends the fight with: 0 the player's pet, 1 the enemy. */
	public static class OverData {
		private int zeroHp;
		private int oneHp;

		public OverData(int zeroHp, int oneHp) {
			this.zeroHp = zeroHp;
			this.oneHp = oneHp;
		}

		public int getZeroHp() {
			return zeroHp;
		}

		public int getOneHp() {
			return oneHp;
		}
	}
}
