package garlaro.ui;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.gameBase.BtnFocus;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.GameAudio;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

/**
 * Main menu: a column of seven buttons over the logo. Button i spans x menuX to menuX + menuW and
 * y menuY + menuWidh * i to that plus menuH; the first is at y 150 to 216, the last at 618 to 684.
 */
public class MainMenu implements Father {
	public static final int START = 0;// 开始游戏
	public static final int HELP = 1;// 帮助
	public static final int ABOUT = 2;// 关于
	public static final int RANK = 3;// 排行榜
	public static final int MORE = 4;// 更多游戏
	public static final int SOUND = 5;// 音效开关
	public static final int EXIT = 6;// 退出

	public String[] menuStr = { "开始游戏", "游戏帮助", "关于游戏", "排行榜", "更多游戏", "音效",
			"退出游戏" };

	public int menuX = 490;
	public int menuY = 150;
	public int menuW = 300;
	public int menuH = 66;
	public int menuWidh = 78;

	public MainCanvas mc;
	public BtnFocus btnFocus;
	public Message msg;
	public int index;
	/** The button under the finger between ACTION_DOWN and ACTION_UP, -1 for none. */
	public int downIndex = -1;
	private Image bg, jmian03, jmian00;

	/**
	 * baoCun tells where the menu is entered from: 1 back from the top-up screen, 2 back from the
	 * ranking. The focus starts on the button that led there.
	 */
	public MainMenu(MainCanvas mc, int baoCun) {
		this.mc = mc;
		init();
		initData();
		if (baoCun == 2) {
			index = RANK;
		}
		mc.baoCun = 0;
	}

	public void init() {
		msg = new Message();
		btnFocus = new BtnFocus();
		index = START;
	}

	public void initData() {
		bg = ImageCreat.createImage("/pig/logo1.jpg");
		jmian03 = ImageCreat.createImage("/ui/jmian03.png");
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
	}

	public void free() {
		if (btnFocus != null) {
			btnFocus.free();
			btnFocus = null;
		}
		if (msg.isShow()) {
			msg.closeMsg();
		}
		bg = null;
		jmian03 = null;
		jmian00 = null;
	}

	public void run() {
	}

	public void draw(Graphics g) {
		Tools.fillRect(g, 0, 0, MainMIDlet.WIDTH, MainMIDlet.HEIGHT, 0x000000);
		Tools.drawSquares(g, bg, MainMIDlet.WIDTH, MainMIDlet.HEIGHT, 0, 0);
		for (int i = 0; i < menuStr.length; i++) {
			int y = menuY + menuWidh * i;
			Tools.drawSquares(g, i == downIndex ? jmian00 : jmian03, menuW, menuH, menuX, y);
			Tools.drawString(g, getName(i), menuX + menuW / 2, y + (menuH - 35) / 2, 0xffffff,
					35, true, 0x000000, 1);
		}
		if (btnFocus != null) {
			btnFocus.draw(g, menuW, menuH, menuX, menuY + menuWidh * index);
		}
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	public String getName(int i) {
		if (i == SOUND) {
			// isHaveMusic 0 means sound is on.
			return MainCanvas.isHaveMusic == 0 ? "音效：开" : "音效：关";
		}
		return menuStr[i];
	}

	/** The button at (x, y) in design coordinates, -1 for none. */
	public int getButton(float x, float y) {
		for (int i = 0; i < menuStr.length; i++) {
			int by = menuY + menuWidh * i;
			if (x > menuX && x < menuX + menuW && y > by && y < by + menuH) {
				return i;
			}
		}
		return -1;
	}

	public void keyDown(MotionEvent e) {
		if (msg.isShow()) {
			msgKey(e);
			return;
		}
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downIndex = getButton(x, y);
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			downIndex = -1;
			int i = getButton(x, y);
			if (i != -1) {
				index = i;
				doMenu();
			}
		}
	}

	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			msgKey(keyCode);
			return;
		}
		switch (keyCode) {
		case 19:
		case 21:
			MainCanvas.playQieHuan();
			index = index > 0 ? index - 1 : menuStr.length - 1;
			break;
		case 20:
		case 22:
			MainCanvas.playQieHuan();
			index = index < menuStr.length - 1 ? index + 1 : 0;
			break;
		case 23:
			doMenu();
			break;
		case 4:
			MainCanvas.playClickSound();
			askExit();
			break;
		}
	}

	public void keyUp(int keyCode) {
	}

	private void doMenu() {
		MainCanvas.playClickSound();
		switch (index) {
		case START:
			mc.process_set(MainCanvas.SCREEN_VOLUETION);
			break;
		case HELP:
			// Help is an overlay, so the menu stays built and otherBack returns to it.
			mc.otherFrom(MainCanvas.SCREEN_HELP, 0);
			break;
		case ABOUT:
			mc.otherFrom(MainCanvas.SCREEN_HELP, 0, true);
			break;
		case RANK:
			mc.process_set(MainCanvas.SCREEN_RANKLIST);
			break;
		case MORE:
			mc.process_set(MainCanvas.SCREEN_MOREGAME);
			break;
		case SOUND:
			changeSound();
			break;
		case EXIT:
			askExit();
			break;
		}
	}

	/**
	 * Switches music and effects. The setting lives in the save header, which is written at once.
	 */
	public void changeSound() {
		if (MainCanvas.isHaveMusic == 0) {
			MainCanvas.isHaveMusic = 1;
			MainCanvas.gameMusic.stop();
		} else {
			MainCanvas.isHaveMusic = 0;
			// play() prepares the player again after stop().
			MainCanvas.playMusic(0, true, GameAudio.MUSIC_VOLUME);
		}
		// Before any slot is loaded saveStr is empty; slot -1 makes sendSave write the header
		// alone, so no slot is overwritten.
		int slot = MainCanvas.gameLoginNum;
		if (MainCanvas.saveData.saveStr[0] == null) {
			MainCanvas.gameLoginNum = -1;
		}
		MainCanvas.sendSaveData();
		MainCanvas.gameLoginNum = slot;
	}

	private void askExit() {
		msg.setMsg("是否退出游戏?", (byte) 2, 1);
		msg.showMsg();
	}

	private void exit() {
		MainActivity.gameQuick = true;
		MainActivity.gactivity.finish();
	}

	private void msgKey(MotionEvent e) {
		if (msg.isOnButton(e)) {
			if (msg.getMsgEvent() == 1 && msg.getCmdID() == 0) {
				msg.closeMsg();
				exit();
			} else {
				msg.closeMsg();
			}
		}
	}

	private void msgKey(int keyCode) {
		if (keyCode == 23) {
			MainCanvas.playClickSound();
			if (msg.getMsgEvent() == 1 && msg.getCmdID() == 0) {
				msg.closeMsg();
				exit();
			} else {
				msg.closeMsg();
			}
		} else {
			msg.key(keyCode);
		}
	}
}
