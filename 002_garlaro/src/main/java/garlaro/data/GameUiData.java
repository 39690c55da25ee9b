/*
 * Runs each screen through one object held in a field of the shared MainCanvas. An init builds
 * that object. Run, draw and the two key_down overloads, one for a touch MotionEvent and one for a
 * key code, pass straight to it. A free releases it, clears the field, then empties the image and
 * animation caches. Calls must keep that order, because apart from the guide's, run, draw and
 * key_down read the field with no null check. Two screens work differently: the guide and the pet
 * world keep their object after free, and the pet world is never built here, only set up again on
 * entry.
 */
package garlaro.data;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

import scene.ResManager;

import garlaro.gameFuBen.GuanKaChoose;
import garlaro.gameJJC.JJCChoose;
import garlaro.gamePetWorld.GameEpicPet;
import garlaro.gamePetWorld.GameGemPet;
import garlaro.gameUI.GameBag;
import garlaro.gameUI.GameChou;
import garlaro.gameUI.GameCollect;
import garlaro.gameUI.GameEgg;
import garlaro.gameUI.GameLao;
import garlaro.gameUI.GameMode;
import garlaro.gameUI.GamePaiMai;
import garlaro.gameUI.GameRenWu;
import garlaro.gameUI.GameShop;
import garlaro.gameUI.GameStart;
import garlaro.main.MainCanvas;
import garlaro.utils.DDeBug;
import garlaro.utils.ImageCreat;

/**
 * The screens 9..24 that MainCanvas runs through this class: X_init builds the screen into its
 * MainCanvas field, X_run, X_draw and X_key_down pass the tick, the frame and the input on, and
 * X_free drops it with every cached image and animation, as MainCanvas does for its own screens.
 */
public class GameUiData {
	/**
	 * The canvas whose screen fields every method here reads and writes; this object keeps no
	 * screen state of its own.
	 */
	public MainCanvas mc;

	public GameUiData(MainCanvas mc) {
		this.mc = mc;
	}

	/** Leaving a screen: the next one loads its own images and animations. */
	private void freeRes() {
		// Each X_free calls this after the screen's own free, so the ImageCreat images and the
		// ResManager animations are dropped together before the next screen loads.
		ImageCreat.removeAllImage();
		ResManager.removeAll();
	}

	/****************************************** 沙盘 ******************************************/

	public void mode_init() {
		// This overwrites the field; an earlier GameMode is released only by mode_free.
		mc.gameMode = new GameMode(mc);
	}

	public void mode_run() {
		mc.gameMode.run();
	}

	public void mode_draw(Graphics g) {
		mc.gameMode.draw(g);
	}

	/**
	 * Touch input. The int overload below takes key codes, and both forward the value unchanged.
	 */
	public void mode_key_down(MotionEvent event) {
		mc.gameMode.keyDown(event);
	}

	public void mode_key_down(int keyCode) {
		mc.gameMode.keyDown(keyCode);
	}

	/**
	 * The field is dereferenced with no check, so this must follow mode_init, and a second call
	 * without a new init finds it null.
	 */
	public void mode_free() {
		DDeBug.pl("清空gameMode界面");
		mc.gameMode.free();
		mc.gameMode = null;
		freeRes();
	}

	/****************************************** 商店 ******************************************/

	/** from: the screen the shop returns to (9 the hub, else through otherBack). */
	public void shop_init(int from) {
		mc.gameShop = new GameShop(mc, from);
	}

	public void shop_run() {
		mc.gameShop.run();
	}

	public void shop_draw(Graphics g) {
		mc.gameShop.draw(g);
	}

	public void shop_key_down(MotionEvent event) {
		mc.gameShop.keyDown(event);
	}

	public void shop_key_down(int keyCode) {
		mc.gameShop.keyDown(keyCode);
	}

	public void shop_free() {
		DDeBug.pl("清空gameShop界面");
		// The shop is freed only when present, so calling this after the shop has already gone
		// still empties the caches.
		if (mc.gameShop != null) {
			mc.gameShop.free();
			mc.gameShop = null;
		}
		freeRes();
	}

	/****************************************** 行囊 ******************************************/

	public void bag_init() {
		mc.gameBag = new GameBag(mc);
	}

	public void bag_run() {
		mc.gameBag.run();
	}

	public void bag_draw(Graphics g) {
		mc.gameBag.draw(g);
	}

	public void bag_key_down(MotionEvent event) {
		mc.gameBag.keyDown(event);
	}

	public void bag_key_down(int keyCode) {
		mc.gameBag.keyDown(keyCode);
	}

	public void bag_free() {
		DDeBug.pl("清空gameBag界面");
		mc.gameBag.free();
		mc.gameBag = null;
		freeRes();
	}

	/****************************************** 竞技场 ******************************************/

	public void pvp_init() {
		mc.gamePvp = new JJCChoose(mc);
	}

	public void pvp_run() {
		mc.gamePvp.run();
	}

	public void pvp_draw(Graphics g) {
		mc.gamePvp.draw(g);
	}

	public void pvp_key_down(MotionEvent event) {
		mc.gamePvp.keyDown(event);
	}

	public void pvp_key_down(int keyCode) {
		mc.gamePvp.keyDown(keyCode);
	}

	/**
	 * Like most frees here, it needs a live screen object, so it must come after pvp_init.
	 */
	public void pvp_free() {
		DDeBug.pl("清空gamePvp界面");
		mc.gamePvp.free();
		mc.gamePvp = null;
		freeRes();
	}

	/****************************************** 命运乐园 ******************************************/

	public void chou_init() {
		mc.gameChou = new GameChou(mc);
	}

	public void chou_run() {
		mc.gameChou.run();
	}

	public void chou_draw(Graphics g) {
		mc.gameChou.draw(g);
	}

	public void chou_key_down(MotionEvent event) {
		mc.gameChou.keyDown(event);
	}

	public void chou_key_down(int keyCode) {
		mc.gameChou.keyDown(keyCode);
	}

	public void chou_free() {
		DDeBug.pl("清空gameChou界面");
		mc.gameChou.free();
		mc.gameChou = null;
		freeRes();
	}

	/****************************************** 任务 ******************************************/

	public void renWu_init() {
		mc.gameRenWu = new GameRenWu(mc);
	}

	public void renWu_run() {
		mc.gameRenWu.run();
	}

	public void renWu_draw(Graphics g) {
		mc.gameRenWu.draw(g);
	}

	public void renWu_key_down(MotionEvent event) {
		mc.gameRenWu.keyDown(event);
	}

	public void renWu_key_down(int keyCode) {
		mc.gameRenWu.keyDown(keyCode);
	}

	public void renWu_free() {
		DDeBug.pl("清空gameRenWu界面");
		mc.gameRenWu.free();
		mc.gameRenWu = null;
		freeRes();
	}

	/****************************************** 拍卖行 ******************************************/

	public void paiMai_init() {
		mc.gamePaiMai = new GamePaiMai(mc);
	}

	public void paiMai_run() {
		mc.gamePaiMai.run();
	}

	public void paiMai_draw(Graphics g) {
		mc.gamePaiMai.draw(g);
	}

	public void paiMai_key_down(MotionEvent event) {
		mc.gamePaiMai.keyDown(event);
	}

	public void paiMai_key_down(int keyCode) {
		mc.gamePaiMai.keyDown(keyCode);
	}

	public void paiMai_free() {
		DDeBug.pl("清空gamePaiMai界面");
		mc.gamePaiMai.free();
		mc.gamePaiMai = null;
		freeRes();
	}

	/****************************************** 扭蛋 ******************************************/

	public void egg_init() {
		mc.gameEgg = new GameEgg(mc);
	}

	public void egg_run() {
		mc.gameEgg.run();
	}

	public void egg_draw(Graphics g) {
		mc.gameEgg.draw(g);
	}

	public void egg_key_down(MotionEvent event) {
		mc.gameEgg.keyDown(event);
	}

	public void egg_key_down(int keyCode) {
		mc.gameEgg.keyDown(keyCode);
	}

	public void egg_free() {
		DDeBug.pl("清空gameEgg界面");
		mc.gameEgg.free();
		mc.gameEgg = null;
		freeRes();
	}

	/****************************************** 大转轮 ******************************************/

	public void lao_init() {
		mc.gameLao = new GameLao(mc);
	}

	public void lao_run() {
		mc.gameLao.run();
	}

	public void lao_draw(Graphics g) {
		mc.gameLao.draw(g);
	}

	public void lao_key_down(MotionEvent event) {
		mc.gameLao.keyDown(event);
	}

	public void lao_key_down(int keyCode) {
		mc.gameLao.keyDown(keyCode);
	}

	public void lao_free() {
		DDeBug.pl("清空gameLao界面");
		mc.gameLao.free();
		mc.gameLao = null;
		freeRes();
	}

	/****************************************** 关卡选择 ******************************************/

	public void guanKa_init() {
		mc.guanKaChoose = new GuanKaChoose(mc);
	}

	public void guanKa_run() {
		mc.guanKaChoose.run();
	}

	public void guanKa_draw(Graphics g) {
		mc.guanKaChoose.draw(g);
	}

	public void guanKa_key_down(MotionEvent event) {
		mc.guanKaChoose.keyDown(event);
	}

	public void guanKa_key_down(int keyCode) {
		mc.guanKaChoose.keyDown(keyCode);
	}

	public void guanKa_free() {
		DDeBug.pl("清空guanKaChoose界面");
		mc.guanKaChoose.free();
		mc.guanKaChoose = null;
		freeRes();
	}

	/****************************************** 新手引导 ******************************************/

	/** Screen 20; GameStart shows itself through mc.isGameStart, which it sets. */
	public void gameStart_init() {
		mc.gameStart = new GameStart(mc);
	}

	public void gameStart_run() {
		// The guide's run, draw and key_down each check for null, unlike the other screens, so a
		// tick or input with no guide built does nothing.
		if (mc.gameStart != null) {
			mc.gameStart.run();
		}
	}

	public void gameStart_draw(Graphics g) {
		if (mc.gameStart != null) {
			mc.gameStart.draw(g);
		}
	}

	public void gameStart_key_down(MotionEvent event) {
		if (mc.gameStart != null) {
			mc.gameStart.keyDown(event);
		}
	}

	public void gameStart_key_down(int keyCode) {
		if (mc.gameStart != null) {
			mc.gameStart.keyDown(keyCode);
		}
	}

	/**
	 * Leaving screen 20 for the first fight. The guide is kept: the won fight shows its last step
	 * through mc.gameStart.changeState(3), which loads its images again.
	 */
	public void gameStart_free() {
		DDeBug.pl("清空gameStart界面");
		if (mc.gameStart != null) {
			mc.gameStart.free();
		}
		// freeRes runs whether or not a guide exists, while mc.gameStart itself stays set.
		freeRes();
	}

	/****************************************** 图鉴 ******************************************/

	/** from: the screen the collection returns to. */
	public void gameCollect_init(int from) {
		mc.gameCollect = new GameCollect(mc, from);
	}

	public void gameCollect_run() {
		mc.gameCollect.run();
	}

	public void gameCollect_draw(Graphics g) {
		mc.gameCollect.draw(g);
	}

	public void gameCollect_key_down(MotionEvent event) {
		mc.gameCollect.keyDown(event);
	}

	public void gameCollect_key_down(int keyCode) {
		mc.gameCollect.keyDown(keyCode);
	}

	public void gameCollect_free() {
		DDeBug.pl("清空gameCollect界面");
		// As with the shop, the collection's free is skipped when nothing is built, but the caches
		// are still emptied.
		if (mc.gameCollect != null) {
			mc.gameCollect.free();
			mc.gameCollect = null;
		}
		freeRes();
	}

	/****************************************** 传说之地 ******************************************/

	public void epicPet_init() {
		// GameEpicPet receives whatever mc.gameShop holds at this moment, which is null once
		// shop_free has run, because that method clears the field.
		mc.gameEpicPet = new GameEpicPet(mc, mc.gameShop);
	}

	public void epicPet_run() {
		mc.gameEpicPet.run();
	}

	public void epicPet_draw(Graphics g) {
		mc.gameEpicPet.draw(g);
	}

	public void epicPet_key_down(MotionEvent event) {
		mc.gameEpicPet.keyDown(event);
	}

	public void epicPet_key_down(int keyCode) {
		mc.gameEpicPet.keyDown(keyCode);
	}

	public void epicPet_free() {
		// The epic screen is freed unchecked, so a GameEpicPet must have been built by
		// epicPet_init.
		mc.gameEpicPet.free();
		mc.gameEpicPet = null;
		freeRes();
	}

	/****************************************** 宝石之源 ******************************************/

	public void gemPet_init() {
		mc.gameGemPet = new GameGemPet(mc);
	}

	public void gemPet_run() {
		mc.gameGemPet.run();
	}

	public void gemPet_draw(Graphics g) {
		mc.gameGemPet.draw(g);
	}

	public void gemPet_key_down(MotionEvent event) {
		mc.gameGemPet.keyDown(event);
	}

	public void gemPet_key_down(int keyCode) {
		mc.gameGemPet.keyDown(keyCode);
	}

	public void gemPet_free() {
		DDeBug.pl("清空gameGemPet界面");
		mc.gameGemPet.free();
		mc.gameGemPet = null;
		freeRes();
	}

	/****************************************** 宝宝仓库 ******************************************/

	/**
	 * MainCanvas builds the pet world once and keeps it (a payment's answer reaches it at any
	 * time), so entering only loads its images again and rereads its tab.
	 */
	public void petWorld_init() {
		// mc.gamePetWorld must already exist, because this method never builds one; initData runs
		// before init on the kept instance.
		mc.gamePetWorld.initData();
		mc.gamePetWorld.init();
	}

	public void petWorld_run() {
		mc.gamePetWorld.run();
	}

	public void petWorld_draw(Graphics g) {
		mc.gamePetWorld.draw(g);
	}

	public void petWorld_key_down(MotionEvent event) {
		mc.gamePetWorld.keyDown(event);
	}

	public void petWorld_key_down(int keyCode) {
		mc.gamePetWorld.keyDown(keyCode);
	}

	public void petWorld_free() {
		DDeBug.pl("清空gamePetWorld界面");
		// The field is not cleared, so the same pet world is there for the next petWorld_init;
		// only its own free and the shared caches run.
		mc.gamePetWorld.free();
		freeRes();
	}
}
