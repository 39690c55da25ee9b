/*
 * Carries out the Surface drawing and measuring calls on one Android Canvas and Paint. Transform
 * and clip calls go straight to the canvas. Rect and roundRect switch the paint's style for their
 * single draw and then set it back to fill, and text calls first load the font's cached typeface
 * and size into the paint. Colour, style and font therefore carry over between calls on the same
 * surface. Only the measuring calls work on an instance built with a null canvas.
 */
package garlaro.utils;

import java.util.HashMap;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Surface;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * What javax.microedition.lcdui.Graphics draws through: Android's Canvas and Paint. Graphics makes
 * one per frame with (canvas, paint), and one with (null, null) that only measures text.
 */
public class CanvasSurface implements Surface {
	/**
	 * Typefaces are shared by all surfaces and keyed 0..7 (monospace bit 4 plus the style bits).
	 * Access is guarded by locking the map itself.
	 */
	private static final HashMap<Integer, Typeface> typefaces = new HashMap<Integer, Typeface>();

	private final Canvas canvas;
	private final Paint paint;
	private final Rect src = new Rect();
	private final RectF dst = new RectF();
	private final Matrix matrix = new Matrix();

	public CanvasSurface(Object canvas, Object paint) {
		this.canvas = (Canvas) canvas;
		// A null paint gets its own anti-aliased Paint, which is how the text-measuring surface is
		// built.
		this.paint = paint != null ? (Paint) paint : new Paint(Paint.ANTI_ALIAS_FLAG);
		// Bitmap filtering smooths images that image() scales from src to dst.
		this.paint.setFilterBitmap(true);
	}

	public int save() {
		return canvas.save();
	}

	public void restore() {
		canvas.restore();
	}

	public void scale(float sx, float sy) {
		canvas.scale(sx, sy);
	}

	public void translate(float dx, float dy) {
		canvas.translate(dx, dy);
	}

	public void concat(float[] m) {
		// m is a 2x3 affine matrix in row order (scaleX, skewX, transX, skewY, scaleY, transY). It
		// is completed with the row 0, 0, 1 so it can be loaded into an Android Matrix.
		matrix.setValues(new float[] { m[0], m[1], m[2], m[3], m[4], m[5], 0, 0, 1 });
		canvas.concat(matrix);
	}

	public void clipRect(int left, int top, int right, int bottom) {
		canvas.clipRect(left, top, right, bottom);
	}

	public void setColor(int argb) {
		paint.setColor(argb);
	}

	public void rect(float left, float top, float right, float bottom, boolean fill) {
		// Stroke is on only for an outline. Resetting it to fill afterwards keeps later text and
		// shapes filled.
		stroke(!fill);
		canvas.drawRect(left, top, right, bottom, paint);
		stroke(false);
	}

	public void roundRect(float left, float top, float right, float bottom, float rx, float ry,
			boolean fill) {
		stroke(!fill);
		canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
		stroke(false);
	}

	public void line(float x1, float y1, float x2, float y2) {
		paint.setStrokeWidth(1);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	private void stroke(boolean on) {
		paint.setStyle(on ? Paint.Style.STROKE : Paint.Style.FILL);
		paint.setStrokeWidth(1);
	}

	public void text(String str, float x, float y, Font font) {
		use(paint, font);
		canvas.drawText(str, x, y, paint);
	}

	public void image(Image img, int sx, int sy, int sw, int sh, float left, float top, float right,
			float bottom) {
		src.set(sx, sy, sx + sw, sy + sh);
		dst.set(left, top, right, bottom);
		// Every Image passed here must be a BitmapImage or the cast throws. The src region is
		// stretched to fill dst.
		canvas.drawBitmap(((BitmapImage) img).getBitmap(), src, dst, paint);
	}

	/**
	 * Measuring changes the shared paint's font. Synchronizing on this surface keeps two
	 * measurements from mixing fonts.
	 */
	public synchronized float textWidth(String str, Font font) {
		use(paint, font);
		return paint.measureText(str);
	}

	public synchronized float ascent(Font font) {
		use(paint, font);
		// Paint.ascent is negative above the baseline, so it is negated to give a positive height.
		return -paint.ascent();
	}

	public synchronized float descent(Font font) {
		use(paint, font);
		return paint.descent();
	}

	/** Puts the font's typeface and size on p: face 32 is monospace, style bits 1 bold, 2 italic. */
	private static void use(Paint p, Font font) {
		// Only the bold (1) and italic (2) bits are kept; these match Typeface's style ints. For
		// example, monospace bold gives key 4 | 1 = 5 and Typeface.create(MONOSPACE, 1).
		int style = font.getStyle() & (Font.STYLE_BOLD | Font.STYLE_ITALIC);
		boolean mono = font.getFace() == Font.FACE_MONOSPACE;
		Integer key = (mono ? 4 : 0) | style;
		Typeface face;
		synchronized (typefaces) {
			face = typefaces.get(key);
			if (face == null) {
				face = Typeface.create(mono ? Typeface.MONOSPACE : Typeface.DEFAULT, style);
				typefaces.put(key, face);
			}
		}
		p.setTypeface(face);
		// The font size is used directly as the pixel text size.
		p.setTextSize(font.getSize());
	}
}
