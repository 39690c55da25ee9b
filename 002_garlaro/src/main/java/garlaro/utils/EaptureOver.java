package garlaro.utils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;

/**
 * End-of-capture dialog: it reuses the message frames and close handling, but draws its own layout
 * and moves a two-position highlight with the arrow-style keys instead of the confirm/cancel pair.
 */
public class EaptureOver extends Message {
	public Message msg;
	public Image zt_fanhui, zt_chakanchongwu;

	/**
	 * The two label images are loaded here, once per instance, not through loadRes, so closeMsg's
	 * free() does not release them.
	 */
	public EaptureOver() {
		initData();
	}

	public void initData() {
		zt_fanhui = ImageCreat.createImage("/ziti/ztfanhui.png");
		zt_chakanchongwu = ImageCreat.createImage("/ziti/ztchakanchongwu.png");
	}

	/**
	 * 交互框
	 */
	@Override
	public void drawKuang(Graphics g) {
		kuangOut.drawAnNiu(g, 290, 130, 700, 420);
		kuangInt.drawAnNiu(g, 313, 153, 654, 380);

		Tools.drawImage(g, jmian14, 980 - jmian14.getWidth(), 530 - jmian14.getHeight(), false);
		switch (msgType) {
		case TYPE_TIPS:
			leftX = 538;
			leftY = 495;
			Tools.drawImage(g, jmian12, 545, 580, false);
			Tools.drawImage(g, ziTi_queRen, MainMIDlet.WIDTH / 2 - ziTi_queRen.getWidth() / 2, 610 - ziTi_queRen.getHeight() / 2, 0);
			// The highlight's x comes from cmdIDvip: 0 gives 540 and 1 gives 540 + 380 = 920, so
			// only the two values allowed by key() land on a button.
			btAnNiu.draw(g, 210, 71, 540 + cmdIDvip * 380, 576);
			break;
		case TYPE_REPLY:
			leftX = 275;
			leftY = 495;
			leftWight = 545;
			break;
		}
	}

	/**
	 * 输入
	 */
	@Override
	public void key(int keyCode) {
		// Unlike the base class, this ignores msgType and only touches cmdIDvip, clamped to 0..1:
		// from 0 the left pair does nothing and the right pair moves to 1.
		switch (keyCode) {
		case 19:
		case 21:
			MainCanvas.playQieHuan();
			System.out.println(getCmdIDVip());
			if (getCmdIDVip() > 0)
			{
				setCmdIDVip(getCmdIDVip() - 1);
			}
			break;
		case 20:
		case 22:
			MainCanvas.playQieHuan();
			System.out.println(getCmdIDVip());
			if (getCmdIDVip() < 1)
			{
				setCmdIDVip(getCmdIDVip() + 1);
			}
			break;
		case 23:
			MainCanvas.playDuiHua();
			break;
		case 4:
			MainCanvas.playClickSound();
			closeMsg();
			break;
		}
	}
}
