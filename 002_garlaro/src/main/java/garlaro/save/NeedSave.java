package garlaro.save;

import garlaro.data.NeedSaveData;
import garlaro.data.PropData;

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
		return SaveData.getSaveData(ShopData);
	}

	public String[] getMOVE_CARD() {
		return SaveData.getSaveData(MOVE_CARD);
	}

	public String[] getTECHE_GUANKA() {
		return SaveData.getSaveData(TECHE_GUANKA);
	}

	public String[] getPROP_NUM() {
		return SaveData.getSaveData(PROP_NUM);
	}

	private static void copy(int[] from, int[] to) {
		System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
	}
}
