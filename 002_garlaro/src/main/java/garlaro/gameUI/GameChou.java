/*
 * Shows the two entries of 命运乐园 as cards over the shared back frame and crystal count, with a
 * focus frame on the chosen one. Touch and keys both end in open, which records the entry as index
 * and switches the canvas to its toScreen screen. The back control returns to the main mode
 * screen, and the pay control opens the shop over this screen through otherFrom.
 */
package garlaro.gameUI;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.NeedSaveData;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

/**
 * 命运乐园: two entries, the egg gacha (screen 16) and the prize wheel (screen 17), which both
 * return here. Entry i spans x menuX + menuWidh * i to that plus menuW and y menuY to menuY +
 * menuH: centres (390, 400) and (890, 400).
 */
public class GameChou implements Father {
	/**
	 * Parallel with miaoShu and toScreen: entry i uses element i of all three, and name.length
	 * sets how many cards draw and touch handle.
	 */
	public String[] name = { "幸运扭蛋", "大转轮" };
	public String[] miaoShu = { "消耗水晶扭蛋，\n有机会获得珍稀萌兽", "消耗500水晶转动转轮，\n赢取各种道具" };
	public int[] toScreen = { MainCanvas.GAMEUI_ROLLEGG, MainCanvas.GAMEUI_LAOHUJI };

	/**
	 * Card i's left edge is menuX + menuWidh * i, so 190 and 690; with menuW 400 the two cards
	 * leave a 100-wide gap.
	 */
	public int menuX = 190;
	public int menuY = 200;
	public int menuW = 400;
	public int menuH = 400;
	public int menuWidh = 500;

	public MainCanvas mainCanvas;
	public DrawBack drawBack;
	public BtnFocus btnFocus;
	public int index;
	private Image jmian01, jmian03, jmian04, sjs;

	public GameChou(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		init();
		initData();
	}

	public void init() {
		drawBack = new DrawBack("", 0);
		btnFocus = new BtnFocus();
		index = 0;
	}

	public void initData() {
		jmian01 = ImageCreat.createImage("/ui/jmian01.png");
		jmian03 = ImageCreat.createImage("/ui/jmian03.png");
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		sjs = ImageCreat.createImage("/ui/sjs.png");
	}

	public void free() {
		if (btnFocus != null) {
			btnFocus.free();
			btnFocus = null;
		}
		drawBack.free();
	}

	public void run() {
	}

	public void draw(Graphics g) {
		drawBack.draw(g);
		Tools.drawImage(g, jmian01, MainMIDlet.WIDTH / 2 - jmian01.getWidth() / 2, 0, false);
		Tools.drawString(g, "命运乐园", MainMIDlet.WIDTH / 2, 20, 0xffffff, 40, true, 0x000000, 1);
		Tools.drawImage(g, sjs, 900, 90, false);
		Tools.drawString(g, "" + NeedSaveData.getJinBi(), 960, 95, 0xffffff, 35, false, 0, 0);
		Tools.drawSquares(g, jmian04, 1116, 540, 80, 150 + Tools.OFFSET_Y);
		for (int i = 0; i < name.length; i++) {
			int x = menuX + menuWidh * i;
			int cx = x + menuW / 2;
			Tools.drawSquares(g, jmian03, menuW, menuH, x, menuY + Tools.OFFSET_Y);
			Tools.drawString(g, name[i], cx, menuY + 30, 0xffff00, 40, true, 0x000000, 1);
			// The description starts 30 in from the card's left edge and is kept within menuW -
			// 60.
			Tools.drawString(g, miaoShu[i], x + 30, menuY + 160, menuW - 60, 50, 0xffffff, 30,
					false, 0);
		}
		// The frame follows index, which the arrow keys set and open records.
		btnFocus.draw(g, menuW, menuH, menuX + menuWidh * index, menuY + Tools.OFFSET_Y);
		drawBack.drawUp(g);
	}

	private void open(int i) {
		MainCanvas.playClickSound();
		index = i;
		mainCanvas.process_set(toScreen[i]);
	}

	public void keyDown(MotionEvent e) {
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		if (e.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < name.length; i++) {
				int mx = menuX + menuWidh * i;
				// A hit returns at once, so a tap on a card never reaches the back or pay checks
				// below.
				if (x > mx && x < mx + menuW && y > menuY && y < menuY + menuH) {
					open(i);
					return;
				}
			}
		}
		// Reached by taps outside both cards and by every event other than a release; DrawBack
		// decides whether the touch is on its back or pay control.
		if (drawBack.isKeyDown(e)) {
			MainCanvas.playClickSound();
			mainCanvas.process_set(MainCanvas.GAMEUI_MODE);
		} else if (drawBack.isKeyDownPay(e)) {
			MainCanvas.playClickSound();
			mainCanvas.otherFrom(MainCanvas.SCREEN_SHOP, 0);
		}
	}

	public void keyDown(int keyCode) {
		switch (keyCode) {
		// With two entries, up and left always pick the first and down and right the second, with
		// no wrap.
		case 19:
		case 21:
			MainCanvas.playQieHuan();
			index = 0;
			break;
		case 20:
		case 22:
			MainCanvas.playQieHuan();
			index = 1;
			break;
		case 23:
			open(index);
			break;
		case 4:
			MainCanvas.playClickSound();
			mainCanvas.process_set(MainCanvas.GAMEUI_MODE);
			break;
		}
	}

	public void keyUp(int keyCode) {
	}
}
