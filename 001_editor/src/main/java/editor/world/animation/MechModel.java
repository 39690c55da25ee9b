/*
 * An action's movement: par[0], par[1] are the x and y speed (vx, vy) and par[2], par[3] the x and
 * y acceleration (ax, ay), all in 1/256 pixel per frame.
 */
package editor.world.animation;

public class MechModel {
	public int[] par = new int[4];
}
