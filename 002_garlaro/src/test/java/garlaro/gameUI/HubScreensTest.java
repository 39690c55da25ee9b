/*
 * Opens hub screens one at a time through the Game harness, drives them by tapping fixed
 * coordinates, and checks the screen index, NeedSaveData, PropData and SavePetData. Several tests
 * first set crystals (SHOP_NUM[0]), stamina (MOVE_CARD[0]) or the furthest stage (SHOP_NUM[1]),
 * and tearDown puts all statics back. The tests that reload or read game.save() check that a
 * change reached the stored game, not only the live objects. setUp takes the starter from team
 * slot SHOP_NUM[4] for the tests that compare pets by identity.
 */
package garlaro.gameUI;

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
import garlaro.data.JJCSavePetData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.gameFuBen.GuanKaChoose;
import garlaro.main.MainCanvas;
import garlaro.ui.MenuScreensTest.Game;
import garlaro.utils.TimeDateDown;

/** The hub's screens and its tutorials, driven through MainCanvas with touches. */
@RunWith(RobolectricTestRunner.class)
public class HubScreensTest {
	private Game game;
	private MainCanvas mc;
	/** The new game's pet, in the battle team. */
	private PetData starter;

	@Before
	public void setUp() {
		game = new Game();
		mc = game.mc;
		starter = SavePetData.getOneByPetAllId(NeedSaveData.SHOP_NUM[4]);
	}

	@After
	public void tearDown() {
		game.restore();
	}

	@Test
	public void aTutorialOverTheHubOpensItsFeature() {
		NeedSaveData.TECHE_GUANKA[0] = 1;
		TimeDateDown today = new TimeDateDown();
		// Today's month-day is stored in gameTime[3], so the hub sees the day as already begun.
		MainCanvas.gameTime[3] = today.getMonth() + "-" + today.getDay();// no daily reset
		starter.setLevel(10);
		game.open(MainCanvas.GAMEUI_MODE);
		assertTrue(mc.isTeach);
		assertEquals(Teach.EGG, mc.teach.step);
		// Two taps at the bottom middle step through the tutorial: after the first it is still up,
		// and the second ends it and clears mc.teach.
		game.tap(640, 600);
		assertTrue(mc.isTeach);
		game.tap(640, 600);
		assertFalse(mc.isTeach);
		assertNull(mc.teach);
		assertTrue(NeedSaveData.isPassEggTeach());
		assertEquals(1, NeedSaveData.TECHE_GUANKA[2]);// 命运乐园 open
		// Both flags are cleared before reload, so seeing them again afterwards shows that
		// finishing the tutorial was saved.
		NeedSaveData.TECHE_GUANKA[2] = NeedSaveData.TECHE_GUANKA[5] = 0;
		game.reload();
		assertTrue(NeedSaveData.isPassEggTeach());
		assertEquals(1, NeedSaveData.TECHE_GUANKA[2]);
	}

	@Test
	public void fateParkLeadsToTheEggsAndTheWheel() {
		game.open(MainCanvas.GAMEUI_CHOU);
		// The left card opens the egg roll and the right card opens the wheel.
		game.tap(390, 400);
		assertEquals(MainCanvas.GAMEUI_ROLLEGG, mc.screen_index);
		game.open(MainCanvas.GAMEUI_CHOU);
		game.tap(890, 400);
		assertEquals(MainCanvas.GAMEUI_LAOHUJI, mc.screen_index);
		game.open(MainCanvas.GAMEUI_CHOU);
		game.tap(BACK);
		assertEquals(MainCanvas.GAMEUI_MODE, mc.screen_index);
	}

	@Test
	public void eggsBoughtByTouchCostTheirOwnTier() {
		NeedSaveData.SHOP_NUM[0] = 600;
		game.open(MainCanvas.GAMEUI_ROLLEGG);
		int pets = SavePetData.getNum();
		game.tap(1030, 265);// 普通, 500
		game.tap(YES);
		// 600 crystals less the 500 tier price leaves 100, below that price, so the next roll
		// can't be paid for.
		assertEquals(100, NeedSaveData.getJinBi());
		assertEquals(pets + 1, SavePetData.getNum());
		game.open(MainCanvas.GAMEUI_ROLLEGG);
		game.tap(1030, 265);// too few now: no roll, the top-up
		game.tap(YES);
		// YES on the shortfall dialog goes to the shop, and no pet is added.
		assertEquals(MainCanvas.SCREEN_SHOP, mc.screen_index);
		assertEquals(pets + 1, SavePetData.getNum());
	}

	@Test
	public void theCollectionShowsTheKindsOwnedSeriesBySeries() {
		SavePetData.addPetData(AddPetData.normalPetData(5, 1, 1));
		SavePetData.addPetData(AddPetData.normalPetData(102, 1, 1));
		SavePetData.addPetData(AddPetData.normalPetData(102, 2, 3));
		game.open(MainCanvas.GAMEUI_GAMECOLLECT);
		GameCollect c = mc.gameCollect;
		// Four pets are held but only three kinds are counted, because the two 102 pets count
		// once.
		assertEquals(3, c.ownedNum);// the starter 100, 5 and 102
		// Cells sit 140 pixels apart from x = 210, so 210 + 140 × 5 is the sixth cell, index 5.
		game.tap(210 + 140 * 5, 220);
		assertEquals(5, c.index);
		// Moving to the next series sets page to 1 and resets the index to 0.
		game.tap(1020, 655);// the next series
		assertEquals(1, c.page);
		assertEquals(0, c.index);
		assertTrue(c.owned[c.getPetId(0)] && c.owned[c.getPetId(2)]);
		assertFalse(c.owned[c.getPetId(1)]);
	}

	@Test
	public void theAuctionSellsEachLotOnceForItsPrice() {
		NeedSaveData.SHOP_NUM[0] = 100000;
		game.open(MainCanvas.GAMEUI_PAIMAI);
		// Prices, ids and counts are read from GamePaiMai's own lot table, so the checks follow
		// whatever it holds.
		int[][] lots = GamePaiMai.lots;
		int pets = SavePetData.getNum();
		game.tap(295, 285);// a pet
		game.tap(YES);
		assertEquals(100000 - lots[0][GamePaiMai.PRICE], NeedSaveData.getJinBi());
		assertEquals(pets + 1, SavePetData.getNum());
		// The saved text contains the whole pet list, so the bought pet is already in the save.
		assertTrue(game.save().contains(SavePetData.getAllToString()));
		game.tap(OK);
		int prop = lots[2][GamePaiMai.ID], num = PropData.propsNum[prop];
		game.tap(995, 285);// a prop
		game.tap(YES);
		assertEquals(num + lots[2][GamePaiMai.NUM], PropData.propsNum[prop]);
		game.tap(OK);
		int money = NeedSaveData.getJinBi();
		// A tap on a lot already sold only brings a notice: crystals and pet count stay as they
		// were.
		game.tap(295, 285);// sold already
		game.tap(OK);
		assertEquals(money, NeedSaveData.getJinBi());
		assertEquals(pets + 1, SavePetData.getNum());

		// With 0 crystals the first YES answers the buy prompt and leaves lot 4 unsold; the second
		// YES takes the top-up offer to the shop.
		NeedSaveData.SHOP_NUM[0] = 0;// too few crystals: the top-up is offered
		game.tap(645, 535);
		game.tap(YES);
		assertEquals(0, lots[4][GamePaiMai.SOLD]);
		game.tap(YES);
		assertEquals(MainCanvas.SCREEN_SHOP, mc.screen_index);
	}

	@Test
	public void choosingAStageSpendsStaminaAndStartsTheFight() {
		NeedSaveData.SHOP_NUM[1] = 5;// stages 1-1 to 1-5 open
		game.open(MainCanvas.GAMEUI_GUANKA);
		// Stage buttons sit 105 pixels apart from x = 157, so this tap is the second, 1-2;
		// choosing a stage costs no stamina, which stays at 30.
		game.tap(157 + 105, 322);// 1-2
		assertEquals(30, NeedSaveData.getMove());
		game.tap(1070, 640);// 开始战斗
		assertEquals(MainCanvas.SCREEN_GAME, mc.screen_index);
		// Stamina falls by one only when the fight starts.
		assertEquals(29, NeedSaveData.getMove());
		assertEquals(1, MainCanvas.guanKaNumDa);
		assertEquals(2, MainCanvas.guanKaNumXiao);
		assertEquals(2, GuanKaChoose.XIAOGUAN);
		assertEquals(0, MainCanvas.isBoss);
		// MOVE_CARD[0] is zeroed before reload, so 29 afterwards must come from the save.
		NeedSaveData.MOVE_CARD[0] = 0;
		mc = game.reload();
		assertEquals(29, NeedSaveData.getMove());
	}

	@Test
	public void bossModeOfAChapterNotPassedSaysSo() {
		game.open(MainCanvas.GAMEUI_GUANKA);
		game.tap(385, 125);// 领主
		game.tap(157, 322);// 1-1
		assertEquals("通关该章后才可以挑战领主模式", mc.guanKaChoose.msg.getMsgInfo());
	}

	@Test
	public void withoutStaminaItIsBoughtWithCrystals() {
		NeedSaveData.MOVE_CARD[0] = 0;
		game.open(MainCanvas.GAMEUI_GUANKA);
		// With no stamina, 开始战斗 stays on the stage screen and offers to buy more.
		game.tap(1070, 640);
		assertEquals(MainCanvas.GAMEUI_GUANKA, mc.screen_index);
		game.tap(YES);// buy
		assertEquals(GuanKaChoose.MOVE_ADD, NeedSaveData.getMove());
		// The purchase sets stamina to MOVE_ADD and takes propsMoneyIntJ[6] from the 500 crystals
		// this game starts with.
		assertEquals(500 - PropData.propsMoneyIntJ[6], NeedSaveData.getJinBi());
		game.tap(OK);// the tip
		game.tap(157, 322);// 1-1 again: the fight
		assertEquals(MainCanvas.SCREEN_GAME, mc.screen_index);
		// The start spends one of the points just bought.
		assertEquals(GuanKaChoose.MOVE_ADD - 1, NeedSaveData.getMove());
	}

	@Test
	public void theArenaLobbyFightsTheChosenTeam() {
		game.open(MainCanvas.GAMEUI_PVP);
		PetData first = JJCSavePetData.getOnePet(0);
		game.tap(1090, 620);// new opponents
		// Refreshing replaces the stored opponents, so entry 0 is now a different object.
		assertNotSame(first, JJCSavePetData.getOnePet(0));
		// Team 1 takes two taps, the first to select it and the second to start; its pets are
		// entries 3 to 5, so petAllId is 1 × 3 = 3.
		game.tap(265 + 345, 216);// team 1: chosen, then fought
		assertEquals(1, mc.gamePvp.index);
		game.tap(265 + 345, 216);
		assertEquals(MainCanvas.SCREEN_JJCGAME, mc.screen_index);
		assertEquals(3, mc.petAllId);
		for (int i = 0; i < 3; i++) {
			assertSame(JJCSavePetData.getOnePet(3 + i), mc.otherTeam.elementAt(i));
		}
		// The player's side holds the starter alone, the only pet in the team slots.
		assertEquals(1, mc.myTeam.size());
		assertSame(starter, mc.myTeam.elementAt(0));
	}

	@Test
	public void theSecondTasksRewardIsTheBallsItPromises() {
		// 1 in MOVE_CARD[3] marks the second task as done but not yet claimed.
		NeedSaveData.MOVE_CARD[3] = 1;// done, not claimed
		int[] props = PropData.propsNum.clone();
		game.open(MainCanvas.GAMEUI_RENWUPAI);
		game.tap(770, 276);// its tile: the focus, then the claim
		game.tap(770, 276);
		assertEquals(props[2] + 2, PropData.propsNum[2]);
		assertEquals(props[3] + 2, PropData.propsNum[3]);
		assertEquals(props[4], PropData.propsNum[4]);
	}

	@Test
	public void anEggNeverHatchesAStageOfNoWeight() {
		game.open(MainCanvas.GAMEUI_ROLLEGG);
		// A weight of 0 gives index 0 no chance, so index 1 comes back.
		assertEquals(1, mc.gameEgg.makeRandom(new int[] { 0, 1 }));
	}
}
