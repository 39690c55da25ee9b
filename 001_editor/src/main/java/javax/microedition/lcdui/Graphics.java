/*
 * A small desktop Graphics over java.awt.Graphics2D, with only what util.T and scale.util.Tools
 * call. drawRegion follows MIDP 2.0: the region is transformed first, then the anchor places the
 * transformed box at (x_dest, y_dest).
 */
package javax.microedition.lcdui;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;

public class Graphics {

	/**
	 * Anchor bits that drawRegion reads: HCENTER and RIGHT shift x, VCENTER and BOTTOM shift y;
	 * LEFT, TOP and BASELINE cause no shift, and HCENTER wins over RIGHT, VCENTER over BOTTOM.
	 */
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/** The transform values of MIDP's javax.microedition.lcdui.game.Sprite */
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	private final Graphics2D g;

	public Graphics(Graphics2D g) {
		this.g = g;
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return g.drawImage(img, x, y, observer);
	}

	public void dispose() {
		g.dispose();
	}

	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest,
			int y_dest, int anchor) {
		// w and h become the size of the box after transforming; only the four quarter-turn cases
		// swap them.
		int w = width, h = height;
		// Maps a point (u, v) of the region to (m00*u + m01*v + m02, m10*u + m11*v + m12)
		AffineTransform t;
		switch (transform) {
		case TRANS_NONE:
			t = new AffineTransform(1, 0, 0, 1, 0, 0);
			break;
		// Sends (u, v) to (height - v, u), which keeps the result inside 0..w by 0..h: a 32 by 48
		// region becomes a 48 by 32 box, and (0, 0) goes to (48, 0).
		case TRANS_ROT90:
			t = new AffineTransform(0, 1, -1, 0, height, 0);
			w = height;
			h = width;
			break;
		case TRANS_ROT180:
			t = new AffineTransform(-1, 0, 0, -1, width, height);
			break;
		case TRANS_ROT270:
			t = new AffineTransform(0, -1, 1, 0, 0, width);
			w = height;
			h = width;
			break;
		case TRANS_MIRROR:
			t = new AffineTransform(-1, 0, 0, 1, width, 0);
			break;
		case TRANS_MIRROR_ROT90:
			t = new AffineTransform(0, -1, -1, 0, height, width);
			w = height;
			h = width;
			break;
		case TRANS_MIRROR_ROT180:
			t = new AffineTransform(1, 0, 0, -1, 0, height);
			break;
		case TRANS_MIRROR_ROT270:
			t = new AffineTransform(0, 1, 1, 0, 0, 0);
			w = height;
			h = width;
			break;
		default:
			// Codes other than the eight TRANS_ values are rejected.
			throw new IllegalArgumentException("transform " + transform);
		}
		// The anchor works on the transformed box: HCENTER|VCENTER at (100, 100) for that 48 by 32
		// box puts its corner at (76, 84), and odd sizes drop the half pixel.
		int x = x_dest, y = y_dest;
		if ((anchor & HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= h;
		}
		// The copy takes the translate and transform, so the caller's Graphics2D keeps its own
		// state.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x, y);
		g2.transform(t);
		// Source and destination rectangles are the same size, so the region is only moved and
		// turned, never scaled.
		g2.drawImage(src, 0, 0, width, height, x_src, y_src, x_src + width, y_src + height, null);
		g2.dispose();
	}
}
