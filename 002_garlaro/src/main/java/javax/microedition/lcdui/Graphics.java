package javax.microedition.lcdui;

import java.lang.reflect.Constructor;
import java.util.WeakHashMap;

/**
 * The J2ME drawing surface the screens draw on. GameThread builds one per frame around the locked
 * Android Canvas and its Paint; the drawing itself is done by the game's
 * garlaro.utils.CanvasSurface (see Surface for why this class names no Android type).
 * <p>
 * Anchors are the bits the game's callers pass: LEFT 4, RIGHT 8, TOP 16, BOTTOM 2, VCENTER 32,
 * HCENTER 64; no horizontal bit means left and no vertical bit means top, so 0 is top-left.
 * Transforms are those of MIDP's Sprite (TRANS_MIRROR 2 and so on). Colours are 0xRRGGBB; the bits
 * above are ignored, and the opacity is the one set with setAlpha.
 */
public class Graphics {
	/** Centred text as the align of Tools.drawString (0 left, 1 centre, 2 right). */
	public static final int HCENTER = 1;

	public static final int ANCHOR_LEFT = 4;
	public static final int ANCHOR_RIGHT = 8;
	public static final int ANCHOR_TOP = 16;
	public static final int ANCHOR_BOTTOM = 2;
	public static final int ANCHOR_VCENTER = 32;
	public static final int ANCHOR_HCENTER = 64;

	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	/** The game's Surface over Android's Canvas, made with (canvas, paint). */
	private static final String SURFACE = "garlaro.utils.CanvasSurface";
	/** Per class loader (each Robolectric sandbox has its own): the Surface maker and a measurer. */
	private static final WeakHashMap<ClassLoader, Constructor<?>> makers = new WeakHashMap<ClassLoader, Constructor<?>>();
	private static final WeakHashMap<ClassLoader, Surface> measurers = new WeakHashMap<ClassLoader, Surface>();

	private final Surface surface;
	private Font font = Font.getFont(0, 0, 26);
	private int color;
	private int alpha = 255;

	/** canvas is an android.graphics.Canvas, paint an android.graphics.Paint. */
	public Graphics(Object canvas, Object paint) {
		surface = makeSurface(canvas, paint);
		setColor(0);
	}

	private static synchronized Surface makeSurface(Object canvas, Object paint) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = Graphics.class.getClassLoader();
		}
		try {
			Constructor<?> maker = makers.get(loader);
			if (maker == null) {
				maker = Class.forName(SURFACE, true, loader).getConstructor(Object.class, Object.class);
				makers.put(loader, maker);
			}
			return (Surface) maker.newInstance(canvas, paint);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot make " + SURFACE, e);
		}
	}

	/** A Surface without a canvas, for measuring text. */
	static synchronized Surface measurer() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Surface m = measurers.get(loader);
		if (m == null) {
			m = makeSurface(null, null);
			measurers.put(loader, m);
		}
		return m;
	}

	/** The surface, for save, translate, scale and restore around a group of draws. */
	public Surface getCanvas() {
		return surface;
	}

	public void setColor(int rgb) {
		color = rgb & 0xffffff;
		surface.setColor((alpha << 24) | color);
	}

	/** Opacity 0..255 of everything drawn after, images included. */
	public void setAlpha(int alpha) {
		this.alpha = Math.max(0, Math.min(255, alpha));
		setColor(color);
	}

	public void setFont(Font font) {
		if (font != null) {
			this.font = font;
		}
	}

	public Font getFont() {
		return font;
	}

	/** Saves the canvas, then narrows the clip; restore() undoes both. */
	public void clipRect(int x, int y, int w, int h) {
		surface.save();
		surface.clipRect(x, y, x + w, y + h);
	}

	public void restore() {
		surface.restore();
	}

	/** Left edge of a box w wide whose anchor point is x. */
	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & ANCHOR_HCENTER) != 0) {
			return x - w / 2;
		}
		if ((anchor & ANCHOR_RIGHT) != 0) {
			return x - w;
		}
		return x;
	}

	/** Top edge of a box h high whose anchor point is y. */
	private static int anchorY(int y, int h, int anchor) {
		if ((anchor & ANCHOR_VCENTER) != 0) {
			return y - h / 2;
		}
		if ((anchor & ANCHOR_BOTTOM) != 0) {
			return y - h;
		}
		return y;
	}

	/** One line of text in the current font and colour. */
	public void drawString(String str, int x, int y, int anchor) {
		if (str == null) {
			return;
		}
		int left = anchorX(x, font.stringWidth(str), anchor);
		int top = anchorY(y, font.getHeight(), anchor);
		surface.text(str, left, top + font.getBaselinePosition(), font);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		if (img != null) {
			drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), TRANS_NONE, x, y, anchor);
		}
	}

	/** Draws the region (sx, sy, w, h) of img turned by transform; the anchor places the result. */
	public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y,
			int anchor) {
		if (img == null || img.isRecycled() || w <= 0 || h <= 0) {
			return;
		}
		boolean turned = transform >= TRANS_MIRROR_ROT270;
		int left = anchorX(x, turned ? h : w, anchor);
		int top = anchorY(y, turned ? w : h, anchor);
		// x' = a*x + b*y + c, y' = d*x + e*y + f inside the region, for each MIDP transform
		float[] m;
		switch (transform) {
		case TRANS_MIRROR_ROT180:
			m = new float[] { 1, 0, 0, 0, -1, h };
			break;
		case TRANS_MIRROR:
			m = new float[] { -1, 0, w, 0, 1, 0 };
			break;
		case TRANS_ROT180:
			m = new float[] { -1, 0, w, 0, -1, h };
			break;
		case TRANS_MIRROR_ROT270:
			m = new float[] { 0, 1, 0, 1, 0, 0 };
			break;
		case TRANS_ROT90:
			m = new float[] { 0, -1, h, 1, 0, 0 };
			break;
		case TRANS_ROT270:
			m = new float[] { 0, 1, 0, -1, 0, w };
			break;
		case TRANS_MIRROR_ROT90:
			m = new float[] { 0, -1, h, -1, 0, w };
			break;
		default:
			m = new float[] { 1, 0, 0, 0, 1, 0 };
			break;
		}
		m[2] += left;
		m[5] += top;
		surface.save();
		surface.concat(m);
		surface.image(img, sx, sy, w, h, 0, 0, w, h);
		surface.restore();
	}

	/** Stretches the region (sx, sy, sw, sh) of img over the box (dx, dy, dw, dh). */
	public void drawImage(Image img, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
		if (img == null || img.isRecycled() || sw <= 0 || sh <= 0 || dw <= 0 || dh <= 0) {
			return;
		}
		surface.image(img, sx, sy, sw, sh, dx, dy, dx + dw, dy + dh);
	}

	public void fillRect(int x, int y, int w, int h) {
		surface.rect(x, y, x + w, y + h, true);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		surface.line(x1, y1, x2, y2);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		surface.roundRect(x, y, x + w, y + h, arcW / 2f, arcH / 2f, true);
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		surface.roundRect(x, y, x + w, y + h, arcW / 2f, arcH / 2f, false);
	}
}
