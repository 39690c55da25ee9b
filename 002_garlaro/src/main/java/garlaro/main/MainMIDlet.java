package garlaro.main;

import android.util.Log;

/**
 * What is left of the J2ME MIDlet: the 1280×720 design size and the touch scale.
 * <p>
 * Every screen turns a touch into design coordinates with {@code e.getX() / scaleX}, so scaleX and
 * scaleY must equal {@code MainActivity.sx/sy}. MainCanvas writes those when the surface is
 * created or changes size; MainActivity copies them here at the same moments. They stay 1 until
 * then, so a touch before the first surface is taken as already in design coordinates.
 */
public class MainMIDlet {
	public static final int WIDTH = 1280;
	public static final int HEIGHT = 720;

	public static float scaleX = 1F;
	public static float scaleY = 1F;

	/**
	 * Logs an exception the game chose to survive. It never rethrows.
	 */
	public static void debugCatch(Exception e) {
		Log.e("MainMIDlet", "caught", e);
	}
}
