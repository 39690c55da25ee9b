/*
 * Draws a shared screen frame: a black fill, four background images, an optional title banner, a
 * money counter and a pulsing plus button. It also tests touches on the back and plus buttons. The
 * money counter needs a non-empty title, and isHavePlay 0 adds the plus button. A value of 2 hides
 * the money display, and 3 hides both. Touch positions are divided by the screen scale before they
 * are compared with the button rectangles. free empties the global image and resource caches.
 */
package garlaro.gameBase;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.ResManager;

import garlaro.data.NeedSaveData;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

public class DrawBack implements Father {
	public static final int SHOP = 0;
	public static final int MODE = 1;
	private Image img_bg1;
	private Image img_bg2;
	private Image img_bg3;
	private Image img_bg4;

	private Image jmian01;
	private Image ziti_Title;
	private Image sjs;
	private Image jiahao1;
	private Image jiahao2;
	public Image button_l_0;
	public Image button_l_1;
	public boolean isBeat = false;
	private boolean isBeatPay = false;
	Image img_heiban;
	/**
	 * beatX and beatY are the top-left of the plus button. isKeyDownPay tests a 50 by 50 box
	 * there, and drawPay draws the plus image at the same spot.
	 */
	public int beatX = 1100;
	public int beatY = 3;

	/**
	 * alpha drives the pulsing plus icon, and isalpha marks the falling phase.
	 */
	public boolean isalpha;
	public int alpha;

	public String titleName;
	public int isHavePlay;// 是否需要购买

	public DrawBack(String titleName, int isHavePlay) {
		this.titleName = titleName;
		this.isHavePlay = isHavePlay;
		init();
		initData();
	}

	@Override
	public void init() {
		isalpha = false;
		alpha = 0;

	}

	@Override
	public void initData() {
		// titleName is itself the title image path. The banner, title and money icon load only
		// with a non-empty title, and sjs is skipped when isHavePlay is 2.
		if (titleName != null && (!titleName.equals(""))) {
			jmian01 = ImageCreat.createImage("/ui/jmian01.png");
			ziti_Title = ImageCreat.createImage(titleName);
			if (isHavePlay != 2) {
				sjs = ImageCreat.createImage("/ui/sjs.png");
			}
		}
		img_bg1 = ImageCreat.createImage("/ui/b1.png");
		img_bg2 = ImageCreat.createImage("/ui/b2.png");
		img_bg3 = ImageCreat.createImage("/ui/b3.png");
		img_bg4 = ImageCreat.createImage("/ui/b4.png");
		button_l_0 = ImageCreat.createImage("/ui/button_l_0.png");
		button_l_1 = ImageCreat.createImage("/ui/button_l_1.png");
		img_heiban = ImageCreat.createImage("/ui/heiban.png");
		// The plus images load only for mode 0, the only mode in which draw calls drawPay.
		if (isHavePlay == 0) {
			jiahao1 = ImageCreat.createImage("/ui/jiahao1.png");
			jiahao2 = ImageCreat.createImage("/ui/jiahao2.png");

		}
	}

	@Override
	public void free() {
		ImageCreat.removeAllImage();
		ResManager.removeAll();
	}

	@Override
	public void run() {

	}

	@Override
	public void draw(Graphics g) {
		Tools.fillRect(g, 0, 0, MainMIDlet.WIDTH, MainMIDlet.HEIGHT, 0xff000000);

		Tools.drawImage(g, img_bg1, 0, 0, 20);// 左上
		Tools.drawImage(g, img_bg2, MainMIDlet.WIDTH >> 1,
				MainMIDlet.HEIGHT, 66);
		Tools.drawImage(g, img_bg3, MainMIDlet.WIDTH, 0, 24);// 右上
		Tools.drawImage(g, img_bg4, MainMIDlet.WIDTH >> 1, 0, 80);
		drawDow(g);

		if (isHavePlay != 3) {
			if ((titleName != null && (!titleName.equals(""))) && isHavePlay != 2) {
				drawMoney(g);
			}
			if (isHavePlay == 0) {
				drawPay(g);
			}
		}
	}

	private void drawMoney(Graphics g) {
		int saveMoney = NeedSaveData.getJinBi();// 金钱

		int offsetx = 960;
		int offsety = 35;

		Tools.drawImage(g, img_heiban, 1005, 58, 20);

		Tools.drawImage(g, sjs, 40 - sjs.getWidth() / 2 + offsetx,
				41, false);

		// The shown amount is capped at 9999999, so it never exceeds seven digits.
		if (saveMoney >= 9999999) {
			saveMoney = 9999999;
		}

		Tools.drawString(g, saveMoney + "", 1060, sjs.getHeight() / 2
				- 17 + offsety + 6, 0xffffff,
				35, false, 0, 0);
	}

	public void drawDow(Graphics g) {
		if (titleName != null && (!titleName.equals(""))) {
			Tools.drawImage(g, jmian01, MainMIDlet.WIDTH
					/ 2 - jmian01.getWidth() / 2, 0, false);// 标题
			Tools.drawImage(g, ziti_Title, MainMIDlet.WIDTH
					/ 2 - ziti_Title.getWidth() / 2, 2, false);// 标题文字
		}

	}

	/**
	 * draw does not call drawUp, so the back button appears only when drawUp is called separately.
	 */
	public void drawUp(Graphics g) {
		if (isBeat) {
			Tools.drawImage(g, button_l_1, MainMIDlet.WIDTH
					- button_l_1.getWidth(), 4, false);// 返回键
		} else {
			Tools.drawImage(g, button_l_0, MainMIDlet.WIDTH
					- button_l_0.getWidth(), 4, false);// 返回键
		}

	}

	/**
	 * Each call moves alpha by 30. From 0 it rises to 240 and the phase flips, then it falls 210,
	 * 180 and flips back. After the first ramp the icon pulses between 180 and 240. Opacity is
	 * reset to 255 afterwards so that later drawing is unaffected.
	 */
	public void drawPay(Graphics g) {
		if (!isalpha) {
			if (alpha < 240) {
				alpha += 30;
			} else {
				isalpha = true;
			}
		} else {
			if (alpha > 180) {
				alpha -= 30;
			} else {
				isalpha = false;
			}
		}

		if (isBeatPay) {
			Tools.drawImage(g, jiahao2, 1100, 3, false);// 商店加号，金钱加号
		} else {
			g.setAlpha(alpha);
			Tools.drawImage(g, jiahao1, 1100, 3, false);// 商店加号，金钱加号
			g.setAlpha(255);
		}
	}

	@Override
	public void keyDown(int keyCode) {

	}

	/**
	 * A press inside the back button only marks it pressed and returns false. Only a release
	 * inside the rectangle returns true, so a press dragged off and released outside returns
	 * false. The inequalities are strict, so the edges don't count.
	 */
	public boolean isKeyDown(MotionEvent event) {
		boolean flag = false;
		float x = event.getX() /MainMIDlet.scaleX;
		float y = event.getY() /MainMIDlet.scaleY;

		// 返回键
		{
			// These locals shadow the plus-button fields. The back button box is button_l_1's size
			// at the right edge, 4 pixels down.
			int beatX = MainMIDlet.WIDTH - this.button_l_1.getWidth();
			int beatY = 4;
			int beatW = this.button_l_1.getWidth();
			int beatH = this.button_l_1.getHeight();

			if (event.getAction() == MotionEvent.ACTION_DOWN && x > beatX
					&& x < beatX + beatW && y > beatY && y < beatY + beatH) {
				isBeat = true;
				flag = false;
			}

			// Any release clears the pressed image; true only when it lands inside the button.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				isBeat = false;
			}
			if (event.getAction() == MotionEvent.ACTION_UP && x > beatX
					&& x < beatX + beatW && y > beatY && y < beatY + beatH) {
				flag = true;
			}

		}

		return flag;
	}

	/**
	 * Uses the same press and release rule for the plus button, honoured only when isHavePlay is
	 * 0.
	 */
	public boolean isKeyDownPay(MotionEvent event) {// 加号
		boolean flag = false;
		float x = event.getX() /MainMIDlet.scaleX;
		float y = event.getY() /MainMIDlet.scaleY;

		int beatW = 50;
		int beatH = 50;

		if (event.getAction() == MotionEvent.ACTION_DOWN && x > beatX
				&& x < beatX + beatW && y > beatY && y < beatY + beatH
				&& isHavePlay == 0) {
			isBeatPay = true;
			flag = false;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			isBeatPay = false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && x > beatX
				&& x < beatX + beatW && y > beatY && y < beatY + beatH
				&& isHavePlay == 0) {
			flag = true;
		}
		return flag;
	}

	@Override
	public void keyUp(int keyCode) {

	}

}
