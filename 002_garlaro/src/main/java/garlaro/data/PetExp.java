package garlaro.data;

/**
 * Experience needed to go from level L to L + 1, at index L - 1: 20L + 2L². Level 90 is the top.
 */
public class PetExp {
	public static final int LEVEL_MAX = 90;
	private static final int[] LEVEL_EXP = new int[LEVEL_MAX];

	static {
		for (int i = 0; i < LEVEL_EXP.length; i++) {
			int level = i + 1;
			LEVEL_EXP[i] = 20 * level + 2 * level * level;
		}
	}

	public static int[] levelExp() {
		return LEVEL_EXP;
	}
}
