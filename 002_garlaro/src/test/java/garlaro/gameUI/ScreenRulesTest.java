/*
 * Checks rules of the hub, the ranking, the pet world and some dialogs, partly by tapping through
 * MainCanvas and partly by calling screen methods such as initNewDay, draw or key directly.
 * GraphicsMode NATIVE makes Robolectric draw real pixels, which two tests read back from
 * game.screen. setUp puts the game back before the opening is passed, zeroes the amount paid and
 * the task counters, and empties the team slots, so each test sets only the flags it needs.
 * tearDown restores the statics and drops any ranking list a test put in GameData.
 */
package garlaro.gameUI;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import javax.microedition.lcdui.Image;

import garlaro.data.AddPetData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.PropData;
import garlaro.gameBase.DiologUI;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.pet.BuZhuo;
import garlaro.ui.MenuScreensTest.Game;
import garlaro.utils.BitmapImage;
import garlaro.utils.ImageCreat;
import garlaro.utils.PayDialog;
import net.GameData;
import net.RankInfo;

/**
 * Rules of the hub, the ranking, the pet world and some dialogs, seen through MainCanvas and the
 * screens' own classes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenRulesTest {
	private Game game;
	private MainCanvas mc;

	@Before
	public void setUp() {
		game = new Game();
		mc = game.mc;
		// the opening not passed: the hub opens without the daily reset, teaching or prompts
		NeedSaveData.TECHE_GUANKA[0] = 0;
		// TECHE_GUANKA[6] holds the amount paid, so no VIP gift applies unless a test sets it.
		NeedSaveData.TECHE_GUANKA[6] = 0;
		// Index 0, the stamina, is left as it is; every counter from index 1 starts at zero.
		for (int i = 1; i < NeedSaveData.MOVE_CARD.length; i++) {
			NeedSaveData.MOVE_CARD[i] = 0;
		}
		// -1 marks an empty team slot.
		NeedSaveData.SHOP_NUM[4] = NeedSaveData.SHOP_NUM[5] = NeedSaveData.SHOP_NUM[6] = -1;
	}

	@After
	public void tearDown() {
		game.restore();
		GameData.PASS_RankInfo = null;
	}

	@Test
	public void theHubsMusicAndHelpButtonsTakeATouch() {
		game.open(MainCanvas.GAMEUI_MODE);
		GameMode hub = mc.gameMode;
		// The tap lands at the centre of the music button's own rectangle, and each tap flips
		// isHaveMusic, from 0 to 1 and back.
		game.tap(hub.labX + hub.labW / 2, hub.labY + hub.labH / 2);
		assertEquals(1, MainCanvas.isHaveMusic);
		game.tap(hub.labX + hub.labW / 2, hub.labY + hub.labH / 2);
		assertEquals(0, MainCanvas.isHaveMusic);
		game.tap(hub.helpX + hub.helpW / 2, hub.helpY + hub.helpH / 2);
		assertEquals(MainCanvas.SCREEN_HELP, mc.screen_index);
	}

	@Test
	public void theNewPlayerPackStripLeavesThePetWorldEntryItsMiddle() {
		MainActivity.newBag = true;// the pack not bought: its strip right of the help button takes taps
		game.open(MainCanvas.GAMEUI_MODE);
		game.tap(206, 579);// 宝宝仓库
		assertEquals(MainCanvas.GAMEUI_PETWORLD, mc.screen_index);
	}

	@Test
	public void theBossTaskCountsTheSevenStagesBossesNotTheArena() {
		game.open(MainCanvas.GAMEUI_MODE);
		GameMode hub = mc.gameMode;
		// The first initNewDay sees 30 arena fights and shows nothing; after MOVE_CARD[21] reaches
		// 30, the second call shows the prompt and sets MOVE_CARD[12] to 1.
		NeedSaveData.MOVE_CARD[7] = 1;// the arena task's prompt already shown
		NeedSaveData.MOVE_CARD[14] = 30;// arena fights
		hub.initNewDay();
		assertFalse(hub.msg.isShow());
		NeedSaveData.MOVE_CARD[21] = 30;// stage 7's boss
		hub.initNewDay();
		assertTrue(hub.msg.isShow());
		assertEquals(1, NeedSaveData.MOVE_CARD[12]);
	}

	@Test
	public void vip5sDailyGiftGivesWhatTheVipPagePromises() {
		game.open(MainCanvas.GAMEUI_MODE);
		NeedSaveData.TECHE_GUANKA[6] = 20500;// 205元 paid
		// TECHE_GUANKA[7] is set to 5 alongside the amount paid.
		NeedSaveData.TECHE_GUANKA[7] = 5;
		int[] props = PropData.propsNum.clone();
		mc.gameMode.initNewDay();
		int[] got = new int[5];
		for (int i = 0; i < 5; i++) {
			got[i] = PropData.propsNum[i + 2] - props[i + 2];
		}
		assertArrayEquals(new int[] { 2, 2, 2, 4, 2 }, got);// props 2 to 6
	}

	@Test
	public void withOnlyTheArenaUnlockedTheWholeHubIsDrawn() {
		NeedSaveData.TECHE_GUANKA[2] = 0;
		NeedSaveData.TECHE_GUANKA[3] = 1;
		game.open(MainCanvas.GAMEUI_MODE);
		GameMode hub = mc.gameMode;
		// the music button is drawn after the lock over 命运乐园
		Bitmap lab = ((BitmapImage) hub.lab[0]).getBitmap();
		// The pixel at the music button's centre must equal the button image's own centre pixel,
		// which fails if the lock is drawn over it.
		assertEquals(lab.getPixel(hub.labW / 2, hub.labH / 2),
				game.screen.getPixel(hub.labX + hub.labW / 2, hub.labY + hub.labH / 2));
	}

	@Test
	public void staminaComesBackByTheClockAcrossARestart() {
		NeedSaveData.MOVE_CARD[0] = 10;
		// the last tick saved ten minutes ago, before the device restarted
		MainCanvas.MOVETIME = System.currentTimeMillis() - 2 * 300000 - 1000;
		game.open(MainCanvas.GAMEUI_MODE);
		assertEquals(12, NeedSaveData.getMove());
	}

	@Test
	public void theRankingIsReadableAndPagedOrLeftByTouch() {
		game.open(MainCanvas.SCREEN_RANKLIST);
		GameData.PASS_RankInfo = null;
		game.frames(1);
		// Finding more than 50 white pixels among the 8000 in this 200 by 40 box shows that the
		// text was drawn.
		int white = 0;// "暂无排行", white at size 35 from (540, 360)
		for (int x = 540; x < 740; x++) {
			for (int y = 360; y < 400; y++) {
				white += game.screen.getPixel(x, y) == 0xffffffff ? 1 : 0;
			}
		}
		assertTrue(white > 50);

		GameData.PASS_RankInfo = new Vector<RankInfo>();
		// Twelve entries, with scores from 100 down to 89.
		for (int i = 0; i < 12; i++) {
			GameData.PASS_RankInfo.addElement(new RankInfo("1380000000" + i, 100 - i));
		}
		game.frames(1);
		// The right third moves the index from 0 to 5, the left third moves it back to 0, and the
		// middle leaves for the menu.
		game.tap(1100, 360);// the right third: on
		assertEquals(5, mc.rankList.index);
		game.tap(100, 360);// the left third: back
		assertEquals(0, mc.rankList.index);
		game.tap(640, 360);
		assertEquals(MainCanvas.SCREEN_MENU, mc.screen_index);
	}

	@Test
	public void theRankingHoldsOnlyThePlayerAtTheScoreOfNow() {
		game.open(MainCanvas.SCREEN_MENU);
		game.tap(640, 417);// 排行榜
		int score = GameData.PASS_MyScore;
		game.tap(640, 360);// back to the menu
		// One stage further raises the player's score by 100, and the reopened ranking lists only
		// the player.
		NeedSaveData.SHOP_NUM[1]++;// a stage further
		game.tap(640, 417);
		assertEquals(1, GameData.PASS_RankInfo.size());
		assertEquals(GameData.MY_ID, GameData.PASS_RankInfo.elementAt(0).getRankItv());
		assertEquals(score + 100, GameData.PASS_MyScore);
	}

	@Test
	public void theVipDialogTakesATouch() {
		PayDialog vip = new PayDialog();
		vip.setMsg("", (byte) 2, 20);
		vip.showMsg();
		game.frames(1);
		vip.draw(game.g);
		// A release at (920, 525) makes key return false, and the dialog stays shown.
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 920, 525, 0);
		assertFalse(vip.key(up));
		assertTrue(vip.isShow());
	}

	@Test
	public void aStoryDialogLetsGoOfThePortraitItLeaves() {
		// Two lines are split by #, each with comma-separated fields; the first line's portrait is
		// loaded as the dialog is built.
		DiologUI story = new DiologUI("-1,0,你好#-2,0,再见");
		Image first = story.image;
		assertNotNull(first);
		story.nextDiolog();
		// After moving to the next line, loading rtx0d.png afresh must not return the image held
		// before.
		assertNotSame(first, ImageCreat.createImage("/touxiang/rtx0d.png"));
	}

	@Test
	public void theCatchFollowsItsChance() {
		// A pet from formOfJieDuan(6, 0) at quality 3 and level 90 is caught only rarely.
		PetData strong = AddPetData.normalPetData(PetDataBase.formOfJieDuan(6, 0), 3, 90);
		int[] caught = new int[1], over = new int[1];
		BuZhuo catcher = new BuZhuo();
		game.frames(1);
		for (int i = 0; i < 60; i++) {
			// A catch adds to both counters and a miss only to over; each attempt draws frames
			// until over goes up by one, for at most 500 frames.
			catcher.show(strong, () -> {
				caught[0]++;
				over[0]++;
			}, () -> over[0]++);
			for (int f = 0; f < 500 && over[0] == i; f++) {
				catcher.draw(game.g);
			}
			// Each of the 60 attempts must end, either caught or missed.
			assertEquals(i + 1, over[0]);
		}
		// a 5% chance: about 3 of 60, where a fixed half would give about 30
		assertTrue(caught[0] < 15);
	}
}
