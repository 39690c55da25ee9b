package garlaro.gameBase;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

/**
 * The focus frame drawn around the chosen button: a yellow ring that swells and shrinks. Made with
 * an image path it also draws that image as a panel frame (drawAnNiu).
 */
public class BtnFocus {
	/** Frames the ring takes to swell; as many to shrink back. */
	private static final int PULSE = 8;

	private String path;
	private Image frame;
	private int count;

	public BtnFocus() {
	}

	public BtnFocus(String path) {
		this.path = path;
		frame = ImageCreat.createImage(path);
	}

	/** The focus ring around the w x h button at (x, y), one animation step per call. */
	public void draw(Graphics g, int w, int h, int x, int y) {
		count = (count + 1) % (2 * PULSE);
		int out = (count < PULSE ? count : 2 * PULSE - count) / 2;
		g.setColor(0xffe400);
		for (int i = 0; i < 3; i++) {
			int d = out + i;
			g.drawRoundRect(x - d, y - d, w + 2 * d, h + 2 * d, 16, 16);
		}
	}

	/** The frame image stretched over the box (x, y, w, h) as a nine-slice panel. */
	public void drawAnNiu(Graphics g, int x, int y, int w, int h) {
		Tools.drawSquares(g, frame, w, h, x, y);
	}

	public void free() {
		freeAnNiu();
		count = 0;
	}

	public void freeAnNiu() {
		if (path != null) {
			ImageCreat.removeImage(path);
		}
		frame = null;
	}
}
