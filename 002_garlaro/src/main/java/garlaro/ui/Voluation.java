package garlaro.ui;

import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.NeedSaveData;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

/**
 * Save slot choice. Slot i spans x slotX + slotWidh * i to that plus slotW and y slotY to slotY +
 * slotH, so the three centres are (280, 380), (660, 380) and (1040, 380). Choosing a slot has
 * MainCanvas load it (loginVolua, then voluation()); once jinDu reaches 30 the game goes on to the
 * new-game intro, or to the hub when the opening is already passed.
 */
public class Voluation implements Father {
	/** The name of a slot never played. */
	public static final String EMPTY = "无存档";
	/** jinDu once MainCanvas.voluation() has read every section. */
	public static final int LOADED = 30;

	public int slotX = 130;
	public int slotY = 200;
	public int slotW = 300;
	public int slotH = 360;
	public int slotWidh = 380;

	public MainCanvas mc;
	public DrawBack drawBack;
	public BtnFocus btnFocus;
	public Message msg;
	public int index;
	/** A slot was asked for and MainCanvas has not finished reading it. */
	public boolean isLoading;
	private Image jmian01, jmian03, jmian04;

	public Voluation(MainCanvas mc) {
		this.mc = mc;
	}

	public void init() {
		msg = new Message();
		btnFocus = new BtnFocus();
		drawBack = new DrawBack("", 3);
		index = MainCanvas.gameLoginNum >= 0 && MainCanvas.gameLoginNum < 3 ? MainCanvas.gameLoginNum
				: 0;
		isLoading = false;
		initData();
	}

	public void initData() {
		jmian01 = ImageCreat.createImage("/ui/jmian01.png");
		jmian03 = ImageCreat.createImage("/ui/jmian03.png");
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
	}

	public void free() {
		if (btnFocus != null) {
			btnFocus.free();
			btnFocus = null;
		}
		if (msg.isShow()) {
			msg.closeMsg();
		}
	}

	/**
	 * Waits for volua_run to read the slot: it clears loginVolua after voluation(), which leaves
	 * jinDu at 30 when every section was read.
	 */
	public void run() {
		if (isLoading && !mc.loginVolua) {
			isLoading = false;
			if (mc.jinDu < LOADED) {
				msg.setMsg("读取存档失败", (byte) 1, 0);
				msg.showMsg();
			} else {
				enterGame();
			}
		}
	}

	/**
	 * Names a new slot, stamps its time and saves the header with it, then starts the intro or the
	 * hub.
	 */
	private void enterGame() {
		int slot = MainCanvas.gameLoginNum;
		if (EMPTY.equals(MainCanvas.gameName[slot])) {
			MainCanvas.gameName[slot] = "玩家" + (slot + 1);
		}
		// The header is comma separated, so the time has no comma.
		MainCanvas.gameTime[slot] = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		MainCanvas.saveData.saveShopData(0, 0, 0);
		MainCanvas.saveData.start();
		if (NeedSaveData.isPassKaiPian()) {
			mc.process_set(MainCanvas.GAMEUI_MODE);
		} else {
			mc.process_set(MainCanvas.GAMEUI_GAMESTART);
		}
	}

	private void choose(int slot) {
		MainCanvas.playClickSound();
		index = slot;
		MainCanvas.gameLoginNum = slot;
		mc.jinDu = 0;
		isLoading = true;
		mc.loginVolua = true;
	}

	public void draw(Graphics g) {
		drawBack.draw(g);
		Tools.drawImage(g, jmian01, MainMIDlet.WIDTH / 2 - jmian01.getWidth() / 2, 0, false);
		Tools.drawString(g, "选择存档", MainMIDlet.WIDTH / 2, 20, 0xffffff, 40, true, 0x000000, 1);
		Tools.drawSquares(g, jmian04, 1116, 540, 80, 150 + Tools.OFFSET_Y);
		for (int i = 0; i < 3; i++) {
			int x = slotX + slotWidh * i;
			int cx = x + slotW / 2;
			Tools.drawSquares(g, jmian03, slotW, slotH, x, slotY + Tools.OFFSET_Y);
			Tools.drawString(g, "存档" + (i + 1), cx, slotY + 30, 0xffff00, 40, true, 0x000000, 1);
			Tools.drawString(g, MainCanvas.gameName[i], cx, slotY + 130, 0xffffff, 35, false, 0, 1);
			if (EMPTY.equals(MainCanvas.gameName[i])) {
				Tools.drawString(g, "开始新游戏", cx, slotY + 250, 0xffffff, 30, false, 0, 1);
			} else {
				Tools.drawString(g, "继续游戏", cx, slotY + 250, 0xffffff, 30, false, 0, 1);
				if (!"null".equals(MainCanvas.gameTime[i])) {
					Tools.drawString(g, MainCanvas.gameTime[i], cx, slotY + 200, 0xcccccc, 24, false,
							0, 1);
				}
			}
		}
		btnFocus.draw(g, slotW, slotH, slotX + slotWidh * index, slotY + Tools.OFFSET_Y);
		drawBack.drawUp(g);
		if (isLoading) {
			Tools.drawBackground(g);
			Tools.drawString(g, "正在读取存档 " + mc.jinDu * 100 / LOADED + "%", MainMIDlet.WIDTH / 2,
					340, 0xffffff, 40, true, 0x000000, 1);
		}
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	public void keyDown(MotionEvent e) {
		if (isLoading) {
			return;
		}
		if (msg.isShow()) {
			if (msg.isOnButton(e)) {
				msg.closeMsg();
			}
			return;
		}
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		if (e.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < 3; i++) {
				int sx = slotX + slotWidh * i;
				if (x > sx && x < sx + slotW && y > slotY && y < slotY + slotH) {
					choose(i);
					return;
				}
			}
		}
		if (drawBack.isKeyDown(e)) {
			MainCanvas.playClickSound();
			mc.process_set(MainCanvas.SCREEN_MENU);
		}
	}

	public void keyDown(int keyCode) {
		if (isLoading) {
			return;
		}
		if (msg.isShow()) {
			if (keyCode == 23 || keyCode == 4) {
				MainCanvas.playClickSound();
				msg.closeMsg();
			}
			return;
		}
		switch (keyCode) {
		case 19:
		case 21:
			MainCanvas.playQieHuan();
			if (index > 0) {
				index--;
			}
			break;
		case 20:
		case 22:
			MainCanvas.playQieHuan();
			if (index < 2) {
				index++;
			}
			break;
		case 23:
			choose(index);
			break;
		case 4:
			MainCanvas.playClickSound();
			mc.process_set(MainCanvas.SCREEN_MENU);
			break;
		}
	}

	public void keyUp(int keyCode) {
	}
}
