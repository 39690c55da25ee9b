package garlaro.data;

import garlaro.utils.Maths;

/**
 * One pet.
 * <p>
 * Kind: petId (see PetDataBase) and seriesNum, its attribute (petId / 100). petAllId tells the
 * player's pets apart (-1 for a pet that is not the player's).
 * <p>
 * Quality (品质) 1..3 caps the aptitude pinZhi (资质) at 60, 120 or 255. The four zooid values
 * (个体, 0..30) and pinZhi are rolled by shengChengGeTi. Each stat at level L is
 * <pre>  (base * 2 * L / 100 + L + 10 + zooid / xiShu + pinZhi / 6) * count / 10</pre>
 * with the base from PetDataBase (getHabitus HP, getAssault attack, getDefense defence, getAgile
 * speed) and count 10 (×1.0). makeAll works them out into getMaxEndHP/ATK/DEF/SPEED; AddShuXing
 * then adds the capsule bonus (+10%) when the capsule flag is set.
 * <p>
 * Skills: four slots, -1 empty. Slots 1 and 2 are always open; unlockSkill (0..2) opens slots 3
 * and 4. A pet knows the skills of its own series whose level (PetDataBase.SKILL_LEVEL) it has
 * reached; shengChengSkill fills slots 1 and 2 for a new pet, learnSkill puts a newly reached
 * skill into the first open empty slot.
 * <p>
 * Levels 1..90: addExperience levels up through PetExp.levelExp.
 * <p>
 * getAllString / PetData(String) are the saved form: the int fields in a fixed order joined by
 * "_", so it holds no "=", "*", "," or "|" that the save format uses.
 */
public class PetData {
	/** Divisor of the zooid values in the stat formula. */
	public int xiShu = 3;

	private int petId;
	private int petAllId = -1;
	private int seriesNum;
	private int level = 1;
	private int experience;
	private int quality = 1;
	private int pinZhi;
	private int zooidHP, zooidATK, zooidDEF, zooidSPEED;
	private int skill_1 = -1, skill_2 = -1, skill_3 = -1, skill_4 = -1;
	private int unlockSkill;
	private int count = 10;
	private int isUseJiaoNang;
	private int id;
	private int petHp;
	private int jjcLose;

	private int maxEndHP, maxEndATK, maxEndDEF, maxEndSPEED;

	public PetData() {
		makeAll();
	}

	/** A pet of the given series, quality and level, of form 0 until setPetId. */
	public PetData(int seriesNum, int quality, int level) {
		this.seriesNum = seriesNum;
		this.petId = seriesNum * 100;
		this.quality = quality;
		this.level = level;
		makeAll();
	}

	/** Rebuilds a pet from getAllString. Missing trailing fields keep their defaults. */
	public PetData(String s) {
		String[] str = s.trim().split("_");
		int[] v = new int[FIELDS];
		int[] def = toInts();
		for (int i = 0; i < FIELDS; i++) {
			v[i] = i < str.length && str[i].length() > 0 ? Integer.parseInt(str[i].trim()) : def[i];
		}
		petId = v[0];
		petAllId = v[1];
		seriesNum = v[2];
		level = v[3];
		experience = v[4];
		quality = v[5];
		pinZhi = v[6];
		zooidHP = v[7];
		zooidATK = v[8];
		zooidDEF = v[9];
		zooidSPEED = v[10];
		skill_1 = v[11];
		skill_2 = v[12];
		skill_3 = v[13];
		skill_4 = v[14];
		unlockSkill = v[15];
		count = v[16];
		isUseJiaoNang = v[17];
		id = v[18];
		petHp = v[19];
		jjcLose = v[20];
		makeAll();
	}

	private static final int FIELDS = 21;

	private int[] toInts() {
		return new int[] { petId, petAllId, seriesNum, level, experience, quality, pinZhi,
				zooidHP, zooidATK, zooidDEF, zooidSPEED, skill_1, skill_2, skill_3, skill_4,
				unlockSkill, count, isUseJiaoNang, id, petHp, jjcLose };
	}

	public String getAllString() {
		int[] v = toInts();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < v.length; i++) {
			if (i > 0) {
				sb.append('_');
			}
			sb.append(v[i]);
		}
		return sb.toString();
	}

	/************************************ 属性 ************************************/

	public int getHabitus() {
		return PetDataBase.getBase(petId, 0);
	}

	public int getAssault() {
		return PetDataBase.getBase(petId, 1);
	}

	public int getDefense() {
		return PetDataBase.getBase(petId, 2);
	}

	public int getAgile() {
		return PetDataBase.getBase(petId, 3);
	}

	private int stat(int base, int zooid) {
		int value = base * 2 * level / 100 + level + 10 + zooid / xiShu + pinZhi / 6;
		return value * count / 10;
	}

	/** Works out the four stats from kind, level, zooid values and aptitude, without the bonus. */
	public void makeAll() {
		maxEndHP = stat(getHabitus(), zooidHP);
		maxEndATK = stat(getAssault(), zooidATK);
		maxEndDEF = stat(getDefense(), zooidDEF);
		maxEndSPEED = stat(getAgile(), zooidSPEED);
	}

	/**
	 * Works the stats out again and, when pd has the capsule flag (prop 5 in use), adds 10% to
	 * each (at least 1). Calling it again does not add twice. Callers pass the pet itself.
	 */
	public void AddShuXing(PetData pd) {
		makeAll();
		if (pd.isUseJiaoNang == 1) {
			maxEndHP += Math.max(1, maxEndHP / 10);
			maxEndATK += Math.max(1, maxEndATK / 10);
			maxEndDEF += Math.max(1, maxEndDEF / 10);
			maxEndSPEED += Math.max(1, maxEndSPEED / 10);
		}
	}

	/** Sets the capsule flag; clearing it also takes a bonus already added off the stats. */
	public void setIsUseJiaoNang(int isUseJiaoNang) {
		this.isUseJiaoNang = isUseJiaoNang;
		if (isUseJiaoNang == 0) {
			makeAll();
		}
	}

	/************************************ 资质 ************************************/

	/** Highest aptitude for a quality: 1 gives 60, 2 gives 120, 3 (and above) 255. */
	public static int getPinZhiMax(int quality) {
		if (quality >= 3) {
			return 255;
		}
		return quality == 2 ? 120 : 60;
	}

	/** A new aptitude roll for a reset, 0..max of the quality. The pet keeps its own. */
	public int addPinZhi() {
		return Maths.nextInt(getPinZhiMax(quality) + 1);
	}

	/** Rolls the zooid values (0..30) and the aptitude (1..max of the quality). */
	public void shengChengGeTi() {
		zooidHP = Maths.nextInt(31);
		zooidATK = Maths.nextInt(31);
		zooidDEF = Maths.nextInt(31);
		zooidSPEED = Maths.nextInt(31);
		pinZhi = 1 + Maths.nextInt(getPinZhiMax(quality));
		makeAll();
	}

	/** Takes the zooid values and the aptitude of another pet. */
	public void setGeTi(PetData pd) {
		zooidHP = pd.zooidHP;
		zooidATK = pd.zooidATK;
		zooidDEF = pd.zooidDEF;
		zooidSPEED = pd.zooidSPEED;
		pinZhi = pd.pinZhi;
		makeAll();
	}

	/************************************ 等级 ************************************/

	/**
	 * Adds experience and levels up while it reaches PetExp.levelExp()[level - 1], keeping the
	 * rest. At level 90 experience stays 0. Returns the number of levels gained.
	 */
	public int addExperience(int exp) {
		int up = 0;
		if (level >= PetExp.LEVEL_MAX) {
			experience = 0;
			return 0;
		}
		experience += exp;
		while (level < PetExp.LEVEL_MAX && experience >= PetExp.levelExp()[level - 1]) {
			experience -= PetExp.levelExp()[level - 1];
			level++;
			up++;
		}
		if (level >= PetExp.LEVEL_MAX) {
			experience = 0;
		}
		makeAll();
		return up;
	}

	/************************************ 技能 ************************************/

	/** Whether slot 0..3 is open; -1 (the aptitude button) counts as open. */
	public boolean unlockSkill(int slot) {
		return slot < 2 || slot - 1 <= unlockSkill;
	}

	public boolean isHaveSkill(int skillId) {
		return skill_1 == skillId || skill_2 == skillId || skill_3 == skillId || skill_4 == skillId;
	}

	/**
	 * Skills for a new pet: slot 1 the first skill of its series, slot 2 a random other one it
	 * has reached by its level (or empty), slots 3 and 4 empty.
	 */
	public void shengChengSkill() {
		int ranks = 0;
		while (ranks < PetDataBase.SKILL_PER_SERIES && PetDataBase.SKILL_LEVEL[ranks] <= level) {
			ranks++;
		}
		skill_1 = PetDataBase.getSkillId(seriesNum, 0);
		skill_2 = ranks > 1 ? PetDataBase.getSkillId(seriesNum, 1 + Maths.nextInt(ranks - 1)) : -1;
		skill_3 = -1;
		skill_4 = -1;
	}

	/**
	 * After a level-up: the first skill of its series that the pet has reached and lacks goes into
	 * the first open empty slot. Returns its id, or -1 when there is none or no open empty slot.
	 */
	public int learnSkill() {
		int slot = -1;
		for (int i = 3; i >= 0; i--) {
			if (unlockSkill(i) && getSkill(i) == -1) {
				slot = i;
			}
		}
		if (slot == -1) {
			return -1;
		}
		for (int rank = 0; rank < PetDataBase.SKILL_PER_SERIES; rank++) {
			int skill = PetDataBase.getSkillId(seriesNum, rank);
			if (PetDataBase.SKILL_LEVEL[rank] <= level && !isHaveSkill(skill)) {
				setSkill(slot, skill);
				return skill;
			}
		}
		return -1;
	}

	/** Skill in slot 0..3. */
	public int getSkill(int slot) {
		switch (slot) {
		case 0:
			return skill_1;
		case 1:
			return skill_2;
		case 2:
			return skill_3;
		default:
			return skill_4;
		}
	}

	public void setSkill(int slot, int skill) {
		switch (slot) {
		case 0:
			skill_1 = skill;
			break;
		case 1:
			skill_2 = skill;
			break;
		case 2:
			skill_3 = skill;
			break;
		default:
			skill_4 = skill;
			break;
		}
	}

	/************************************ get/set ************************************/

	/**
	 * 0, 1 or 2 by quality (1, 2, 3 and above): the index of UIData.PINZHI; the arena pays 1, 5 or
	 * 10 crystals by it.
	 */
	public int getPetTyp() {
		return Math.max(0, Math.min(quality, 3) - 1);
	}

	public int getPetId() {
		return petId;
	}

	/** Sets the kind, and the series with it. */
	public void setPetId(int petId) {
		this.petId = petId;
		this.seriesNum = PetDataBase.getSeries(petId);
		makeAll();
	}

	public int getPetAllId() {
		return petAllId;
	}

	public void setPetAllId(int petAllId) {
		this.petAllId = petAllId;
	}

	public int getSeriesNum() {
		return seriesNum;
	}

	public void setSeriesNum(int seriesNum) {
		this.seriesNum = seriesNum;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
		makeAll();
	}

	public int getExperience() {
		return experience;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getPinZhi() {
		return pinZhi;
	}

	public void setPinZhi(int pinZhi) {
		this.pinZhi = pinZhi;
	}

	public int getZooidHP() {
		return zooidHP;
	}

	public int getZooidATK() {
		return zooidATK;
	}

	public int getZooidDEF() {
		return zooidDEF;
	}

	public int getZooidSPEED() {
		return zooidSPEED;
	}

	public int getSkill_1() {
		return skill_1;
	}

	public void setSkill_1(int skill_1) {
		this.skill_1 = skill_1;
	}

	public int getSkill_2() {
		return skill_2;
	}

	public void setSkill_2(int skill_2) {
		this.skill_2 = skill_2;
	}

	public int getSkill_3() {
		return skill_3;
	}

	public int getSkill_4() {
		return skill_4;
	}

	/** 0: slots 3 and 4 closed; 1: slot 3 open; 2: both open. */
	public int getUnlockSkill() {
		return unlockSkill;
	}

	public void setUnlockSkill(int unlockSkill) {
		this.unlockSkill = unlockSkill;
	}

	/** Stat multiplier in tenths (10 = ×1.0). */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		makeAll();
	}

	/** Side in a fight: 0 the player's, 1 the enemy. */
	public void setId(int id) {
		this.id = id;
	}

	/** HP carried into the next wave of a fight; 0 means full. */
	public void setPetHp(int petHp) {
		this.petHp = petHp;
	}

	/** 1 once this arena opponent has been beaten. */
	public int getJjcLose() {
		return jjcLose;
	}

	public void setJjcLose(int jjcLose) {
		this.jjcLose = jjcLose;
	}

	public int getMaxEndHP() {
		return maxEndHP;
	}

	public int getMaxEndATK() {
		return maxEndATK;
	}

	public int getMaxEndDEF() {
		return maxEndDEF;
	}

	public int getMaxEndSPEED() {
		return maxEndSPEED;
	}
}
