package garlaro.gameFuBen;

import garlaro.data.AddPetData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;

/**
 * The enemies of each stage: sa[big - 1][small - 1] lists pet ids plus one (GuanKaGame takes one
 * off). Small stages 1-10 have one enemy, 11-20 two, 21-29 three; 30 is the boss stage, a pool of
 * five from which the fight picks three. Big stage b draws its kinds from evolution stage b - 1
 * (one more from small stage 21; the boss of big stage 7 is of the rare forms), and the series
 * turn with the stage number.
 */
public class GuanKaEnemy {
	public static int[][][] sa = new int[7][30][];

	static {
		for (int big = 1; big <= 7; big++) {
			for (int small = 1; small <= 30; small++) {
				int num = small == 30 ? 5 : 1 + (small - 1) / 10;
				int jie = Math.min(5, big - 1 + (small > 20 ? 1 : 0));
				if (big == 7 && small == 30) {
					jie = 6;
				}
				sa[big - 1][small - 1] = new int[num];
				for (int k = 0; k < num; k++) {
					int series = (big + small + k) % PetDataBase.SERIES;
					sa[big - 1][small - 1][k] = series * 100
							+ PetDataBase.formOfJieDuan(jie, small + k) + 1;
				}
			}
		}
	}

	/** An enemy pet of a kind at a level; quality 1, from level 30 2, from level 60 3. */
	public static PetData petData(int level, int petId) {
		int quality = level >= 60 ? 3 : level >= 30 ? 2 : 1;
		return AddPetData.normalPetData(petId, quality, level);
	}
}
