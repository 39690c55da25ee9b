/*
 * Draws a capture-wait dialog: the two frames, two fixed lines of text and a corner image, with no
 * per-type buttons, on top of the shared message drawing and input.
 */
package garlaro.utils;

import javax.microedition.lcdui.Graphics;

public class EaptureDialog extends Message {

	/**
	 *  交互框
	 */
	@Override
	public void drawKuang(Graphics g) {
		kuangOut.drawAnNiu(g, 290, 130, 700, 430);
		kuangInt.drawAnNiu(g, 313, 153, 654, 380);
		Tools.drawString(g, "3秒后会自动捕捉,请耐心等待!", 410, 455, 261297153, 26, false, 0, 0);
		Tools.drawString(g, "也可按返回键继续", 410, 480, 261297153, 26, false, 0, 0);
		Tools.drawImage(g, jmian14, 980 - jmian14.getWidth(), 530 - jmian14.getHeight(), false);
		switch (msgType) {
		case TYPE_TIPS:
			break;
		case TYPE_REPLY:
			break;
		}
	}
}
