package garlaro.data;

import javax.microedition.lcdui.Graphics;

import garlaro.utils.Tools;

/**
 * How pets, skills and the player are shown.
 * <p>
 * Image names: skill icons "/ui_tubiao/jn&lt;skill&gt;.png" (skill() gives the file name), skill
 * names drawn as images "/ui_tubiao/jnm&lt;skill&gt;.png", attribute icons
 * "/ui_tubiao/sx&lt;series&gt;.png", the player's portrait "/touxiang/rtx&lt;n&gt;.png" and its
 * dialog picture "/touxiang/rtx&lt;n&gt;d.png" with n = 1 + SHOP_NUM[9].
 */
public class UIData {
	public static final String[] PINZHI = { "普通", "优秀", "卓越" };
	public static final int[] PINZHI_COLOR = { 0xffffff, 0x33ff33, 0xff9900 };

	/** The name in the colour of the quality, left-aligned. */
	public static void drawPetName1(Graphics g, int x, int y, PetData pd) {
		Tools.drawString(g, PetDataBase.getPetName(pd.getPetId()), x, y,
				PINZHI_COLOR[pd.getPetTyp()], 26, false, 0, 0);
	}

	/** "Lv.n name", centred, for the fight's HP bars. */
	public static void drawPetName2(Graphics g, int x, int y, PetData pd) {
		Tools.drawString(g, "Lv." + pd.getLevel() + " " + PetDataBase.getPetName(pd.getPetId()),
				x, y, PINZHI_COLOR[pd.getPetTyp()], 24, true, 0, 1);
	}

	/** "name Lv.n", centred, under the pet. */
	public static void drawPetName3(Graphics g, int x, int y, PetData pd) {
		Tools.drawString(g, PetDataBase.getPetName(pd.getPetId()) + " Lv." + pd.getLevel(),
				x, y, PINZHI_COLOR[pd.getPetTyp()], 26, true, 0, 1);
	}

	public static void drawPetPinZhi(Graphics g, int x, int y, PetData pd) {
		Tools.drawString(g, PINZHI[pd.getPetTyp()], x, y, PINZHI_COLOR[pd.getPetTyp()], 26,
				false, 0, 0);
	}

	/** {quality name, attribute name}. */
	public static String[] getPetColor(PetData pd) {
		return new String[] { PINZHI[pd.getPetTyp()],
				PetDataBase.SHUXING[PetDataBase.getSeries(pd.getPetId())] };
	}

	public static String getShuXingTu(PetData pd) {
		return "/ui_tubiao/sx" + PetDataBase.getSeries(pd.getPetId()) + ".png";
	}

	public static String getJiNengNAME(int skill) {
		return "/ui_tubiao/jnm" + skill + ".png";
	}

	/** The icon's file name under /ui_tubiao/. */
	public static String skill(int skill) {
		return "jn" + skill + ".png";
	}

	public static String skillMiaoShu(int skill) {
		if (!PetDataBase.isSkill(skill)) {
			return "尚未领悟技能";
		}
		return PetDataBase.getSkillName(skill) + ": "
				+ PetDataBase.SHUXING[PetDataBase.getSkillShuXing(skill)] + "系技能,威力"
				+ PetDataBase.getSkillPower(skill) + ",等级" + PetDataBase.getSkillLevel(skill)
				+ "领悟";
	}

	public static String getPlayerIcon() {
		return "/touxiang/rtx" + (1 + NeedSaveData.SHOP_NUM[9]) + ".png";
	}

	public static String getPlayerTu() {
		return "/touxiang/rtx" + (1 + NeedSaveData.SHOP_NUM[9]) + "d.png";
	}
}
