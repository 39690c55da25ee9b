package garlaro.ui;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import javax.microedition.lcdui.Graphics;

import garlaro.data.NeedSaveData;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.game.Freestyle;
import garlaro.gameFuBen.GuanKaChoose;
import garlaro.gameFuBen.GuanKaGame;
import garlaro.gameUI.GameStart;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;

/**
 * The menu's screens and the new game, driven through MainCanvas with touches in the 1280×720
 * design (MainMIDlet.scaleX/Y stay 1 without a surface). {@link Game} is the harness the other
 * screen tests share.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	/** Back (DrawBack's corner button); a message's single button, its yes and its no. */
	public static final int[] BACK = { 1220, 44 }, OK = { 638, 525 }, YES = { 375, 525 }, NO = { 920, 525 };

	/** MainActivity created as Android does, its MainCanvas on the logo, and the game's state kept. */
	public static class Game {
		public MainActivity activity;
		public MainCanvas mc;
		/** The last frame drawn, and the Graphics it was drawn with. */
		public Bitmap screen;
		public Graphics g;
		private final String pets = SavePetData.getAllToString();
		private final int[][] saved = { NeedSaveData.SHOP_NUM.clone(), NeedSaveData.MOVE_CARD.clone(),
				NeedSaveData.TECHE_GUANKA.clone(), PropData.propsNum.clone() };
		private final String[] names = MainCanvas.gameName.clone(), times = MainCanvas.gameTime.clone();

		public Game() {
			// Robolectric's MediaPlayer plays any file as silence
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
			activity = Robolectric.buildActivity(MainActivity.class).create().get();
			mc = MainActivity.gsurface;
			MainCanvas.MOVETIME = System.currentTimeMillis();
		}

		/** The game's statics as they were, for the tests that follow. */
		public void restore() {
			SavePetData.makeAllInfo(pets);
			int[][] now = { NeedSaveData.SHOP_NUM, NeedSaveData.MOVE_CARD, NeedSaveData.TECHE_GUANKA,
					PropData.propsNum };
			for (int i = 0; i < now.length; i++) {
				System.arraycopy(saved[i], 0, now[i], 0, saved[i].length);
			}
			System.arraycopy(names, 0, MainCanvas.gameName, 0, names.length);
			System.arraycopy(times, 0, MainCanvas.gameTime, 0, times.length);
			MainCanvas.isHaveMusic = 0;
			MainCanvas.gameLoginNum = 0;
			MainCanvas.guanKaNumDa = MainCanvas.guanKaNumXiao = 0;
			GuanKaChoose.DAGUAN = GuanKaChoose.XIAOGUAN = -1;
			MainActivity.gameQuick = false;
			MainCanvas.sendSaving = false;// a save the test left running, which would hold off touches
		}

		/** Opens a screen as the game does, and shows it once. */
		public void open(int screen) {
			mc.process_set(screen);
			frames(2);
		}

		/** n frames of the game loop. */
		public void frames(int n) {
			for (int i = 0; i < n; i++) {
				mc.process_tick();
				// a bitmap a frame: Robolectric's keeps a note of every drawing on it
				screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
				g = new Graphics(new Canvas(screen), mc.p);
				mc.draw(g);
			}
		}

		/** A finger down and up at (x, y), then the frames a save takes, during which touches are dropped. */
		public void tap(float x, float y) {
			long t = SystemClock.uptimeMillis();
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
				MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
				mc.onTouchEvent(e);
				e.recycle();
			}
			frames(4);
		}

		public void tap(int[] at) {
			tap(at[0], at[1]);
		}

		/** The game as a restart finds it: a new MainCanvas reads the save and loads the slot. */
		public MainCanvas reload() {
			mc = new MainCanvas(activity, null);
			mc.voluation();
			return mc;
		}

		/** The saved game, as the "MSSJ" preferences hold it. */
		public String save() {
			return activity.getSharedPreferences("MSSJ", Context.MODE_PRIVATE).getString("MSSJ", "");
		}
	}

	private Game game;
	private MainCanvas mc;

	@Before
	public void setUp() {
		game = new Game();
		mc = game.mc;
	}

	@After
	public void tearDown() {
		game.restore();
	}

	@Test
	public void theMenuLeadsToEachPageAndBack() {
		game.open(MainCanvas.SCREEN_MENU);
		MainMenu menu = mc.mainMenu;
		game.tap(640, 261);// 帮助, over the menu
		assertEquals(MainCanvas.SCREEN_HELP, mc.screen_index);
		assertFalse(mc.help.isAbout);
		game.tap(BACK);
		assertEquals(MainCanvas.SCREEN_MENU, mc.screen_index);
		assertSame(menu, mc.mainMenu);
		game.tap(640, 339);// 关于
		assertTrue(mc.help.isAbout);
		game.tap(BACK);
		game.tap(640, 417);// 排行榜
		assertEquals(MainCanvas.SCREEN_RANKLIST, mc.screen_index);
		game.open(MainCanvas.SCREEN_MENU);
		game.tap(640, 495);// 更多游戏, whose button goes back
		assertEquals(MainCanvas.SCREEN_MOREGAME, mc.screen_index);
		game.tap(640, 595);
		assertEquals(MainCanvas.SCREEN_MENU, mc.screen_index);
		game.tap(640, 183);// 开始游戏
		assertEquals(MainCanvas.SCREEN_VOLUETION, mc.screen_index);
	}

	@Test
	public void helpTurnsItsPagesEitherWay() {
		game.open(MainCanvas.SCREEN_MENU);
		game.tap(640, 261);
		Help help = mc.help;
		game.tap(840, 635);
		assertEquals(1, help.index);
		game.tap(440, 635);
		game.tap(440, 635);// from the first page to the last
		assertEquals(help.page.length - 1, help.index);
	}

	@Test
	public void theSoundSwitchIsKeptInTheSave() {
		game.open(MainCanvas.SCREEN_MENU);
		game.tap(640, 573);
		assertEquals(1, MainCanvas.isHaveMusic);
		assertTrue(game.save().split("2\\*\\*")[0].endsWith(",1"));// the header's last field
		MainCanvas.isHaveMusic = 0;
		game.reload();
		game.open(MainCanvas.SCREEN_MENU);
		assertEquals(1, MainCanvas.isHaveMusic);
		game.tap(640, 573);
		assertEquals(0, MainCanvas.isHaveMusic);
	}

	@Test
	public void exitAsksFirst() {
		game.open(MainCanvas.SCREEN_MENU);
		game.tap(640, 651);
		game.tap(NO);
		assertFalse(MainActivity.gameQuick);
		assertEquals(MainCanvas.SCREEN_MENU, mc.screen_index);
		game.tap(640, 651);
		game.tap(YES);
		assertTrue(MainActivity.gameQuick);
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void aNewSlotLeadsThroughTheIntroAndTheFirstFightToTheHub() throws InterruptedException {
		game.open(MainCanvas.SCREEN_MENU);
		game.tap(640, 183);
		game.tap(660, 380);// the second slot, never played
		game.frames(3);
		assertEquals(MainCanvas.GAMEUI_GAMESTART, mc.screen_index);
		assertEquals(1, MainCanvas.gameLoginNum);
		assertEquals("玩家2", MainCanvas.gameName[1]);
		assertTrue(mc.isGameStart);
		for (int i = 0; i < 3; i++) {
			game.tap(640, 600);// the story, page by page
		}
		assertEquals(GameStart.ZHANDOU, mc.gameStart.state);
		game.tap(640, 300);// 开始战斗
		assertEquals(MainCanvas.SCREEN_GAME, mc.screen_index);
		assertFalse(mc.isGameStart);
		// the first fight plays to its end, its guide's talk tapped on
		for (int i = 0; i < 5000 && (mc.game.state == GuanKaGame.FIGHT || mc.game.state == GuanKaGame.SHAN); i++) {
			Freestyle fight = mc.game.freestyle;
			if (fight != null && fight.state == Freestyle.LODING_STATE) {
				Thread.sleep(2);// a thread of its own loads the fight
			} else if (fight != null && fight.imageFight != null
					&& (fight.imageFight.isDiolog || fight.imageFight.isDuiHua)) {
				game.tap(640, 400);
			}
			game.frames(1);
		}
		assertTrue(mc.game.state == GuanKaGame.WIN || mc.game.state == GuanKaGame.DIOLOG);
		for (int i = 0; i < 20 && !mc.isGameStart; i++) {
			mc.game_key_down(23);// on through the story and the rewards
			game.frames(3);
		}
		assertTrue(mc.isGameStart);// the won fight's guide to the catch
		assertEquals(GameStart.BUZHUO, mc.gameStart.state);
		for (int i = 0; i < 3; i++) {
			game.tap(640, 600);
		}
		assertFalse(mc.isGameStart);
		assertTrue(NeedSaveData.isPassKaiPian());
		assertEquals(GuanKaGame.CATCH, mc.game.state);

		// the slot again, after a restart: the opening passed, so on to the hub
		NeedSaveData.TECHE_GUANKA[0] = 0;
		mc = game.reload();
		game.open(MainCanvas.SCREEN_MENU);
		game.tap(640, 183);
		game.tap(660, 380);
		game.frames(3);
		assertTrue(NeedSaveData.isPassKaiPian());
		assertEquals(MainCanvas.GAMEUI_MODE, mc.screen_index);
	}
}
