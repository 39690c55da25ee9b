package garlaro.data;

import garlaro.main.MainCanvas;

/**
 * The saved game state of the loaded slot (the pets are in SavePetData, the props in PropData).
 * The initial values are those of a new game.
 * <p>
 * SHOP_NUM: [0] crystals; [1] and [2] the furthest small (1..30) and big (1..7) stage reached;
 * [4..6] the battle team, petAllIds, -1 for an empty slot; [9] the player's portrait.
 * <p>
 * MOVE_CARD, the daily counters that GameMode's daily reset clears (all but [0]): [0] stamina
 * 0..30; [1] battles fought; [2..12] daily tasks (0 open, 1 done, 2 announced or claimed; tasks
 * [5], [8], [9], [10] one higher); [11] VIP daily gift taken; [13] fusions; [14] arena fights;
 * [15..21] boss clears of big stage 1..7 (MOVE_CARD[big + 14]).
 * <p>
 * TECHE_GUANKA, kept for good: [0] opening passed; [1] pet house tutorial passed; [2] 命运乐园
 * open; [3] arena open; [4] fuse tutorial passed; [5] egg tutorial passed; [6] recharge total;
 * [7] VIP level; [8] arena tutorial passed.
 */
public class NeedSaveData {
	public static int[] SHOP_NUM = { 500, 1, 1, 0, 0, -1, -1, 0, 0, 0 };
	public static int[] MOVE_CARD = new int[22];
	public static int[] TECHE_GUANKA = new int[10];

	static {
		MOVE_CARD[0] = 30;
	}

	/** The save's offset, kept with the save in "MLGB". */
	private static int offset;

	public static int getOffset() {
		return offset;
	}

	public static void setOffset(int offset) {
		NeedSaveData.offset = offset;
	}

	public static int getJinBi() {
		return SHOP_NUM[0];
	}

	/**
	 * Adds crystals (a price is passed negative), never below 0, and queues the shop data for
	 * the next save start().
	 */
	public static void addMoney(int money) {
		SHOP_NUM[0] = Math.max(0, SHOP_NUM[0] + money);
		if (MainCanvas.saveData != null) {
			MainCanvas.saveData.saveShopData(0, 0, 0);
		}
	}

	public static int getMove() {
		return MOVE_CARD[0];
	}

	public static int getMtach() {
		return MOVE_CARD[1];
	}

	public static int getFuseNum() {
		return MOVE_CARD[13];
	}

	public static int getPkNum() {
		return MOVE_CARD[14];
	}

	/** Boss clears today of big stage 1..7. */
	public static int getMission(int big) {
		return MOVE_CARD[big + 14];
	}

	public static int getAllMissionL() {
		return SHOP_NUM[2];
	}

	public static int getAllMissionS() {
		return SHOP_NUM[1];
	}

	public static int choosePetNum() {
		int num = 0;
		for (int i = 4; i <= 6; i++) {
			if (SHOP_NUM[i] != -1) {
				num++;
			}
		}
		return num;
	}

	/** The petAllIds of the battle team, empty slots left out. */
	public static int[] getNowChosePet() {
		int[] team = new int[choosePetNum()];
		int num = 0;
		for (int i = 4; i <= 6; i++) {
			if (SHOP_NUM[i] != -1) {
				team[num++] = SHOP_NUM[i];
			}
		}
		return team;
	}

	public static boolean isPassKaiPian() {
		return TECHE_GUANKA[0] == 1;
	}

	public static boolean isPassLookTeach() {
		return TECHE_GUANKA[1] == 1;
	}

	public static boolean isPassRHTeach() {
		return TECHE_GUANKA[4] == 1;
	}

	public static boolean isPassEggTeach() {
		return TECHE_GUANKA[5] == 1;
	}

	public static boolean isPassJJCTeach() {
		return TECHE_GUANKA[8] == 1;
	}

	/*
	 * The setters below mark a flag and queue TECHE_GUANKA for the next save start().
	 */

	public static void setPassKaiPian() {
		setTeach(0);
	}

	public static void setPassLookTeach() {
		setTeach(1);
	}

	public static void setPassRHTeach() {
		setTeach(4);
	}

	public static void setPassEggTeach() {
		setTeach(5);
	}

	public static void setPassJJCTeach() {
		setTeach(8);
	}

	private static void setTeach(int index) {
		TECHE_GUANKA[index] = 1;
		if (MainCanvas.saveData != null) {
			MainCanvas.saveData.saveTECHE_GUANKA(0, 0, 0);
		}
	}
}
