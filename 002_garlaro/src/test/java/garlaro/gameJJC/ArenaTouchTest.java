package garlaro.gameJJC;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import javax.microedition.lcdui.Graphics;

import garlaro.data.AddPetData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.game.Freestyle;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.utils.ImageCreat;
import scene.ResManager;

/**
 * The arena (screen 19) by touch: leaving a fight, the confirm dialogs of the lost match, and
 * the crystal shop reached from a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ArenaTouchTest {
	private static final float[] YES = { 375, 525 }, NO = { 920, 525 };
	private MainCanvas mc;
	private Graphics g;
	private String pets;
	private int[][] saved;

	@Before
	public void setUp() {
		pets = SavePetData.getAllToString();
		saved = new int[][] { NeedSaveData.SHOP_NUM.clone(), PropData.propsNum.clone(),
				NeedSaveData.TECHE_GUANKA.clone() };
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		MainActivity.gactivity = activity;
		ImageCreat.setAssets(activity.getAssets());
		ResManager.setAssets(activity.getAssets());
		mc = new MainCanvas(activity, null);
		g = new Graphics(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)), new Paint());
		// one pet against the first team; no stage played yet
		NeedSaveData.TECHE_GUANKA[0] = 1;
		NeedSaveData.SHOP_NUM[0] = 1000;
		NeedSaveData.SHOP_NUM[2] = 1;
		PropData.propsNum[5] = 0;
		PetData mine = AddPetData.normalPetData(0, 3, 50);
		SavePetData.addPetData(mine);
		NeedSaveData.SHOP_NUM[4] = mine.getPetAllId();
		NeedSaveData.SHOP_NUM[5] = NeedSaveData.SHOP_NUM[6] = -1;
		mc.petAllId = 0;
		MainCanvas.guanKaNum = MainCanvas.guanKaNumDa = 0;
		mc.process_set(MainCanvas.SCREEN_JJCGAME);
		for (int i = 0; i < 3000 && !fighting(); i++) {
			frame();
			SystemClock.sleep(1);
		}
		assertTrue(fighting());
	}

	@After
	public void tearDown() {
		SavePetData.makeAllInfo(pets);
		System.arraycopy(saved[0], 0, NeedSaveData.SHOP_NUM, 0, saved[0].length);
		System.arraycopy(saved[1], 0, PropData.propsNum, 0, saved[1].length);
		System.arraycopy(saved[2], 0, NeedSaveData.TECHE_GUANKA, 0, saved[2].length);
		MainCanvas.sendSaving = false;
	}

	private boolean fighting() {
		Freestyle f = mc.jjcGame == null ? null : mc.jjcGame.freestyle;
		return f != null && f.state == Freestyle.IMGFIGHT_STATE && !f.isCanDraw;
	}

	private void frame() {
		mc.process_tick();
		mc.draw(g);
	}

	private void touch(int action, float[] at) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, at[0], at[1], 0);
		mc.onTouchEvent(e);
		e.recycle();
	}

	private void tap(float[] at) {
		touch(MotionEvent.ACTION_DOWN, at);
		touch(MotionEvent.ACTION_UP, at);
		frame();
	}

	@Test
	public void leavingAnArenaFightByTouchGoesBackToTheArena() {
		mc.jjc_key_down(4);// pause: "leave?"
		frame();
		tap(YES);
		assertEquals(MainCanvas.GAMEUI_PVP, mc.screen_index);
	}

	@Test
	public void onlyATouchOnAButtonAnswersTheLostMatchsDialogs() {
		JJCGame jjc = mc.jjcGame;
		jjc.changeState(JJCGame.LOSE);
		frame();
		float[] oneKeyWin = { 428, 500 }, revive = { 638, 500 };
		tap(oneKeyWin);// the selected button: 一键过关, 800
		assertEquals(5, jjc.msg.getMsgEvent());
		tap(NO);
		assertFalse(jjc.msg.isShow());
		tap(revive);
		tap(revive);// selected, then pressed: 满血复活, 400
		assertEquals(0, jjc.msg.getMsgEvent());

		touch(MotionEvent.ACTION_DOWN, YES);// a finger down on 确认 is no answer yet
		touch(MotionEvent.ACTION_UP, new float[] { 640, 300 });// nor a release beside it
		frame();
		assertTrue(jjc.msg.isShow());
		assertEquals(1000, NeedSaveData.getJinBi());
		tap(YES);
		assertFalse(jjc.msg.isShow());
		assertEquals(600, NeedSaveData.getJinBi());
		for (int i = 0; i < 100 && jjc.state == JJCGame.LOSE; i++) {
			frame();
		}
		assertFalse(MainCanvas.sendSaving);
		assertNotEquals(JJCGame.LOSE, jjc.state);// saved, the match goes on
	}

	@Test
	public void theShopOpenedFromAnArenaDialogReturnsToTheArena() {
		JJCGame jjc = mc.jjcGame;
		jjc.msg.setMsg("", (byte) 2, 9);// a dialog with no purpose of its own: 确认 goes to the shop
		jjc.msg.showMsg();
		frame();
		tap(YES);
		assertEquals(MainCanvas.SCREEN_SHOP, mc.screen_index);
		mc.shop_key_down(4);// the gift pack over the shop, then the shop
		mc.shop_key_down(4);
		assertEquals(MainCanvas.SCREEN_JJCGAME, mc.screen_index);
		assertSame(jjc, mc.jjcGame);
		frame();
		assertTrue(fighting());
	}
}
