/*
 * Starts the slide rule. oldWidth x oldHeight is the logical canvas (the game screen) the ruler
 * measures in; SlideRule reads it and changes it when a background sets a new size. Arguments:
 * optional canvas width and height, default 1280 720. The window opens at half the canvas size.
 */
package main;

public class startSlideRule {
	public static int oldWidth = 1280;
	public static int oldHeight = 720;

	public static void main(String[] args) {
		if (args.length >= 2) {
			oldWidth = Integer.parseInt(args[0]);
			oldHeight = Integer.parseInt(args[1]);
		}
		SlideRule rule = new SlideRule(100, 100, oldWidth / 2, oldHeight / 2);
		new Thread(rule).start();
	}
}
