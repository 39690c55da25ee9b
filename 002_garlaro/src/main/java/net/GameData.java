package net;

import java.util.Vector;

import garlaro.data.NeedSaveData;
import garlaro.data.SavePetData;
import garlaro.main.MainCanvas;

/**
 * The products on sale and the ranking.
 * <p>
 * name_tips and pice (in 元) by pay index (MainActivity.i): 0-3 the crystal packs of ui.Pay,
 * 4 the new player's pack and 5 the pack the stage fights offer, 6 the super pack, 7 the 财神
 * pack of ui.Pay, 8 claiming every stage box at once, 9 and 10 entering the epic and gem pet
 * worlds, 11 and 12 new pets in them.
 * <p>
 * The ranking holds what the phone knows: the player's own row, whose score is 100 for each stage
 * cleared plus the levels of all pets. refreshRank builds it from the loaded slot each time the
 * ranking opens.
 */
public class GameData {
	public String[] name_tips = { "1000水晶", "2500水晶", "5000水晶", "8000水晶", "新手礼包",
			"强化礼包", "超级礼包", "财神礼包", "一键领取宝箱", "史诗萌宠抓捕", "珍品萌宠抓捕",
			"刷新史诗萌宠", "刷新珍品萌宠" };
	public String[] pice = { "5", "10", "15", "20", "2", "6", "30", "10", "10", "20", "10", "10",
			"2" };

	public static Vector<RankInfo> PASS_RankInfo;
	public static int PASS_MyRankNo;
	public static int PASS_MyScore;

	public static final String MY_ID = "我";

	public GameData(MainCanvas mc) {
	}

	public static int getMyScore() {
		int score = ((NeedSaveData.getAllMissionL() - 1) * 30 + NeedSaveData.getAllMissionS() - 1)
				* 100;
		for (int i = 0; i < SavePetData.getNum(); i++) {
			score += SavePetData.getOneByPetAllId(SavePetData.getOneById(i)).getLevel();
		}
		return score;
	}

	/** Rebuilds the ranking: the player's row at the present score. */
	public static void refreshRank() {
		PASS_MyScore = getMyScore();
		PASS_RankInfo = new Vector<RankInfo>();
		PASS_RankInfo.addElement(new RankInfo(MY_ID, PASS_MyScore));
		PASS_MyRankNo = 1;
	}
}
