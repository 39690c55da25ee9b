/*
 * One module placed in a frame. The module's own pixel (u, v) lands at
 * (m00*u + m01*v + m02, m10*u + m11*v + m12) relative to the actor's position.
 */
package editor.world.animation;

public class Sprite {
	public int moduleId;
	public double m00 = 1, m01, m02;
	public double m10, m11 = 1, m12;
}
