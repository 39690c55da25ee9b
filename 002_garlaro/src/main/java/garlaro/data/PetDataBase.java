package garlaro.data;

import garlaro.utils.Maths;

/**
 * The pet and skill tables, keyed by pet id.
 * <p>
 * A pet id is series * 100 + form: the series (0..5) is the attribute, in the order of the
 * attribute sounds 土 火 水 电 草 风, and the form (0..18) is the kind within the series. The
 * forms are grouped in evolution stages as the egg gacha draws them: 0-1 stage 0, 2-3 stage 1,
 * 4-6 stage 2, 7-9 stage 3, 10-12 stage 4, 13-17 stage 5, and 18, the rare one of each series,
 * stage 6. So ids run 0..518 (the stage tutorial enemy is 500, the story pet 418).
 * <p>
 * Asset names follow the id: "/pet/pet&lt;id&gt;.role" (facing right, the player's side) and
 * "/pet/pet&lt;id&gt;_2.role" (mirrored), heads "/touxiang/tx&lt;id&gt;.png" and small heads
 * "/touxiang/txx&lt;id&gt;.png".
 * <p>
 * A skill id is series * SKILL_PER_SERIES + rank; a pet learns the ranks of its own series at the
 * levels in SKILL_LEVEL.
 */
public class PetDataBase {
	public static final int SERIES = 6;
	public static final int FORMS = 19;
	public static final String[] SHUXING = { "土", "火", "水", "电", "草", "风" };
	public static final String[] FORM_NAME = { "团子", "灵兽", "兔", "狐", "狼", "豹", "鹿",
			"鹰", "熊", "狮", "蛟", "鹏", "麒麟", "龙", "凤", "玄武", "白虎", "天马", "神兽" };
	private static final int[] FORM_JIEDUAN = { 0, 0, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5,
			5, 5, 6 };

	public static final int SKILL_PER_SERIES = 6;
	public static final int SKILL_NUM = SERIES * SKILL_PER_SERIES;
	/** The level at which each rank of skill is learnt. */
	public static final int[] SKILL_LEVEL = { 1, 10, 20, 35, 50, 70 };
	/** Skill power in percent of a plain attack, by rank. */
	public static final int[] SKILL_POWER = { 100, 120, 140, 160, 190, 230 };
	private static final String[][] SKILL_NAME = {
			{ "落石", "地裂", "岩刺", "沙暴", "山崩", "大地之怒" },
			{ "火花", "火球", "烈焰", "火焰漩涡", "爆炎", "炼狱" },
			{ "水枪", "水泡", "冲浪", "冰锥", "漩涡", "海啸" },
			{ "电击", "电光", "雷鸣", "十万伏特", "雷暴", "天雷" },
			{ "飞叶", "藤鞭", "寄生种子", "叶刃", "花瓣舞", "森林之怒" },
			{ "疾风", "风刃", "旋风", "龙卷风", "风暴", "天风" } };
	/** The series each series beats: 水>火>草>土>电>风>水. */
	private static final int[] KE_ZHI = { 3, 4, 1, 5, 0, 2 };

	public static int getSeries(int petId) {
		return Math.max(petId, 0) / 100 % SERIES;
	}

	public static int getForm(int petId) {
		return Math.max(petId, 0) % 100 % FORMS;
	}

	public static String getPetName(int petId) {
		return SHUXING[getSeries(petId)] + FORM_NAME[getForm(petId)];
	}

	public static String getPetChName(int petId) {
		return "/pet/pet" + petId + ".role";
	}

	public static String getPetChName_2(int petId) {
		return "/pet/pet" + petId + "_2.role";
	}

	public static String getPetTouXiang(int petId) {
		return "/touxiang/tx" + petId + ".png";
	}

	public static String getPetTouXiangXiao(int petId) {
		return "/touxiang/txx" + petId + ".png";
	}

	/** Evolution stage 0..6 (see the class comment). */
	public static int getJieDuan(int petId) {
		return FORM_JIEDUAN[getForm(petId)];
	}

	/** Form number pick (taken round) of an evolution stage 0..6. */
	public static int formOfJieDuan(int jieDuan, int pick) {
		int n = 0;
		for (int form = 0; form < FORMS; form++) {
			if (FORM_JIEDUAN[form] == jieDuan) {
				n++;
			}
		}
		pick %= n;
		for (int form = 0; form < FORMS; form++) {
			if (FORM_JIEDUAN[form] == jieDuan && pick-- == 0) {
				return form;
			}
		}
		return 0;
	}

	/** A pet of a random series at evolution stage jieDuan, one of the stage's forms at random. */
	public static int randomPetId(int jieDuan) {
		return Maths.nextInt(SERIES) * 100 + formOfJieDuan(jieDuan, Maths.nextInt(5));
	}

	/**
	 * Base stat k of a kind (0 HP, 1 attack, 2 defence, 3 speed): 40 plus 10 per stage, plus 20
	 * for the rare form, spread by ±10 over the four stats.
	 */
	public static int getBase(int petId, int k) {
		int base = 40 + 10 * getJieDuan(petId) + (getForm(petId) == 18 ? 20 : 0);
		return base + (Math.max(petId, 0) * 7 + k * 13) % 21 - 10;
	}

	public static int getSkillId(int series, int rank) {
		return series * SKILL_PER_SERIES + rank;
	}

	public static boolean isSkill(int skillId) {
		return skillId >= 0 && skillId < SKILL_NUM;
	}

	/** The series (attribute) of a skill. */
	public static int getSkillShuXing(int skillId) {
		return skillId / SKILL_PER_SERIES;
	}

	public static int getSkillLevel(int skillId) {
		return SKILL_LEVEL[skillId % SKILL_PER_SERIES];
	}

	public static int getSkillPower(int skillId) {
		return SKILL_POWER[skillId % SKILL_PER_SERIES];
	}

	public static String getSkillName(int skillId) {
		if (!isSkill(skillId)) {
			return "";
		}
		return SKILL_NAME[getSkillShuXing(skillId)][skillId % SKILL_PER_SERIES];
	}

	/**
	 * Damage in percent when a skill or pet of series atk hits one of series def: 150 when atk
	 * beats def, 75 the other way round, else 100.
	 */
	public static int getKeZhi(int atk, int def) {
		if (KE_ZHI[atk] == def) {
			return 150;
		}
		if (KE_ZHI[def] == atk) {
			return 75;
		}
		return 100;
	}
}
