package garlaro.data;

import garlaro.gameFuBen.GuanKaEnemy;

/**
 * The story: scripts told before and after a stage, in DiologMain's form. Big stages open with a
 * talk on small stage 1 and close with one around the boss on small stage 30; other stages have
 * none ("").
 */
public class DiologData {

	public static String getStartString(int big, int small) {
		if (big == 1 && small == 1) {
			return "-1,0,欢迎来到萌兽世界!我是莫妮卡,是你的向导。"
					+ "#-200,1,这里就是萌兽世界吗?"
					+ "#-100,1,主人,我们一起加油吧!"
					+ "#-1,0,前面出现了野生萌兽,打败它吧!";
		}
		if (small == 1) {
			return "-1,0,欢迎来到第" + big + "片大陆,这里的萌兽更强了。"
					+ "#-200,1,我们会一路前进的!";
		}
		if (small == 30) {
			return "-1,0,前方就是这片大陆的领主了,千万小心!"
					+ "#" + boss(big) + ",1,是谁闯入了我的领地?";
		}
		return "";
	}

	public static String getEnd_Yes_String(int big, int small) {
		if (big == 1 && small == 1) {
			return "-2,1,干得漂亮!继续前进,去收服更多的萌兽吧。";
		}
		if (small == 30) {
			String end = boss(big) + ",1,你们的力量……我认输了。";
			if (big < 7) {
				return end + "#-1,0,太棒了!通往下一片大陆的路打开了!";
			}
			return end + "#-300,1,你已经是萌兽世界最强的训练师了。";
		}
		return "";
	}

	// The boss's portrait code: the first pet of the boss stage, already its id plus one.
	private static int boss(int big) {
		return GuanKaEnemy.sa[big - 1][29][0];
	}
}
