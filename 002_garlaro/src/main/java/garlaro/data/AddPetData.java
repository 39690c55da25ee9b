package garlaro.data;

import garlaro.utils.Maths;

/**
 * New pets, and the props a won stage drops. Each isHaveX gives {1 if it drops, prop index}:
 * One a 数码球 (50%), Two a 粘着剂 (30%), Three a 强化石 (20%), Four a 双倍经验卡 (10%).
 */
public class AddPetData {

	public static int[] isHaveOne() {
		return drop(50, 2);
	}

	public static int[] isHaveTwo() {
		return drop(30, 3);
	}

	public static int[] isHaveThree() {
		return drop(20, 4);
	}

	public static int[] isHaveFour() {
		return drop(10, 1);
	}

	private static int[] drop(int percent, int prop) {
		return new int[] { Maths.nextInt(100) < percent ? 1 : 0, prop };
	}

	/** A new pet of a kind, quality and level, with rolled zooid values, aptitude and skills. */
	public static PetData normalPetData(int petId, int quality, int level) {
		PetData pd = new PetData(PetDataBase.getSeries(petId), quality, level);
		pd.setPetId(petId);
		pd.shengChengGeTi();
		pd.shengChengSkill();
		return pd;
	}
}
