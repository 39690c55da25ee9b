package javax.microedition.lcdui;

/**
 * A J2ME font: face, style and a size in pixels, as the game passes it (Font.getFont(0, 0, 50)).
 * Measuring goes through the game's Surface.
 */
public class Font {
	public static final int FACE_MONOSPACE = 32;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;

	private final int face;
	private final int style;
	private final int size;

	private Font(int face, int style, int size) {
		this.face = face;
		this.style = style;
		this.size = size;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public int getFace() {
		return face;
	}

	public int getStyle() {
		return style;
	}

	public int getSize() {
		return size;
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(Graphics.measurer().textWidth(str, this));
	}

	/** Line height: ascent plus descent. */
	public int getHeight() {
		Surface m = Graphics.measurer();
		return (int) Math.ceil(m.ascent(this) + m.descent(this));
	}

	/** Distance from the top of a line to its baseline. */
	public int getBaselinePosition() {
		return (int) Math.ceil(Graphics.measurer().ascent(this));
	}
}
