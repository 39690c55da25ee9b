/*
 * Robolectric tests of PetData. The string form survives a round trip, and a short old string
 * keeps defaults. Stats follow the commented formula, and the capsule adds a tenth. Experience
 * carries over across levels and stops at 90. Aptitude rolls stay within each quality's cap, and
 * skills are learnt by level only into open slots.
 */
package garlaro.data;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pet's saved form, and the rules of levels, stats, aptitude and skills. */
@RunWith(RobolectricTestRunner.class)
public class PetDataTest {

	@Test
	public void stringFormGivesBackTheSamePet() {
		PetData pd = AddPetData.normalPetData(305, 3, 40);
		pd.setPetAllId(7);
		pd.setUnlockSkill(2);
		pd.setSkill(3, PetDataBase.getSkillId(3, 4));
		pd.setIsUseJiaoNang(1);
		pd.setPetHp(55);
		pd.setJjcLose(1);
		String s = pd.getAllString();
		for (String mark : new String[] { "=", "*", ",", "|" }) {
			assertFalse(s.contains(mark));
		}
		PetData back = new PetData(s);
		assertEquals(s, back.getAllString());
		assertEquals(305, back.getPetId());
		assertEquals(3, back.getSeriesNum());
		assertEquals(pd.getMaxEndATK(), back.getMaxEndATK());
		// a shorter, older string keeps the defaults of what it lacks
		PetData old = new PetData("12_3_0_5");
		assertEquals(5, old.getLevel());
		assertEquals(-1, old.getSkill_1());
		assertEquals(10, old.getCount());
	}

	@Test
	public void statsFollowLevelZooidAptitudeAndTheCapsule() {
		PetData pd = new PetData("0_0_0_20_0_1_60_30_30_30_30");
		// (base * 2 * L / 100 + L + 10 + zooid / 3 + pinZhi / 6) * count / 10, base HP of pet 0: 30
		assertEquals(30, pd.getHabitus());
		// Traced: 30*2*20/100 is 12, plus level 20, plus 10, plus zooid 30/3 = 10, plus aptitude
		// 60/6 = 10, gives 62. The count factor leaves it at 62.
		assertEquals(30 * 2 * 20 / 100 + 20 + 10 + 10 + 10, pd.getMaxEndHP());
		int hp = pd.getMaxEndHP();
		pd.setIsUseJiaoNang(1);
		// AddShuXing runs twice, yet HP rises by one tenth only once, so the capsule bonus does
		// not stack.
		pd.AddShuXing(pd);
		pd.AddShuXing(pd);
		assertEquals(hp + hp / 10, pd.getMaxEndHP());
		pd.setIsUseJiaoNang(0);
		// Clearing the flag brings HP back, so the bonus follows the flag.
		assertEquals(hp, pd.getMaxEndHP());
	}

	@Test
	public void experienceRaisesLevelsUpToNinety() {
		PetData pd = new PetData(0, 1, 1);
		int[] exp = PetExp.levelExp();
		assertEquals(0, pd.addExperience(exp[0] - 1));
		// The 1 finishes level 1, exp[1] finishes level 2, and the 5 left over stay as experience,
		// so there are two level-ups.
		assertEquals(2, pd.addExperience(1 + exp[1] + 5));
		assertEquals(3, pd.getLevel());
		assertEquals(5, pd.getExperience());
		pd.setLevel(89);
		// From 89, three levels' worth of experience gives only one level-up to 90, and experience
		// is left at 0.
		assertEquals(1, pd.addExperience(exp[88] * 3));
		assertEquals(90, pd.getLevel());
		assertEquals(0, pd.getExperience());
	}

	@Test
	public void aptitudeStaysWithinTheQualitysRange() {
		int[] max = { 60, 120, 255 };
		for (int quality = 1; quality <= 3; quality++) {
			PetData pd = new PetData(0, quality, 1);
			for (int i = 0; i < 300; i++) {
				int roll = pd.addPinZhi();
				assertTrue(roll >= 0 && roll <= max[quality - 1]);
				pd.shengChengGeTi();
				assertTrue(pd.getPinZhi() >= 1 && pd.getPinZhi() <= max[quality - 1]);
				assertTrue(pd.getZooidSPEED() >= 0 && pd.getZooidSPEED() <= 30);
			}
		}
	}

	@Test
	public void skillsAreLearntByLevelIntoOpenSlots() {
		PetData pd = AddPetData.normalPetData(203, 1, 1);
		assertEquals(PetDataBase.getSkillId(2, 0), pd.getSkill_1());
		assertEquals(-1, pd.getSkill_2());
		assertEquals(-1, pd.learnSkill());
		pd.setLevel(10);
		assertEquals(PetDataBase.getSkillId(2, 1), pd.learnSkill());
		assertEquals(PetDataBase.getSkillId(2, 1), pd.getSkill_2());
		// slots 3 and 4 stay shut until unlocked, so level 20 teaches nothing yet
		pd.setLevel(20);
		assertFalse(pd.unlockSkill(2));
		assertEquals(-1, pd.learnSkill());
		pd.setUnlockSkill(1);
		assertTrue(pd.unlockSkill(2));
		assertFalse(pd.unlockSkill(3));
		assertEquals(PetDataBase.getSkillId(2, 2), pd.learnSkill());
		assertEquals(PetDataBase.getSkillId(2, 2), pd.getSkill_3());
		// a pet made at a higher level gets a second skill it has reached
		PetData high = AddPetData.normalPetData(203, 1, 50);
		// The rank in SKILL_LEVEL of the second skill must be above 1 and no higher than the pet's
		// level of 50.
		int rank = PetDataBase.SKILL_LEVEL[high.getSkill_2() % PetDataBase.SKILL_PER_SERIES];
		assertTrue(rank > 1 && rank <= 50);
	}
}
