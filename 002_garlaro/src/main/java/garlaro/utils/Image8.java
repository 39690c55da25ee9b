package garlaro.utils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The story dialog's panel: from (x, y) to the bottom-right corner of the 1280x720 screen, framed
 * by the eight border slices (corners and edges) of the dialog frame image, with a dark
 * see-through inside that keeps the white dialog text readable.
 */
public class Image8 {
	private static final String FRAME = "/ui/jmian07.png";

	private final int x;
	private final int y;
	private Image frame;

	public Image8(int x, int y) {
		this.x = x;
		this.y = y;
		frame = ImageCreat.createImage(FRAME);
	}

	public void draw(Graphics g) {
		int w = 1280 - x;
		int h = 720 - y;
		g.setAlpha(200);
		Tools.fillRect(g, x, y, w, h, 0x101830);
		g.setAlpha(255);
		Tools.drawSlices(g, frame, w, h, x, y, false);
	}

	public void free() {
		frame = null;
		ImageCreat.removeImage(FRAME);
	}
}
