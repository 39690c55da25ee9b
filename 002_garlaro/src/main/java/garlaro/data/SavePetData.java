package garlaro.data;

import java.util.Vector;

import garlaro.utils.DDeBug;

/**
 * The player's pets, in the order they were got. Each has its own petAllId; the battle team in
 * NeedSaveData.SHOP_NUM[4..6] holds petAllIds. The saved form is the pets' getAllString joined by
 * "|" ("" for none).
 * <p>
 * A new game starts with one pet, STARTER_ID at level 1, petAllId 0, in the team.
 */
public class SavePetData {
	public static final int STARTER_ID = 100;

	private static Vector<PetData> pets = new Vector<PetData>();

	static {
		addPetData(AddPetData.normalPetData(STARTER_ID, 2, 1));
	}

	public static String getAllToString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pets.size(); i++) {
			if (i > 0) {
				sb.append('|');
			}
			sb.append(pets.elementAt(i).getAllString());
		}
		return sb.toString();
	}

	/** Replaces the pets with those of a saved string. */
	public static void makeAllInfo(String s) {
		pets.removeAllElements();
		String[] str = s.split("\\|");
		for (int i = 0; i < str.length; i++) {
			if (str[i].trim().length() > 0) {
				pets.addElement(new PetData(str[i]));
			}
		}
	}

	/** Adds a pet with a new petAllId, one above the highest in use. */
	public static void addPetData(PetData pd) {
		int allId = 0;
		for (int i = 0; i < pets.size(); i++) {
			allId = Math.max(allId, pets.elementAt(i).getPetAllId() + 1);
		}
		pd.setPetAllId(allId);
		pd.makeAll();
		pets.addElement(pd);
	}

	public static void removeByOnePet(PetData pd) {
		for (int i = 0; i < pets.size(); i++) {
			if (pets.elementAt(i).getPetAllId() == pd.getPetAllId()) {
				pets.removeElementAt(i);
				return;
			}
		}
	}

	public static PetData getOneByPetAllId(int petAllId) {
		for (int i = 0; i < pets.size(); i++) {
			if (pets.elementAt(i).getPetAllId() == petAllId) {
				return pets.elementAt(i);
			}
		}
		return null;
	}

	/** The petAllId of the pet at a place in the list, or -1 past the end. */
	public static int getOneById(int index) {
		if (index < 0 || index >= pets.size()) {
			return -1;
		}
		return pets.elementAt(index).getPetAllId();
	}

	public static int getNum() {
		return pets.size();
	}

	/** Whether a pet has this petAllId; -1, an empty team slot, counts as present. */
	public static boolean isHaveByPetAllId(int petAllId) {
		return petAllId == -1 || getOneByPetAllId(petAllId) != null;
	}

	/**
	 * True when the saved ids do not fit together: two team slots name the same pet, or two pets
	 * share a petAllId. The hub then rebuilds the team.
	 */
	public static boolean isRightPetId() {
		int[] team = NeedSaveData.getNowChosePet();
		for (int i = 0; i < team.length; i++) {
			for (int j = i + 1; j < team.length; j++) {
				if (team[i] == team[j]) {
					return true;
				}
			}
		}
		for (int i = 0; i < pets.size(); i++) {
			for (int j = i + 1; j < pets.size(); j++) {
				if (pets.elementAt(i).getPetAllId() == pets.elementAt(j).getPetAllId()) {
					return true;
				}
			}
		}
		return false;
	}

	/** All pets, the battle team first in slot order, then the rest in list order. */
	public static PetData[] getPetALL_OneIsChuZhan() {
		return getPetALL(-1, -1);
	}

	/** As getPetALL_OneIsChuZhan without the pet petAllId (a pet already in a fuse slot). */
	public static PetData[] getPetALL_OneIsRemove(int petAllId, int count) {
		return getPetALL(petAllId, -1);
	}

	/** As getPetALL_OneIsChuZhan without the two pets given. */
	public static PetData[] getPetALL_TwoIsRemove(int petAllId1, int petAllId2, int count) {
		return getPetALL(petAllId1, petAllId2);
	}

	private static PetData[] getPetALL(int remove1, int remove2) {
		Vector<PetData> list = new Vector<PetData>();
		int[] team = NeedSaveData.getNowChosePet();
		for (int i = 0; i < team.length; i++) {
			PetData pd = getOneByPetAllId(team[i]);
			if (pd != null && !list.contains(pd)) {
				list.addElement(pd);
			}
		}
		for (int i = 0; i < pets.size(); i++) {
			if (!list.contains(pets.elementAt(i))) {
				list.addElement(pets.elementAt(i));
			}
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			int allId = list.elementAt(i).getPetAllId();
			if (allId == remove1 || allId == remove2) {
				list.removeElementAt(i);
			}
		}
		PetData[] all = new PetData[list.size()];
		list.copyInto(all);
		return all;
	}

	public static void showAllString() {
		for (int i = 0; i < pets.size(); i++) {
			PetData pd = pets.elementAt(i);
			DDeBug.pl(pd.getPetAllId() + " " + PetDataBase.getPetName(pd.getPetId()) + " Lv"
					+ pd.getLevel());
		}
	}
}
