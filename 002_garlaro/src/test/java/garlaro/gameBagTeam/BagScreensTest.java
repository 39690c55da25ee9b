/*
 * Drives the bag's fuse, team and pet tabs through the shared Game harness, which holds a
 * MainCanvas, feeds it taps and frames, and restores the game's statics in tearDown. Each test
 * opens the bag on one tab with openBag, taps fixed screen coordinates of that tab, then checks
 * the pets in SavePetData and the values in NeedSaveData. Two of the tests also reload the game,
 * so their checks cover what was saved as well as what is held in memory. setUp takes the new
 * game's starter from team slot SHOP_NUM[4] and adds two more pets, a and b, after it.
 */
package garlaro.gameBagTeam;

import static garlaro.ui.MenuScreensTest.BACK;
import static garlaro.ui.MenuScreensTest.OK;
import static garlaro.ui.MenuScreensTest.YES;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import garlaro.data.AddPetData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.main.MainCanvas;
import garlaro.ui.MenuScreensTest.Game;

/** The bag's fuse and team tabs, driven with touches. */
@RunWith(RobolectricTestRunner.class)
public class BagScreensTest {
	private Game game;
	private MainCanvas mc;
	/** The new game's pet, in the battle team, and two more. */
	private PetData starter, a, b;

	@Before
	public void setUp() {
		game = new Game();
		mc = game.mc;
		// The pet is looked up by the id in team slot 4, so this is the same object the bag lists;
		// the assertSame checks below depend on that.
		starter = SavePetData.getOneByPetAllId(NeedSaveData.SHOP_NUM[4]);
		// a and b are kept as the very objects added, so assertSame can tell which list entry a
		// tap picked.
		SavePetData.addPetData(a = AddPetData.normalPetData(1, 2, 5));
		SavePetData.addPetData(b = AddPetData.normalPetData(2, 1, 3));
	}

	@After
	public void tearDown() {
		game.restore();
	}

	/** The bag on tab t, its touches going to the tab. */
	private void openBag(int t) {
		// The tab index goes in tap_x, with tap_y set to 1, and both are written before open
		// builds the bag.
		mc.tap_x = t;
		mc.tap_y = 1;
		game.open(MainCanvas.GAMEUI_BAG);
	}

	@Test
	public void fusingTwoPetsLeavesOneStrongerPet() {
		openBag(1);
		game.tap(290, 370);// the main pet: the battle team's come first
		game.tap(610, 288);// the first, already under the focus, at once
		game.tap(680, 370);// the material: the others
		// The material list leaves out the main pet, so its second cell holds b: the first tap
		// moves the focus there and the second tap picks it.
		game.tap(610 + 160, 288);
		game.tap(610 + 160, 288);
		Bag_RongHe rongHe = mc.gameBag.rongHe;
		assertSame(starter, rongHe.petData[0]);
		assertSame(b, rongHe.petData[1]);
		int count = starter.getCount(), pinZhi = starter.getPinZhi(), atk = starter.getMaxEndATK();
		int pets = SavePetData.getNum();
		// fuseResult is computed on the starter before the fuse, so its ATK is the value expected
		// once the fuse is confirmed.
		PetData after = Bag_RongHe.fuseResult(starter, b);
		game.tap(480, 620);// 融合
		game.tap(YES);
		// The material is taken out of the saved pets, so the count drops by one and b's id no
		// longer resolves.
		assertEquals(pets - 1, SavePetData.getNum());
		assertNull(SavePetData.getOneByPetAllId(b.getPetAllId()));
		assertEquals(count + 1, starter.getCount());
		// Quality rises by a quarter of the material's, with integer division, and is clipped at
		// the cap: pinZhi 10 with b at 9 gives 10 + 2 = 12, unless the cap is lower.
		assertEquals(Math.min(PetData.getPinZhiMax(2), pinZhi + b.getPinZhi() / 4), starter.getPinZhi());// quality 2's cap
		assertEquals(after.getMaxEndATK(), starter.getMaxEndATK());
		assertTrue(starter.getMaxEndATK() > atk);
		assertEquals(1, NeedSaveData.getFuseNum());
		// After reload the pet count and the starter's fuse count must still show the fuse, so
		// both were written to the save.
		game.reload();
		assertEquals(pets - 1, SavePetData.getNum());
		assertEquals(count + 1, SavePetData.getOneByPetAllId(starter.getPetAllId()).getCount());
	}

	@Test
	public void aTeamPetIsNoMaterial() {
		openBag(1);
		game.tap(290, 370);
		game.tap(610 + 160, 288);
		game.tap(610 + 160, 288);// a as the main pet
		game.tap(680, 370);
		game.tap(610, 288);// the starter, of the team, as the material
		assertSame(a, mc.gameBag.rongHe.petData[0]);
		assertSame(starter, mc.gameBag.rongHe.petData[1]);
		int pets = SavePetData.getNum(), count = a.getCount();
		game.tap(480, 620);
		// A team pet given as material brings a notice closed with OK instead of a YES confirm,
		// and neither the pet list nor a's count changes.
		game.tap(OK);
		assertEquals(pets, SavePetData.getNum());
		assertEquals(count, a.getCount());
	}

	@Test
	public void changingTheTeamIsSaved() {
		openBag(2);
		// Each tap on a pet outside the team puts it in the next free slot, in the order tapped.
		game.tap(610 + 160, 288);// a joins
		game.tap(610 + 320, 288);// b joins
		assertArrayEquals(new int[] { starter.getPetAllId(), a.getPetAllId(), b.getPetAllId() },
				NeedSaveData.getNowChosePet());
		game.tap(610, 288);// the starter leaves
		// Removing the starter moves a and b up one slot and leaves -1, an empty slot, at the end.
		int[] team = { a.getPetAllId(), b.getPetAllId(), -1 };
		assertEquals(team[0], NeedSaveData.SHOP_NUM[4]);
		assertEquals(team[1], NeedSaveData.SHOP_NUM[5]);
		assertEquals(team[2], NeedSaveData.SHOP_NUM[6]);
		// The slots are zeroed before reload, so the checks after it pass only if the team came
		// back from the save.
		NeedSaveData.SHOP_NUM[4] = NeedSaveData.SHOP_NUM[5] = NeedSaveData.SHOP_NUM[6] = 0;
		game.reload();
		assertEquals(team[0], NeedSaveData.SHOP_NUM[4]);
		assertEquals(team[1], NeedSaveData.SHOP_NUM[5]);
		assertEquals(team[2], NeedSaveData.SHOP_NUM[6]);
	}

	@Test
	public void theTeamTabOpensTheCollectionAndBackReturnsToIt() {
		openBag(2);
		Bag_BianDui team = mc.gameBag.bianDui;
		game.tap(1090, 187);// 图鉴
		assertEquals(MainCanvas.GAMEUI_GAMECOLLECT, mc.screen_index);
		game.tap(BACK);
		assertEquals(MainCanvas.GAMEUI_BAG, mc.screen_index);
		// Back returns to the same team tab object rather than a new one.
		assertSame(team, mc.gameBag.bianDui);
	}

	@Test
	public void anAptitudeResetAsksBeforeItTakesTheCrystals() {
		NeedSaveData.SHOP_NUM[0] = 1000;
		openBag(0);
		Bag_BaoBao baoBao = mc.gameBag.baoBao;
		// With loop at -1, the direct call to figure runs the pet menu's 重置资质, and its dialog
		// shows after one frame.
		baoBao.loop = -1;
		baoBao.figure();// the pet menu's 重置资质
		game.frames(1);
		assertTrue(baoBao.msg.isShow());
		// No crystals are taken before YES; after it, exactly chongZhiGuo are gone.
		assertEquals(1000, NeedSaveData.getJinBi());
		game.tap(YES);
		assertEquals(1000 - PropData.chongZhiGuo, NeedSaveData.getJinBi());
	}
}
