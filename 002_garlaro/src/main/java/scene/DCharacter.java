package scene;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays a .role animation from ResManager.getDAnimat. Each logicAnimation call places the
 * character and moves on one tick; a frame stays its duration times the frame speed in ticks, and
 * the action starts over after its last frame. isOver tells that the action has played through
 * once since it was chosen. Made from null (a missing file) it draws nothing and is always over.
 */
public class DCharacter {
	/** The transform drawn mirrored in x, for each MIDP transform code. */
	private static final int[] MIRRORED = { 2, 3, 0, 1, 5, 4, 7, 6 };

	private ResManager.Role role;
	private int action;
	private int step;
	private int shown;
	private int frameSpeed = 1;
	private boolean over;
	private int x;
	private int y;

	public DCharacter(Object data) {
		role = (ResManager.Role) data;
		if (role != null) {
			setDire((byte) role.start);
		}
	}

	/** Chooses action dire (0, 1, 2 ...) and plays it from its first frame. */
	public void setDire(byte dire) {
		action = dire;
		step = 0;
		shown = 0;
		over = false;
	}

	/** Ticks each frame stays per unit of its duration; 1 by default. */
	public void setFrameSpeed(byte speed) {
		frameSpeed = Math.max(1, speed);
	}

	public boolean isOver() {
		return over || steps().length == 0;
	}

	private short[] steps() {
		return role == null || action < 0 || action >= role.steps.length ? new short[0] : role.steps[action];
	}

	public void logicAnimation(int x, int y) {
		this.x = x;
		this.y = y;
		short[] s = steps();
		if (s.length == 0) {
			return;
		}
		if (shown >= s[step * 2 + 1] * frameSpeed) {
			step++;
			if (step * 2 >= s.length) {
				step = 0;
				over = true;
			}
			shown = 0;
		}
		shown++;
	}

	/** Draws the current frame at the last position; flip mirrors it about that x. */
	public void drawAnimation(Graphics g, boolean flip) {
		short[] s = steps();
		if (s.length == 0) {
			return;
		}
		for (short[] sp : role.frames[s[step * 2]]) {
			short[] m = role.modules[sp[0]];
			Image img = role.images[m[0]];
			int t = sp[1];
			int dx = sp[2];
			if (flip) {
				dx = -dx - (t >= Graphics.TRANS_MIRROR_ROT270 ? m[4] : m[3]);
				t = MIRRORED[t];
			}
			g.drawRegion(img, m[1], m[2], m[3], m[4], t, x + dx, y + sp[3], 0);
		}
	}

	public void paint(Graphics g, int x, int y, boolean flip) {
		logicAnimation(x, y);
		drawAnimation(g, flip);
	}

	/** Lets ImageCreat forget this animation's images; they are read again when next asked for. */
	public void removeAllImage() {
		if (role != null) {
			ResManager.removeImages(role);
		}
	}
}
