package garlaro.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;
import dataserver.DataServer;
import garlaro.data.NeedSaveData;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.gameFuBen.GuanKaChoose;
import garlaro.gameFuBen.GuanKaGame;
import garlaro.utils.BitmapImage;
import garlaro.utils.ImageCreat;

/** The game started as Android starts it, and its purchases through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = PlayGame.SCREEN)
public class MainActivityTest {
	private DataServer server;

	@After
	public void tearDown() {
		GameInterface.testResult = null;
		NeedSaveData.TECHE_GUANKA[6] = NeedSaveData.TECHE_GUANKA[7] = 0;// the VIP paid tests raise
		if (server != null) {
			server.stop();
			System.clearProperty("lbanalytics.server");// back to LBAnalytics' own default
		}
	}

	/** A release at (x, y) of the 1280×720 design, through the Activity. */
	static void tap(MainActivity a, float x, float y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, x * MainActivity.sx, y * MainActivity.sy, 0);
			a.dispatchTouchEvent(e);
			e.recycle();
		}
		PlayGame.run(PlayGame.INTERVAL);
	}

	/** From the menu, the shop's 1000-crystal pack, confirmed in the shop and then in MainActivity. */
	static void buyPack(MainActivity a) throws InterruptedException {
		MainActivity.gsurface.otherFrom(MainCanvas.SCREEN_SHOP, 0);
		PlayGame.run(PlayGame.INTERVAL);
		tap(a, 880, 480); // closes the gift overlay
		tap(a, 230, 400); // pack 0
		tap(a, 375, 525); // the shop's 确认
		assertTrue(MainActivity.secondConfirm && MainActivity.msg.isShow());
		tap(a, 375, 525); // MainActivity's 确认
	}

	@Test
	public void startShowsTheLogoThenTheMainMenu() throws Exception {
		PlayGame.start();
		assertEquals(MainCanvas.SCREEN_LOGIN, MainActivity.gsurface.screen_index);
		PlayGame.run(5000);
		assertEquals(MainCanvas.SCREEN_MENU, MainActivity.gsurface.screen_index);
	}

	@Test
	public void afterATouchBackStillReachesTheGame() throws Exception {
		MainActivity a = PlayGame.start();
		MainActivity.gsurface.process_set(MainCanvas.SCREEN_MENU);
		tap(a, 10, 10);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		assertTrue(MainActivity.gsurface.mainMenu.msg.isShow());// the menu's own 是否退出游戏?
	}

	@Test
	public void unpaidCrystalsGrantNothingAndAreReported() throws Exception {
		server = new DataServer(0, null);
		System.setProperty("lbanalytics.server", "http://127.0.0.1:" + server.getPort());
		MainActivity a = PlayGame.start();
		int money = NeedSaveData.getJinBi();
		buyPack(a);

		assertEquals(money, NeedSaveData.getJinBi());
		assertFalse(MainActivity.orderBlock);
		assertEquals("购买失败", MainActivity.msg.getMsgInfo());
		for (int i = 0; i < 200 && server.getReports().size() < 2; i++) {
			Thread.sleep(50);
		}
		assertEquals(2, server.getReports().size());
		assertEquals("Billing", server.getReports().get(0).msgType);
		assertTrue(server.getReports().get(0).body.contains("<propname>1000水晶</propname><propprice>500</propprice><rams>5</rams>"));
		assertEquals("BillingResult", server.getReports().get(1).msgType);
		assertTrue(server.getReports().get(1).body.contains("<billingresult>2</billingresult>"));
	}

	@Test
	public void paidCrystalsAreGrantedRaiseTheVipLevelAndAreSaved() throws Exception {
		MainActivity a = PlayGame.start();
		MainCanvas.gameLoginNum = 0;
		int money = NeedSaveData.getJinBi();
		GameInterface.testResult = 1;
		NeedSaveData.TECHE_GUANKA[6] = 9500;// 95元 so far, VIP3
		NeedSaveData.TECHE_GUANKA[7] = 3;
		buyPack(a);// 5元: 100元 reaches VIP4, not VIP5 (200元)
		assertEquals(money + 1000, NeedSaveData.getJinBi());
		assertEquals(10000, NeedSaveData.TECHE_GUANKA[6]);
		assertEquals(4, NeedSaveData.TECHE_GUANKA[7]);
		PlayGame.run(1000);
		assertEquals(1, MainCanvas.saveData.sendType);

		// read back as after a restart
		NeedSaveData.SHOP_NUM[0] = 0;
		NeedSaveData.TECHE_GUANKA[7] = 0;
		new MainCanvas(a, null).voluation();
		assertEquals(money + 1000, NeedSaveData.getJinBi());
		assertEquals(4, NeedSaveData.TECHE_GUANKA[7]);
	}

	/** Stage 1-1 won, its claim-all (product 8) under the focus. */
	private static GuanKaGame wonStage() {
		MainCanvas mc = MainActivity.gsurface;
		MainCanvas.guanKaNumDa = MainCanvas.guanKaNumXiao = 1; // as GuanKaChoose starts stage 1-1
		mc.process_set(MainCanvas.SCREEN_GAME);
		GuanKaGame game = mc.game;
		game.changeState(GuanKaGame.WIN);
		game.winIndex = 5;
		GuanKaChoose.DAGUAN = 2; // not a free claim
		return game;
	}

	/**
	 * A won stage's claim-all answered r: got[0] the crystals it gave, got[p] the count of prop p;
	 * true if GuanKaGame was told it was paid.
	 */
	private boolean claimAll(Integer r, int[] got) throws Exception {
		MainActivity a = PlayGame.start();
		GuanKaGame game = wonStage();
		GameInterface.testResult = r;
		int money = NeedSaveData.getJinBi();
		int[] props = PropData.propsNum.clone();
		game.keyDown(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(8, MainActivity.i);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		boolean paid = game.paySuccess;
		Arrays.fill(got, 0);
		got[0] = NeedSaveData.getJinBi() - money;
		for (int i = 1; i < got.length; i++) {
			got[i] = PropData.propsNum[i] - props[i];
		}
		if (paid) {
			for (int b : game.box) {
				got[b < 3 ? b + 2 : 0] -= game.boxNum[b];
			}
		}
		PlayGame.run(1000); // GuanKaGame shows the boxes; the save ends
		return paid;
	}

	@Test
	public void stageBoxesComeOnlyWhenPaid() throws Exception {
		int[] rest = new int[PropData.propsNum.length];
		assertFalse(claimAll(2, rest));
		assertArrayEquals("unpaid, nothing", new int[rest.length], rest);
		assertTrue(claimAll(1, rest));
		assertArrayEquals("paid, the five boxes and no more", new int[rest.length], rest);
	}

	@Test
	public void claimAllAsksTenYuanInSightOfItsButtons() throws Exception {
		PlayGame.start();
		wonStage().keyDown(KeyEvent.KEYCODE_DPAD_CENTER);
		PlayGame.run(1000);// the won stage's save ends
		assertTrue(MainActivity.msg.getMsgInfo().contains("信息费10元"));
		// 确认's top, where the boxes were drawn
		Bitmap button = ((BitmapImage) ImageCreat.createImage("/ui/jmian12.png")).getBitmap();
		assertEquals(button.getPixel(55, 5), PlayGame.screen.getPixel((int) (330 * MainActivity.sx), (int) (500 * MainActivity.sy)));
	}

	@Test
	public void paidGemPetsOpenTheirPage() throws Exception {
		MainActivity a = PlayGame.start();
		MainActivity.gsurface.process_set(MainCanvas.GAMEUI_PETWORLD);
		PlayGame.run(PlayGame.INTERVAL);
		tap(a, 900, 612);// 宝石之源: chosen, then bought
		tap(a, 900, 612);
		tap(a, 375, 525);
		assertTrue(MainActivity.msg.getMsgInfo().contains("信息费10元"));
		GameInterface.testResult = 1;
		tap(a, 375, 525);
		assertEquals(MainCanvas.GAMEUI_GEMPET, MainActivity.gsurface.screen_index);
		PlayGame.run(3000);
		assertFalse("购买成功 drawn and closed in its time", MainActivity.msg.isShow());

		int pets = SavePetData.getNum();
		tap(a, 440, 625);// 捕捉
		assertEquals(pets + 1, SavePetData.getNum());
		PlayGame.run(1000);// the save ends, 恭喜你捕捉萌宠成功 shows
		tap(a, 638, 525);// its 确认
		tap(a, 1220, 40);// 返回, then yes to 是否退出抓捕萌宠界面
		tap(a, 638, 525);
		assertEquals(MainCanvas.GAMEUI_PETWORLD, MainActivity.gsurface.screen_index);
	}

	@Test
	public void paidEpicPetsAreCaughtByATapOnTheirCell() throws Exception {
		MainActivity a = PlayGame.start();
		MainActivity.gsurface.process_set(MainCanvas.GAMEUI_PETWORLD);
		PlayGame.run(PlayGame.INTERVAL);
		tap(a, 390, 612);// 传说之地, chosen from the start: bought
		tap(a, 375, 525);
		GameInterface.testResult = 1;
		tap(a, 375, 525);
		assertEquals(MainCanvas.GAMEUI_EPICPET, MainActivity.gsurface.screen_index);
		PlayGame.run(3000);
		PropData.propsNum[2] = 3;
		tap(a, 300, 265);// the first pet, near its cell's top edge
		assertEquals(2, PropData.propsNum[2]);
	}
}
