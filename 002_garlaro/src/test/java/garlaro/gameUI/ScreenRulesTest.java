package garlaro.gameUI;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.AddPetData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.gameBase.DiologUI;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.pet.BuZhuo;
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
	private MainCanvas mc;
	private Bitmap screen;
	private Graphics g;
	private int[][] saved;

	@Before
	public void setUp() {
		saved = new int[][] { NeedSaveData.SHOP_NUM.clone(), NeedSaveData.MOVE_CARD.clone(),
				NeedSaveData.TECHE_GUANKA.clone() };
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Robolectric.buildActivity(MainActivity.class).create();
		mc = MainActivity.gsurface;
		screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		g = new Graphics(new Canvas(screen), new Paint());
		// the opening not passed: the hub opens without the daily reset, teaching or prompts
		NeedSaveData.TECHE_GUANKA[0] = 0;
		NeedSaveData.TECHE_GUANKA[6] = 0;
		for (int i = 1; i < NeedSaveData.MOVE_CARD.length; i++) {
			NeedSaveData.MOVE_CARD[i] = 0;
		}
		NeedSaveData.SHOP_NUM[4] = NeedSaveData.SHOP_NUM[5] = NeedSaveData.SHOP_NUM[6] = -1;
		MainCanvas.MOVETIME = System.currentTimeMillis();
	}

	@After
	public void tearDown() {
		System.arraycopy(saved[0], 0, NeedSaveData.SHOP_NUM, 0, saved[0].length);
		System.arraycopy(saved[1], 0, NeedSaveData.MOVE_CARD, 0, saved[1].length);
		System.arraycopy(saved[2], 0, NeedSaveData.TECHE_GUANKA, 0, saved[2].length);
		MainCanvas.isHaveMusic = 0;
		GameData.PASS_RankInfo = null;
	}

	private void open(int screenIndex) {
		mc.process_set(screenIndex);
		frames(2);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			mc.process_tick();
			mc.draw(g);
		}
	}

	/** A finger down and up, then the frames until a save it started is done. */
	private void tap(float x, float y) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
			mc.onTouchEvent(e);
			e.recycle();
		}
		frames(1);
		for (int i = 0; i < 100 && MainCanvas.sendSaving; i++) {
			frames(1);
		}
	}

	@Test
	public void theHubsMusicAndHelpButtonsTakeATouch() {
		open(MainCanvas.GAMEUI_MODE);
		GameMode hub = mc.gameMode;
		tap(hub.labX + hub.labW / 2, hub.labY + hub.labH / 2);
		assertEquals(1, MainCanvas.isHaveMusic);
		tap(hub.labX + hub.labW / 2, hub.labY + hub.labH / 2);
		assertEquals(0, MainCanvas.isHaveMusic);
		tap(hub.helpX + hub.helpW / 2, hub.helpY + hub.helpH / 2);
		assertEquals(MainCanvas.SCREEN_HELP, mc.screen_index);
	}

	@Test
	public void theNewPlayerPackStripLeavesThePetWorldEntryItsMiddle() {
		MainActivity.newBag = true;// the pack not bought: its strip right of the help button takes taps
		open(MainCanvas.GAMEUI_MODE);
		tap(206, 579);// 宝宝仓库
		assertEquals(MainCanvas.GAMEUI_PETWORLD, mc.screen_index);
	}

	@Test
	public void theBossTaskCountsTheSevenStagesBossesNotTheArena() {
		open(MainCanvas.GAMEUI_MODE);
		GameMode hub = mc.gameMode;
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
	public void withOnlyTheArenaUnlockedTheWholeHubIsDrawn() {
		NeedSaveData.TECHE_GUANKA[2] = 0;
		NeedSaveData.TECHE_GUANKA[3] = 1;
		open(MainCanvas.GAMEUI_MODE);
		GameMode hub = mc.gameMode;
		// the music button is drawn after the lock over 命运乐园
		Bitmap lab = ((BitmapImage) hub.lab[0]).getBitmap();
		assertEquals(lab.getPixel(hub.labW / 2, hub.labH / 2),
				screen.getPixel(hub.labX + hub.labW / 2, hub.labY + hub.labH / 2));
	}

	@Test
	public void staminaComesBackByTheClockAcrossARestart() {
		NeedSaveData.MOVE_CARD[0] = 10;
		// the last tick saved ten minutes ago, before the device restarted
		MainCanvas.MOVETIME = System.currentTimeMillis() - 2 * 300000 - 1000;
		open(MainCanvas.GAMEUI_MODE);
		assertEquals(12, NeedSaveData.getMove());
	}

	@Test
	public void theRankingIsReadableAndPagedOrLeftByTouch() {
		open(MainCanvas.SCREEN_RANKLIST);
		GameData.PASS_RankInfo = null;
		frames(1);
		int white = 0;// "暂无排行", white at size 35 from (540, 360)
		for (int x = 540; x < 740; x++) {
			for (int y = 360; y < 400; y++) {
				white += screen.getPixel(x, y) == 0xffffffff ? 1 : 0;
			}
		}
		assertTrue(white > 50);

		GameData.PASS_RankInfo = new Vector<RankInfo>();
		for (int i = 0; i < 12; i++) {
			GameData.PASS_RankInfo.addElement(new RankInfo("1380000000" + i, 100 - i));
		}
		frames(1);
		tap(1100, 360);// the right third: on
		assertEquals(5, mc.rankList.index);
		tap(100, 360);// the left third: back
		assertEquals(0, mc.rankList.index);
		tap(640, 360);
		assertEquals(MainCanvas.SCREEN_MENU, mc.screen_index);
	}

	@Test
	public void theRankingHoldsOnlyThePlayerAtTheScoreOfNow() {
		open(MainCanvas.SCREEN_MENU);
		tap(640, 417);// 排行榜
		int score = GameData.PASS_MyScore;
		tap(640, 360);// back to the menu
		NeedSaveData.SHOP_NUM[1]++;// a stage further
		tap(640, 417);
		assertEquals(1, GameData.PASS_RankInfo.size());
		assertEquals(GameData.MY_ID, GameData.PASS_RankInfo.elementAt(0).getRankItv());
		assertEquals(score + 100, GameData.PASS_MyScore);
	}

	@Test
	public void payingForGemPetsOpensTheGemPets() {
		open(MainCanvas.GAMEUI_PETWORLD);
		mc.gamePetWorld.keyDown(22);// 宝石之源
		mc.gamePetWorld.onPaySuccess();// as MainActivity calls it once product 10 is paid
		assertEquals(MainCanvas.GAMEUI_GEMPET, mc.screen_index);
		assertNotNull(mc.gameGemPet);
	}

	@Test
	public void theVipDialogTakesATouch() {
		PayDialog vip = new PayDialog();
		vip.setMsg("", (byte) 2, 20);
		vip.showMsg();
		vip.draw(g);
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 920, 525, 0);
		assertFalse(vip.key(up));
		assertTrue(vip.isShow());
	}

	@Test
	public void aStoryDialogLetsGoOfThePortraitItLeaves() {
		DiologUI story = new DiologUI("-1,0,你好#-2,0,再见");
		Image first = story.image;
		assertNotNull(first);
		story.nextDiolog();
		assertNotSame(first, ImageCreat.createImage("/touxiang/rtx0d.png"));
	}

	@Test
	public void theCatchFollowsItsChance() {
		PetData strong = AddPetData.normalPetData(PetDataBase.formOfJieDuan(6, 0), 3, 90);
		int[] caught = new int[1], over = new int[1];
		BuZhuo catcher = new BuZhuo();
		for (int i = 0; i < 60; i++) {
			catcher.show(strong, () -> {
				caught[0]++;
				over[0]++;
			}, () -> over[0]++);
			for (int f = 0; f < 500 && over[0] == i; f++) {
				catcher.draw(g);
			}
			assertEquals(i + 1, over[0]);
		}
		// a 5% chance: about 3 of 60, where a fixed half would give about 30
		assertTrue(caught[0] < 15);
	}
}
