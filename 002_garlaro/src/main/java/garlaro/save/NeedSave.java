package garlaro.save;

import garlaro.data.NeedSaveData;
import garlaro.data.PropData;
import garlaro.utils.Tools;

/**
 * The copies of the saved arrays that SaveData writes and MainCanvas reads back.
 * <p>
 * makeX copies the live array in NeedSaveData or PropData into X before a save is queued; updateX
 * copies X back into the live array after a save step or a load. A loaded array shorter than the
 * live one leaves the rest of the live array as it is, and extra entries are ignored.
 */
public class NeedSave {
	public static int[] ShopData = NeedSaveData.SHOP_NUM.clone();
	public static int[] MOVE_CARD = NeedSaveData.MOVE_CARD.clone();
	public static int[] TECHE_GUANKA = NeedSaveData.TECHE_GUANKA.clone();
	public static int[] PROP_NUM = PropData.propsNum.clone();

	public void makeShopData() {
		ShopData = NeedSaveData.SHOP_NUM.clone();
	}

	public void makeMOVE_CARD() {
		MOVE_CARD = NeedSaveData.MOVE_CARD.clone();
	}

	public void makeTECHE_GUANKA() {
		TECHE_GUANKA = NeedSaveData.TECHE_GUANKA.clone();
	}

	public void makePROP_NUM() {
		PROP_NUM = PropData.propsNum.clone();
	}

	public void updateShopData() {
		copy(ShopData, NeedSaveData.SHOP_NUM);
	}

	public void updateMOVE_CARD() {
		copy(MOVE_CARD, NeedSaveData.MOVE_CARD);
	}

	public void updateTECHE_GUANKA() {
		copy(TECHE_GUANKA, NeedSaveData.TECHE_GUANKA);
	}

	public void updatePROP_NUM() {
		copy(PROP_NUM, PropData.propsNum);
	}

	public String[] getShopDataArray() {
		return toStrings(ShopData);
	}

	public String[] getMOVE_CARD() {
		return toStrings(MOVE_CARD);
	}

	public String[] getTECHE_GUANKA() {
		return toStrings(TECHE_GUANKA);
	}

	public String[] getPROP_NUM() {
		return toStrings(PROP_NUM);
	}

	private static void copy(int[] from, int[] to) {
		System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
	}

	// Written the way SaveData.getSaveData writes the same arrays, so both read back alike.
	private static String[] toStrings(int[] data) {
		String[] str = new String[data.length];
		for (int i = 0; i < data.length; i++) {
			str[i] = Tools.getString(data[i]);
		}
		return str;
	}
}
