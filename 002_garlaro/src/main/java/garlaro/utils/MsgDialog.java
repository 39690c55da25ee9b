package garlaro.utils;

import javax.microedition.lcdui.Graphics;

import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;

/**
 * Taller variant of the message box: it overrides only the frame layout and key handling, keeping
 * the base class's timing, touch hit-testing and close logic.
 */
public class MsgDialog extends Message {
	/**
	 * 交互框
	 */
	@Override
	public void drawKuang(Graphics g) {
		kuangOut.drawAnNiu(g, 290, 130, 700, 560);
		kuangInt.drawAnNiu(g, 313, 153, 654, 506);
		Tools.drawSquares(g, jmian18, 647, 115, 315, 530);
		Tools.drawImage(g, jmian14, 1000 - jmian14.getWidth(), 470 - jmian14.getHeight(), false);
		switch (msgType) {
		case TYPE_TIPS:
			// Touch hit areas use the leftX/leftY set here, where jmian12 is drawn.
			leftX = 538;
			leftY = 555;
			Tools.drawImage(g, jmian12, 538, 555, false);
			Tools.drawImage(g, ziTi_queRen, MainMIDlet.WIDTH / 2 - ziTi_queRen.getWidth() / 2, 590 - ziTi_queRen.getHeight() / 2, 0);
			break;
		case TYPE_REPLY:
			leftX = 275;
			leftY = 495;
			leftWight = 545;
			// Both reply frames are drawn at y 520 and their labels at 525, while leftY stays 495
			// for the touch hit areas.
			for (int i = 0; i < 2; i++)Tools.drawImage(g, jmian12, i * 545 + 275, 520, false);
			Tools.drawImage(g,ziTi_queRen, (375 - ziTi_queRen.getWidth() / 2), (525 - ziTi_queRen.getHeight() / 2), 0);
			Tools.drawImage(g, ziTi_quXiao, (375 - ziTi_quXiao.getWidth() / 2 + 545), (525 - ziTi_quXiao.getHeight() / 2), 0);
			break;
		}
	}

	/**
	 * 输入
	 */
	@Override
	public void key(int keyCode) {
		// The key handling matches the base class, including the cmdID 0..1 and cmdIDvip 0..4
		// stepping, so a change there needs the same change here.
		switch (getMsgType()) {
		case TYPE_TIPS:
			switch (keyCode) {
			case 23:
				MainCanvas.playDuiHua();
				break;
			case 4:
				MainCanvas.playClickSound();
				closeMsg();
				break;
			}
			break;
		case TYPE_REPLY:
			switch (keyCode) {
			case 21:
			case 19:
				MainCanvas.playQieHuan();
				if (getCmdID() > 0) {
					setCmdID(getCmdID() - 1);
				} else if (getCmdIDVip() > 0) {
					setCmdIDVip(getCmdIDVip() - 1);
				}
				break;
			case 22:
			case 20:
				MainCanvas.playQieHuan();
				if (getCmdID() < 1) {
					setCmdID(getCmdID() + 1);
				} else if (getCmdIDVip() < 4) {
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
			break;
		}
	}
}
