/*
 * Queues save requests as Things records and writes them out across logic() calls through a small
 * state machine. Each save method appends a record, and most also mark their category on NeedSave.
 * start() arms the machine. In SEND, logic() serializes the record at saveLoop into its saveStr
 * slot, and END applies the NeedSave update and moves to the next record. After the last record,
 * sendSave builds one combined string and stores it in SharedPreferences. SAVING then resolves to
 * SUCCESS or FAILED, clearing the queue and reporting through isEndSaveing and
 * MainCanvas.sendSaving.
 */
package garlaro.save;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;
import java.util.Vector;

import garlaro.data.NeedSaveData;
import garlaro.data.SavePetData;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.utils.DDeBug;
import garlaro.utils.Tools;

public class SaveData {
	/**
	 * Record type codes: 0 shop, 1 pet, 2 move card, 3 level, 6 prop; emptied on SUCCESS or
	 * FAILED.
	 */
	public Vector<Things> things;
	public static boolean danji = true;
	public MainCanvas mc;
	public final int SEND = 0;
	public final int SAVING = 1;
	public final int END = 2;
	public final int SUCCESS = 3;
	public final int FAILED = 4;
	public int sendState, sendType;
	public boolean stop;
	public NeedSave needSave;
	public boolean isSaving;
	/**
	 * Index into things of the record being processed; reset to 0 when a run ends.
	 */
	public int saveLoop;
	/**
	 * One slot per category (0 shop, 1 pet, 2 move card, 3 level, 4 prop for type 6); slots keep
	 * their last value, so saveString includes every category even when only one was queued.
	 */
	public String[] saveStr = new String[5];
	/**
	 * Slot 0 holds the global header; slots 1 to 3 hold per-login data chosen by gameLoginNum + 1.
	 */
	public String[] strNum = new String[4];

	public static boolean needShow;
	public static int isEndSaveing;

	public boolean getData = false;

	public SaveData(MainCanvas mc) {
		this.mc = mc;
		needSave = new NeedSave();
		things = new Vector<Things>();
	}

	// 商店数据
	public void saveShopData(int saveId, int saveIndex, int saveValue) {
		needSave.makeShopData();
		Things t = new Things(0, saveId, saveIndex, saveValue);
		things.addElement(t);
	}

	// 宠物数据
	public void savePetData(int saveId, int saveIndex, int saveValue) {
		// Marks nothing on NeedSave, and change() has no case 1; pet data is serialized whole from
		// SavePetData.
		Things t = new Things(1, saveId, saveIndex, saveValue);
		things.addElement(t);
	}

	public void saveMOVE_CARD(int saveId, int saveIndex, int saveValue) {
		needSave.makeMOVE_CARD();
		Things t = new Things(2, saveId, saveIndex, saveValue);
		things.addElement(t);
	}

	// 每一关
	public void saveTECHE_GUANKA(int saveId, int saveIndex, int saveValue) {
		needSave.makeTECHE_GUANKA();
		Things t = new Things(3, saveId, saveIndex,
				saveValue);
		things.addElement(t);
	}

	// 道具
	public void savePROP_NUM(int saveId, int saveIndex, int saveValue) {
		needSave.makePROP_NUM();
		Things t = new Things(6, saveId, saveIndex, saveValue);
		things.addElement(t);
	}

	public void send_Consume(String blank, int loop, int consumeNum,
							 String consumeMsg) {
	}

	public void readSave() {
	}

	/**
	 * An empty queue leaves every flag untouched. sendType 0 marks a run in progress, while 1 and
	 * 2 mark success and failure.
	 */
	public void start() {
		if (things.isEmpty()) {
			return;
		}
		stop = false;
		isSaving = true;
		needShow = true;
		MainCanvas.sendSaving = true;
		changeState(SEND);
		sendType = 0;
	}

	public void stop() {
		isSaving = false;
	}

	public int saving() {
		return 0;
	}

	public int loop;

	public void logic() {
		// stop is set on SUCCESS or FAILED, so logic() does nothing more until start() runs again.
		if (!isSaving || stop) {
			return;
		}
		switch (sendState) {
			case SEND:
				if (things.isEmpty()) {
					changeState(SUCCESS);
					break;
				} else {
					// One record per logic() call: changeState(END) advances saveLoop and only
					// re-enters SEND, so with 3 records the third call reaches SAVING and a fourth
					// resolves it.
					Things t = things.elementAt(saveLoop);
					saving(t.type, t.saveId, t.saveIndex, t.saveValue);
					changeState(END);
				}
				break;
			case SAVING:
				if (danji) {
					changeState(SUCCESS);
					break;
				}
				// A result of 1 gives SUCCESS, 2 gives FAILED, and any other value leaves SAVING
				// for the next call.
				if (saving() == 1) {
					changeState(SUCCESS);
				} else if (saving() == 2) {
					changeState(FAILED);
				}
				break;
		}

	}

	/**
	 * Returns true once per 100 calls: the 100th call brings loop to 100, resets it to 0 and
	 * reports true.
	 */
	public boolean isTiaoGuo() {
		boolean isTiao = false;
		loop++;
		if (loop % 100 == 0) {
			loop = 0;
			isTiao = true;
		}
		return isTiao;
	}

	/**
	 * The outer switch has only a default branch, so the new state is always stored and the inner
	 * switch runs its entry action.
	 */
	public void changeState(int _sendState) {
		switch (sendState) {
			default:
				sendState = _sendState;
				switch (sendState) {
					case SEND:
						break;
					case SAVING:
						break;
					case END:
						Things t = things.elementAt(saveLoop);
						change(t.type);
						// Example with 3 records: saveLoop 0 and 1 advance; at 2, sendSave writes
						// everything and the state becomes SAVING.
						if (saveLoop < things.size() - 1) {
							saveLoop++;
							changeState(SEND);
						} else {
							sendSave();
							changeState(SAVING);
						}
						break;
					case SUCCESS:
						MainCanvas.sendSaving = false;
						saveLoop = 0;
						stop = true;
						things.removeAllElements();
						sendType = 1;
						isEndSaveing = 1;
						break;
					case FAILED:
						MainCanvas.sendSaving = false;
						saveLoop = 0;
						stop = true;
						things.removeAllElements();
						sendType = 2;
						isEndSaveing = 2;
						break;
				}
				break;
		}
	}

	/**
	 * Queues zero records for four categories and starts a run; with mode 0 and amount 0 the
	 * arrays stay unchanged but are re-serialized.
	 */
	public static void savingEnd() {
		MainCanvas.saveData.saveShopData(0, 0, 0);
		MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
		MainCanvas.saveData.saveTECHE_GUANKA(0, 0, 0);
		MainCanvas.saveData.savePetData(0, 0, 0);
		MainCanvas.saveData.start();
	}

	/**
	 * The arguments reach sendValueState as index saveId, amount saveIndex and mode saveValue:
	 * mode 0 adds, any other sets. So savePROP_NUM(2, 5, 0) adds 5 to PROP_NUM[2], and (2, 5, 1)
	 * sets it to 5.
	 */
	public void saving(int saveType, int saveId, int saveIndex, int saveValue) {
		DDeBug.pl("id:" + saveType + " index " + saveId + " value "
				+ saveIndex);
		switch (saveType) {
			case 0:
				saveStr[0] = sendValueState("smbb_id_01", saveId,
						NeedSave.ShopData, saveIndex, saveValue);
				break;
			case 1:
				// The pet case ignores id, index and value and takes the full string from
				// SavePetData.
				saveStr[1] = sendValueState("smbb_id_02",
						SavePetData.getAllToString());
				break;
			case 2:
				saveStr[2] = sendValueState("smbb_id_03", saveId,
						NeedSave.MOVE_CARD, saveIndex, saveValue);
				break;
			case 3:
				saveStr[3] = sendValueState("smbb_id_04", saveId,
						NeedSave.TECHE_GUANKA, saveIndex, saveValue);
				break;
			case 6:
				saveStr[4] = sendValueState("smbb_id_05", saveId,
						NeedSave.PROP_NUM, saveIndex, saveValue);
				break;
		}
	}

	public void sendSave() {
		String string = "";

		// Comma-joined header: money, three names, four time values and the music flag.
		strNum[0] = MainCanvas.gameMoney + ","+MainCanvas.gameName[0] + ","+MainCanvas.gameName[1] + ","+MainCanvas.gameName[2] + ","+MainCanvas.gameTime[0] + ","+MainCanvas.gameTime[1]+","+MainCanvas.gameTime[2]+","+MainCanvas.gameTime[3]+","+MainCanvas.isHaveMusic;
		string += "1**"+strNum[0];
		
		// With gameLoginNum -1 no login slot is refreshed; other slots keep earlier values, and
		// one never filled is appended as the text null.
		if (MainCanvas.gameLoginNum != -1) {
			strNum[MainCanvas.gameLoginNum + 1] = saveString();
		}
		
		// Sections are marked 1** to 4** with no separator after each payload.
		string += "2**"+strNum[1];
		string += "3**"+strNum[2];
		string += "4**"+strNum[3];
		saveZJData(string);
	}

	private String saveString() {
		StringBuilder temp = new StringBuilder("");
		// Sub-sections 1== to 5== follow saveStr order.
		temp.append("1==");
		temp.append(saveStr[0]);
		temp.append("2==");
		temp.append(saveStr[1]);
		temp.append("3==");
		temp.append(saveStr[2]);
		temp.append("4==");
		temp.append(saveStr[3]);
		temp.append("5==");
		temp.append(saveStr[4]);
		return temp.toString();
	}

	public void change(int i) {
		switch (i) {
			case 0:
				needSave.updateShopData();
				break;
			case 2:
				needSave.updateMOVE_CARD();
				break;
			case 6:
				needSave.updatePROP_NUM();
				break;
			case 3:
				needSave.updateTECHE_GUANKA();
				break;
		}
	}

	public String sendValueState(String key, int i, int j, int[][] saveShort,
								 int count, int which) {
		String code = "";
		getData = true;
		String[] str = setValueState(i, j, saveShort, count, which);
		code = Tools.addString(",", str);
		return code;
	}

	public String sendValueState(String key, String value) {
		getData = true;
		return value;
	}

	public String sendValueState(String key, int i, int[] saveInt, int count,
								 int which) {
		String code = "";
		getData = true;
		String[] str = setValueState(i, saveInt, count, which);

		code = Tools.addString(",", str);

		return code;
	}

	// 保存数据
	public void saveZJData(String key) {
		// Writes the string under key MSSJ in the MSSJ preferences file, plus MLGB: the offset
		// followed by a random five-digit number from 10000 to 99999; commit writes synchronously.
		SharedPreferences sp = MainActivity.gactivity.getSharedPreferences("MSSJ",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();// 获取编辑器
		editor.putString("MSSJ", key);
		editor.putString("MLGB", NeedSaveData.getOffset() + ""
				+ (new Random().nextInt(90000) + 10000));
		editor.commit();
	}

	public String[] getSaveArrayTwo(int[][] saveByte) {
		// Flattens row by row using row 0's length for every row; in a 2x3 array, i = 4 maps to
		// row 1, column 1.
		String[] str = new String[saveByte.length * (saveByte[0].length)];
		for (int i = 0; i < str.length; i++) {
			int row = i / (saveByte[0].length);
			int clo = i % (saveByte[0].length);
			str[i] = Tools.getString(saveByte[row][clo]);
		}
		return str;
	}

	public String[] setValueState(int i, int j, int[][] saveShort, int count,
								  int which) {
		String[] str;
		// Mode 0 adds count and any other mode sets it; the array is changed in place before being
		// serialized.
		if (which == 0) {
			saveShort[i][j] += count;
			str = getSaveArrayTwo(saveShort);
		} else {
			saveShort[i][j] = count;
			str = getSaveArrayTwo(saveShort);
		}
		return str;
	}

	public String[] setValueState(int i, int[] saveInt, int count, int which) {
		String[] str;
		if (which == 0) {
			saveInt[i] += count;
			str = getSaveData(saveInt);
		} else {
			saveInt[i] = count;
			str = getSaveData(saveInt);
		}
		return str;
	}

	/**
	 * One string per element, converted by Tools.getString, in array order.
	 */
	public static String[] getSaveData(int[] saveInt) {
		String[] str = new String[saveInt.length];
		for (int i = 0; i < str.length; i++) {
			str[i] = Tools.getString(saveInt[i]);
		}
		return str;
	}

}
