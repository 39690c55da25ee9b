package garlaro.utils;

import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing, loading, text and random helpers every screen uses, in 1280x720 design coordinates.
 * <p>
 * Draw calls skip a null (or recycled) image. An anchor is made of the bits LEFT 4, RIGHT 8, TOP 16,
 * BOTTOM 2, VCENTER 32, HCENTER 64 (0 is top-left); the align of drawString is 0 left, 1 centre
 * (Graphics.HCENTER), 2 right. Text y is the top of the first line.
 */
public class Tools {
	/** Vertical layout offset added to y; none at the design size. */
	public static final int OFFSET_Y = 0;

	/** The design screen the blinds and the dimming cover. */
	private static final int SCREEN_W = 1280;
	private static final int SCREEN_H = 720;
	/** Space between the lines of wrapped text when the caller gives no line height. */
	private static final int LINE_GAP = 10;
	/** How far the outline of outlined text reaches around the letters. */
	private static final int OUTLINE = 2;
	/** The blinds: how many slats and how many frames they take to shut or open. */
	private static final int BAIYE_SLATS = 8;
	private static final int BAIYE_STEPS = 10;
	private static final int BAIYE_CLOSE = 1;
	private static final int BAIYE_OPEN = 2;

	private static int baiYeType;
	private static int baiYeStep;
	private static boolean baiYeDrawn;
	private static int loadCount;
	private static boolean colorFlag;

	/************************************ images ************************************/

	/** Draws img with its top-left at (x, y), mirrored left to right when mirror is set. */
	public static void drawImage(Graphics g, Image img, int x, int y, boolean mirror) {
		if (img != null) {
			g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
					mirror ? Graphics.TRANS_MIRROR : Graphics.TRANS_NONE, x, y, 0);
		}
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
		g.drawImage(img, x, y, anchor);
	}

	/** Draws the region (sx, sy, w, h) of img turned by a Sprite transform, placed by anchor. */
	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int transform,
			int x, int y, int anchor) {
		g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
	}

	/** As drawRegion, then mirrored left to right when mirror is set. */
	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int transform,
			int x, int y, int anchor, boolean mirror) {
		if (mirror) {
			// a mirror after the transform is another transform: 0<->2, 1<->3, 4<->5, 6<->7
			transform = transform < 4 ? transform ^ 2 : transform ^ 1;
		}
		g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
	}

	/**
	 * Fills the box (x, y, w, h) with a panel image cut in nine: the corners keep their size, the
	 * edges stretch along the box and the middle stretches both ways. A corner is a third of the
	 * image's shorter side, less when the box is too small for two.
	 */
	public static void drawSquares(Graphics g, Image img, int w, int h, int x, int y) {
		drawSlices(g, img, w, h, x, y, true);
	}

	/** drawSquares, with or without the middle slice. */
	static void drawSlices(Graphics g, Image img, int w, int h, int x, int y, boolean middle) {
		if (img == null || w <= 0 || h <= 0) {
			return;
		}
		int iw = img.getWidth();
		int ih = img.getHeight();
		int c = Math.min(iw, ih) / 3;
		int cw = Math.min(c, w / 2);
		int ch = Math.min(c, h / 2);
		int[] sx = { 0, c, iw - c };
		int[] sw = { c, iw - 2 * c, c };
		int[] dx = { x, x + cw, x + w - cw };
		int[] dw = { cw, w - 2 * cw, cw };
		int[] sy = { 0, c, ih - c };
		int[] sh = { c, ih - 2 * c, c };
		int[] dy = { y, y + ch, y + h - ch };
		int[] dh = { ch, h - 2 * ch, ch };
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				if (middle || row != 1 || col != 1) {
					g.drawImage(img, sx[col], sy[row], sw[col], sh[row], dx[col], dy[row], dw[col], dh[row]);
				}
			}
		}
	}

	/** The loading spinner: the frames in turn, three calls each, top-left at (x, y). */
	public static void drawLoad(Graphics g, Image[] frames, int x, int y) {
		if (frames == null || frames.length == 0) {
			return;
		}
		loadCount++;
		drawImage(g, frames[(loadCount / 3) % frames.length], x, y, false);
	}

	/** Dims the whole screen behind a dialog. */
	public static void drawBackground(Graphics g) {
		g.setAlpha(160);
		fillRect(g, 0, 0, SCREEN_W, SCREEN_H, 0);
		g.setAlpha(255);
	}

	/**
	 * Blinds shutting over the screen, one step per zhenLogic tick; true once the screen is black.
	 */
	public static boolean drawBaiYeClose(Graphics g) {
		int step = baiYe(BAIYE_CLOSE);
		drawSlats(g, step);
		return step >= BAIYE_STEPS;
	}

	/** Blinds opening from a black screen, one step per zhenLogic tick; true once fully open. */
	public static boolean drawBaiYeOpen(Graphics g) {
		int step = baiYe(BAIYE_OPEN);
		drawSlats(g, BAIYE_STEPS - step);
		return step >= BAIYE_STEPS;
	}

	/** The step of the blinds of this kind, started anew when the other kind or none was drawn. */
	private static int baiYe(int type) {
		if (baiYeType != type) {
			baiYeType = type;
			baiYeStep = 0;
		}
		baiYeDrawn = true;
		return baiYeStep;
	}

	/** Each slat black over shut/BAIYE_STEPS of its height, from its top. */
	private static void drawSlats(Graphics g, int shut) {
		int slatH = (SCREEN_H + BAIYE_SLATS - 1) / BAIYE_SLATS;
		int blackH = slatH * shut / BAIYE_STEPS;
		for (int i = 0; i < BAIYE_SLATS && blackH > 0; i++) {
			fillRect(g, 0, i * slatH, SCREEN_W, blackH, 0);
		}
	}

	/**
	 * The per-frame tick of the battle screens: moves the blinds drawn since the last tick on by a
	 * step; blinds that were not drawn are over, so the next ones start from the beginning.
	 */
	public static void zhenLogic() {
		if (!baiYeDrawn) {
			baiYeType = 0;
		} else if (baiYeStep < BAIYE_STEPS) {
			baiYeStep++;
		}
		baiYeDrawn = false;
	}

	/************************************ text ************************************/

	/** One line of text; a "\n" in it is left out. outlineColor rings the letters when outline is set. */
	public static void drawString(Graphics g, String str, int x, int y, int color, int size,
			boolean outline, int outlineColor, int align) {
		if (str == null) {
			return;
		}
		drawLines(g, new String[] { str.replace("\n", "") }, x, y, 0, color, size, outline,
				outlineColor, alignAnchor(align));
	}

	public static void drawString(Graphics g, String str, int x, int y, int color, int size,
			boolean outline, int outlineColor) {
		drawString(g, str, x, y, color, size, outline, outlineColor, 0);
	}

	/** Text wrapped to w pixels and at each "\n", lines size + 10 apart, from the left at x. */
	public static void drawString(Graphics g, String str, int x, int y, int w, int color, int size) {
		drawString(g, str, x, y, w, size + LINE_GAP, color, size, false, 0);
	}

	/** Text wrapped to w pixels and at each "\n", lines lineH apart, from the left at x. */
	public static void drawString(Graphics g, String str, int x, int y, int w, int lineH, int color,
			int size, boolean outline, int outlineColor) {
		Font font = Font.getFont(0, 0, size);
		drawLines(g, wrap(str, font, w), x, y, lineH, color, size, outline, outlineColor, 0);
	}

	/**
	 * Text wrapped to w pixels and at each "\n", lines lineH apart (size + 10 when 0), each line
	 * placed at x by the anchor.
	 */
	public static void drawString(Graphics g, String str, int x, int y, int w, int lineH, int color,
			int size, int anchor) {
		Font font = Font.getFont(0, 0, size);
		drawLines(g, wrap(str, font, w), x, y, lineH > 0 ? lineH : size + LINE_GAP, color, size,
				false, 0, anchor);
	}

	private static int alignAnchor(int align) {
		if (align == 1) {
			return Graphics.ANCHOR_HCENTER | Graphics.ANCHOR_TOP;
		}
		if (align == 2) {
			return Graphics.ANCHOR_RIGHT | Graphics.ANCHOR_TOP;
		}
		return Graphics.ANCHOR_LEFT | Graphics.ANCHOR_TOP;
	}

	private static void drawLines(Graphics g, String[] lines, int x, int y, int lineH, int color,
			int size, boolean outline, int outlineColor, int anchor) {
		if (lines == null) {
			return;
		}
		g.setFont(Font.getFont(0, 0, size));
		for (int i = 0; i < lines.length; i++) {
			int ly = y + i * lineH;
			if (outline) {
				g.setColor(outlineColor);
				for (int dx = -OUTLINE; dx <= OUTLINE; dx += OUTLINE) {
					for (int dy = -OUTLINE; dy <= OUTLINE; dy += OUTLINE) {
						if (dx != 0 || dy != 0) {
							g.drawString(lines[i], x + dx, ly + dy, anchor);
						}
					}
				}
			}
			g.setColor(color);
			g.drawString(lines[i], x, ly, anchor);
		}
	}

	/** Breaks str at each "\n" and wherever the next character would pass w pixels (w > 0). */
	static String[] wrap(String str, Font font, int w) {
		if (str == null) {
			return null;
		}
		ArrayList<String> lines = new ArrayList<String>();
		for (String para : split(str, "\n")) {
			int start = 0;
			for (int end = 1; end <= para.length(); end++) {
				if (w > 0 && end - start > 1 && font.stringWidth(para.substring(start, end)) > w) {
					lines.add(para.substring(start, end - 1));
					start = end - 1;
				}
			}
			lines.add(para.substring(start));
		}
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * A number (or any text) in a bitmap font: glyph i of chars is slice i of strip, slices side by
	 * side, spacing pixels apart (negative overlaps). anchor: 0 left, 1 right, 2 centred on x; y is
	 * the top. Characters not in chars are skipped.
	 */
	public static void drawNumber(Graphics g, String num, Image strip, String chars, int x, int y,
			int spacing, int anchor) {
		drawNumber(g, num, strip, chars, x, y, spacing, anchor, false);
	}

	/** As drawNumber; with vertical set the slices of strip are stacked top to bottom. */
	public static void drawNumber(Graphics g, String num, Image strip, String chars, int x, int y,
			int spacing, int anchor, boolean vertical) {
		if (num == null || strip == null || chars == null || chars.length() == 0) {
			return;
		}
		int gw = vertical ? strip.getWidth() : strip.getWidth() / chars.length();
		int gh = vertical ? strip.getHeight() / chars.length() : strip.getHeight();
		int count = 0;
		for (int i = 0; i < num.length(); i++) {
			if (chars.indexOf(num.charAt(i)) >= 0) {
				count++;
			}
		}
		int total = count * gw + Math.max(0, count - 1) * spacing;
		int cx = anchor == 1 ? x - total : anchor == 2 ? x - total / 2 : x;
		for (int i = 0; i < num.length(); i++) {
			int index = chars.indexOf(num.charAt(i));
			if (index < 0) {
				continue;
			}
			g.drawRegion(strip, vertical ? 0 : index * gw, vertical ? index * gh : 0, gw, gh,
					Graphics.TRANS_NONE, cx, y, 0);
			cx += gw + spacing;
		}
	}

	/************************************ shapes ************************************/

	public static void fillRect(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int color) {
		g.setColor(color);
		g.drawLine(x1, y1, x2, y2);
	}

	/** A filled rectangle with rounded corners (the callers draw bars and panels with it). */
	public static void drawRoundRect(Graphics g, int x, int y, int w, int h, int arcW, int arcH,
			int color) {
		g.setColor(color);
		g.fillRoundRect(x, y, w, h, arcW, arcH);
	}

	/************************************ loading ************************************/

	/** assets/name.png through ImageCreat, e.g. "ui/load0". */
	public static Image readImage(String name) {
		return ImageCreat.createImage(name + ".png");
	}

	/** assets/name.jpg through ImageCreat, kept under "name.jpg", e.g. "pig/logo1.jpg". */
	public static Image readImageJpg(String name) {
		return ImageCreat.createImage(name + ".jpg");
	}

	/************************************ data ************************************/

	/** Cuts s at each sep (plain text, not a pattern), keeping empty pieces; addString's inverse. */
	public static String[] split(String s, String sep) {
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		int at;
		while ((at = s.indexOf(sep, start)) >= 0) {
			parts.add(s.substring(start, at));
			start = at + sep.length();
		}
		parts.add(s.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	/** Joins the strings with sep between them. */
	public static String addString(String sep, String[] strs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < strs.length; i++) {
			if (i > 0) {
				sb.append(sep);
			}
			sb.append(strs[i]);
		}
		return sb.toString();
	}

	/** The numbers written by getString; a blank piece reads as 0. */
	public static int[] getIntArray(String[] strs) {
		int[] values = new int[strs.length];
		for (int i = 0; i < strs.length; i++) {
			String s = strs[i].trim();
			values[i] = s.length() == 0 ? 0 : Integer.parseInt(s);
		}
		return values;
	}

	public static String getString(int value) {
		return Integer.toString(value);
	}

	/************************************ random ************************************/

	/** 0..n-1. */
	public static int nextInt(int n) {
		return Maths.nextInt(n);
	}

	/** a..b inclusive, given in either order. */
	public static int nextInt(int a, int b) {
		int lo = Math.min(a, b);
		return lo + Maths.nextInt(Math.abs(b - a) + 1);
	}

	/**
	 * An index picked with odds weight[i] / sum of the weights; weights of 0 or less are never
	 * picked. With no positive weight any index is as likely.
	 */
	public static int getProbaIndex(int[] weights) {
		int sum = 0;
		for (int w : weights) {
			sum += Math.max(0, w);
		}
		if (sum <= 0) {
			return nextInt(weights.length);
		}
		int r = nextInt(sum);
		for (int i = 0; i < weights.length; i++) {
			if (weights[i] > 0) {
				if (r < weights[i]) {
					return i;
				}
				r -= weights[i];
			}
		}
		return weights.length - 1;
	}

	/** A random element of v; null when v is empty. */
	public static Object getRandomIndex(Vector<?> v) {
		return v.isEmpty() ? null : v.elementAt(nextInt(v.size()));
	}

	/** c1 and c2 in turn, one per call: makes blinking text. */
	public static int getColor(int c1, int c2) {
		colorFlag = !colorFlag;
		return colorFlag ? c1 : c2;
	}
}
