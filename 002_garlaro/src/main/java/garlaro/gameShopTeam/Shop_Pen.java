package garlaro.gameShopTeam;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.NeedSaveData;
import garlaro.gameBase.BtnFocus;
import garlaro.gameUI.GameShop;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

/**
 * The shop's 招财猫 tab (GameShop state PEN, which its two tabs do not reach): once a day the
 * lucky cat draws MIN_JIN..MAX_JIN crystals, which is the daily task "招财猫吸金1次"
 * (MOVE_CARD[10] goes from 0 to 1). The button is at x 690, y 400, 300 x 100 (design).
 */
public class Shop_Pen implements Father {
	public static final int MIN_JIN = 10, MAX_JIN = 50;
	public int butX = 690, butY = 400, butW = 300, butH = 100;

	public GameShop gameShop;
	public BtnFocus btnFocus;
	private Image jmian12, sjs;

	public Shop_Pen(GameShop gameShop) {
		this.gameShop = gameShop;
		init();
		initData();
	}

	public void init() {
		btnFocus = new BtnFocus();
	}

	public void initData() {
		jmian12 = ImageCreat.createImage("/ui/jmian12.png");
		sjs = ImageCreat.createImage("/ui/sjs.png");
	}

	public void free() {
	}

	public void run() {
	}

	/** Whether the cat has drawn today (the daily reset clears MOVE_CARD[10]). */
	public static boolean isUsed() {
		return NeedSaveData.MOVE_CARD[10] != 0;
	}

	/** Draws today's crystals, once. */
	public void xiJin() {
		if (isUsed()) {
			MainCanvas.playWeiJieSuo();
			gameShop.msg.setMsg("招财猫今天已经吸过金了，明天再来吧", Message.TYPE_TIPS, 0);
		} else {
			MainCanvas.playChengGong();
			int jin = Tools.nextInt(MIN_JIN, MAX_JIN);
			NeedSaveData.MOVE_CARD[10] = 1;
			NeedSaveData.addMoney(jin);
			MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
			MainCanvas.saveData.start();
			gameShop.msg.setMsg("招财猫吸来了" + jin + "水晶", Message.TYPE_TIPS, 0);
		}
		gameShop.msg.showMsg();
	}

	public void draw(Graphics g) {
		Tools.drawString(g, "招财猫", 317, 250, 0xffff00, 40, true, 0x000000, 1);
		Tools.drawString(g, "每天可以让招财猫吸金一次，随机获得" + MIN_JIN + "~" + MAX_JIN + "水晶。", 150, 330, 330,
				0xffffff, 28);
		Tools.drawImage(g, sjs, 700, 300, false);
		Tools.drawString(g, isUsed() ? "今天已吸金" : "今天还可以吸金1次", 760, 305, 0xffffff, 32, false, 0, 0);
		Tools.drawSquares(g, jmian12, butW, butH, butX, butY + Tools.OFFSET_Y);
		Tools.drawString(g, "吸  金", butX + butW / 2, butY + 28, isUsed() ? 0x999999 : 0xffffff, 40, true,
				0x000000, 1);
		if (gameShop.focusState == 1 && btnFocus != null) {
			btnFocus.draw(g, butW, butH, butX, butY);
		}
	}

	public void keyDown(MotionEvent e) {
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		if (e.getAction() == MotionEvent.ACTION_UP && x > butX && x < butX + butW && y > butY
				&& y < butY + butH) {
			xiJin();
		}
	}

	public void keyDown(int keyCode) {
		if (keyCode == 23) {
			xiJin();
		} else if (keyCode == 4) {
			MainCanvas.playClickSound();
			gameShop.focusState = 0;
		}
	}

	public void keyUp(int keyCode) {
	}
}
