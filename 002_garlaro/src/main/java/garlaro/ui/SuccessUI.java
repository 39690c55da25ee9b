/*
 * Shows the "more games" notice and sends the player back to the main menu. The constructor first
 * makes drawBack and btnFocus, then loads the three panel images. draw paints, in order: the
 * background, the title bar, the notice panel, the back button and its focus frame, then the top
 * layer of drawBack. run does nothing. Three inputs call back(), which plays the click and
 * switches MainCanvas to SCREEN_MENU: a touch released inside the button box, a touch that
 * drawBack.isKeyDown accepts, or key 23 or 4.
 */
package garlaro.ui;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

/**
 * The "more games" page: a notice and a back button (btnX, btnY, btnW, btnH) that, like the back
 * key and the corner button, returns to the main menu.
 */
public class SuccessUI implements Father {
	/**
	 * The back button box is in unscaled coordinates. keyDown(MotionEvent) divides touches down to
	 * these coordinates, and draw and the hit test both read these fields.
	 */
	public int btnX = 540;
	public int btnY = 560;
	public int btnW = 200;
	public int btnH = 70;

	public MainCanvas mc;
	public DrawBack drawBack;
	public BtnFocus btnFocus;
	private Image jmian01, jmian03, jmian04;

	public SuccessUI(MainCanvas mc) {
		this.mc = mc;
		init();
		initData();
	}

	public void init() {
		drawBack = new DrawBack("", 3);
		btnFocus = new BtnFocus();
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
		drawBack.free();
	}

	public void run() {
	}

	public void draw(Graphics g) {
		drawBack.draw(g);
		Tools.drawImage(g, jmian01, MainMIDlet.WIDTH / 2 - jmian01.getWidth() / 2, 0, false);
		Tools.drawString(g, "更多游戏", MainMIDlet.WIDTH / 2, 20, 0xffffff, 40, true, 0x000000, 1);
		Tools.drawSquares(g, jmian04, 1116, 540, 80, 140 + Tools.OFFSET_Y);
		Tools.drawString(g, "更多精彩游戏，敬请期待！", MainMIDlet.WIDTH / 2, 320 + Tools.OFFSET_Y,
				0xffffff, 40, false, 0, 1);
		Tools.drawSquares(g, jmian03, btnW, btnH, btnX, btnY);
		// Text y is the top of the line, so btnY + 17 centres 35-pixel text in the 70-high button:
		// (70 - 35) / 2 = 17.
		Tools.drawString(g, "返回", btnX + btnW / 2, btnY + 17, 0xffffff, 35, false, 0, 1);
		btnFocus.draw(g, btnW, btnH, btnX, btnY);
		drawBack.drawUp(g);
	}

	private void back() {
		MainCanvas.playClickSound();
		mc.process_set(MainCanvas.SCREEN_MENU);
	}

	public void keyDown(MotionEvent e) {
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		// Only a release counts, and the bounds are strict, so x must fall strictly between 540
		// and 740 and y strictly between 560 and 630.
		if (e.getAction() == MotionEvent.ACTION_UP && x > btnX && x < btnX + btnW && y > btnY
				&& y < btnY + btnH) {
			back();
		} else if (drawBack.isKeyDown(e)) {
			back();
		}
	}

	public void keyDown(int keyCode) {
		// 23 is Android's DPAD_CENTER and 4 is KEYCODE_BACK, so confirm and back both leave the
		// page.
		if (keyCode == 23 || keyCode == 4) {
			back();
		}
	}

	public void keyUp(int keyCode) {
	}
}
