/*
 * A named sequence of frames, with the movement that goes with it.
 */
package editor.world.animation;

import java.util.Vector;

public class Action {
	public String name = "";
	public Vector<Frame> frames = new Vector<>();
	public MechModel mechModule = new MechModel();
}
