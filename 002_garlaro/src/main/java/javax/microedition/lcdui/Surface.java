package javax.microedition.lcdui;

/**
 * What a Graphics draws through: the game's own garlaro.utils.CanvasSurface implements it over
 * Android's Canvas and Paint. Robolectric never loads classes of javax.* packages in its Android
 * sandbox, so this layer names no Android type: every call between the two goes through this
 * interface, Image and Font.
 * <p>
 * Screens reach it as Graphics.getCanvas() for save, translate, scale and restore.
 */
public interface Surface {
	/** Saves the matrix and clip; restore() brings them back. */
	int save();

	void restore();

	void scale(float sx, float sy);

	void translate(float dx, float dy);

	/** Applies x' = m[0]x + m[1]y + m[2], y' = m[3]x + m[4]y + m[5]. */
	void concat(float[] m);

	void clipRect(int left, int top, int right, int bottom);

	/** Colour and opacity, 0xAARRGGBB, of everything drawn after. */
	void setColor(int argb);

	void rect(float left, float top, float right, float bottom, boolean fill);

	void roundRect(float left, float top, float right, float bottom, float rx, float ry, boolean fill);

	void line(float x1, float y1, float x2, float y2);

	/** Draws str with its baseline at y. */
	void text(String str, float x, float y, Font font);

	/** Stretches the region (sx, sy, sw, sh) of img over the box (left, top, right, bottom). */
	void image(Image img, int sx, int sy, int sw, int sh, float left, float top, float right,
			float bottom);

	float textWidth(String str, Font font);

	/** Distance from the top of a line to its baseline. */
	float ascent(Font font);

	float descent(Font font);
}
