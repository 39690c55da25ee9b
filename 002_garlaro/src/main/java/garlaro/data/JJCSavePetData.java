package garlaro.data;

import java.util.Vector;

import garlaro.utils.Maths;

/**
 * Pets that are not the player's and outlive their screen.
 * <p>
 * mengchong: the ten pets on offer in the pet world (epic or gem), kept between visits; pm is
 * set once it has been filled.
 * <p>
 * The arena: TEAM_NUM opponent teams of three, team t at getOnePet(3t .. 3t + 2), each team
 * stronger than the one before (level 5 + 9t, quality 1 + t / 4). They are made at first use and
 * again by makeJJC.
 */
public class JJCSavePetData {
	public static Vector<PetData> mengchong = new Vector<PetData>();
	public static boolean pm;

	public static final int TEAM_NUM = 10;
	private static Vector<PetData> jjcPets = new Vector<PetData>();

	public static void addMengchong(PetData pd) {
		if (mengchong == null) {
			mengchong = new Vector<PetData>();
		}
		mengchong.addElement(pd);
	}

	/** Arena opponent i (team i / 3), or null past the last one. */
	public static PetData getOnePet(int i) {
		if (jjcPets.isEmpty()) {
			makeJJC();
		}
		if (i < 0 || i >= jjcPets.size()) {
			return null;
		}
		return jjcPets.elementAt(i);
	}

	/** Makes new arena teams; a team's kinds come from evolution stages up to t / 2. */
	public static void makeJJC() {
		jjcPets.removeAllElements();
		for (int t = 0; t < TEAM_NUM; t++) {
			for (int k = 0; k < 3; k++) {
				int jie = Maths.nextInt(t / 2 + 1);
				PetData pd = AddPetData.normalPetData(PetDataBase.randomPetId(jie), 1 + t / 4, 5 + 9 * t);
				jjcPets.addElement(pd);
			}
		}
	}
}
