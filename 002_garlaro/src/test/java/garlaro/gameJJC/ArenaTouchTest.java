package garlaro.gameJJC;

import static garlaro.ui.MenuScreensTest.NO;
import static garlaro.ui.MenuScreensTest.YES;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;
import android.view.MotionEvent;

import garlaro.data.AddPetData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.game.Freestyle;
import garlaro.main.MainCanvas;
import garlaro.ui.MenuScreensTest.Game;

/**
 * The arena (screen 19) by touch: leaving a fight, the confirm dialogs of the lost match, and
 * the crystal shop reached from a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ArenaTouchTest {
	private Game game;
	private MainCanvas mc;

	@Before
	public void setUp() {
		game = new Game();
		mc = game.mc;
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
			game.frames(1);
			SystemClock.sleep(1);
		}
		assertTrue(fighting());
	}

	@After
	public void tearDown() {
		game.restore();
	}

	private boolean fighting() {
		Freestyle f = mc.jjcGame == null ? null : mc.jjcGame.freestyle;
		return f != null && f.state == Freestyle.IMGFIGHT_STATE && !f.isCanDraw;
	}

	private void touch(int action, int[] at) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, at[0], at[1], 0);
		mc.onTouchEvent(e);
		e.recycle();
	}

	@Test
	public void leavingAnArenaFightByTouchGoesBackToTheArena() {
		mc.jjc_key_down(4);// pause: "leave?"
		game.frames(1);
		game.tap(YES);
		assertEquals(MainCanvas.GAMEUI_PVP, mc.screen_index);
	}

	@Test
	public void onlyATouchOnAButtonAnswersTheLostMatchsDialogs() {
		JJCGame jjc = mc.jjcGame;
		jjc.changeState(JJCGame.LOSE);
		game.frames(1);
		int[] oneKeyWin = { 428, 500 }, revive = { 638, 500 };
		game.tap(oneKeyWin);// the selected button: 一键过关, 800
		assertEquals(5, jjc.msg.getMsgEvent());
		game.tap(NO);
		assertFalse(jjc.msg.isShow());
		game.tap(revive);
		game.tap(revive);// selected, then pressed: 满血复活, 400
		assertEquals(0, jjc.msg.getMsgEvent());

		touch(MotionEvent.ACTION_DOWN, YES);// a finger down on 确认 is no answer yet
		touch(MotionEvent.ACTION_UP, new int[] { 640, 300 });// nor a release beside it
		game.frames(1);
		assertTrue(jjc.msg.isShow());
		assertEquals(1000, NeedSaveData.getJinBi());
		game.tap(YES);
		assertFalse(jjc.msg.isShow());
		assertEquals(600, NeedSaveData.getJinBi());
		for (int i = 0; i < 100 && jjc.state == JJCGame.LOSE; i++) {
			game.frames(1);
		}
		assertFalse(MainCanvas.sendSaving);
		assertNotEquals(JJCGame.LOSE, jjc.state);// saved, the match goes on
	}

	@Test
	public void theShopOpenedFromAnArenaDialogReturnsToTheArena() {
		JJCGame jjc = mc.jjcGame;
		jjc.msg.setMsg("", (byte) 2, 9);// a dialog with no purpose of its own: 确认 goes to the shop
		jjc.msg.showMsg();
		game.frames(1);
		game.tap(YES);
		assertEquals(MainCanvas.SCREEN_SHOP, mc.screen_index);
		mc.shop_key_down(4);// the gift pack over the shop, then the shop
		mc.shop_key_down(4);
		assertEquals(MainCanvas.SCREEN_JJCGAME, mc.screen_index);
		assertSame(jjc, mc.jjcGame);
		game.frames(1);
		assertTrue(fighting());
	}
}
