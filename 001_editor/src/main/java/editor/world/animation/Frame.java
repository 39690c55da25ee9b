/*
 * One picture of an action: the sprites drawn in order, the collision box (cl, ct, cr, cb) and the
 * attack box (al, at, ar, ab), both relative to the actor, and how many ticks it stays.
 */
package editor.world.animation;

import java.util.Vector;

public class Frame {
	public Vector<Sprite> sprites = new Vector<>();
	/** left, top, right, bottom */
	public int[] colBox = new int[4];
	/** left, top, right, bottom */
	public int[] attBox = new int[4];
	/** Ticks the frame is shown, at least 1. */
	public int duration = 1;
}
