package garlaro.utils;

import javax.microedition.lcdui.Graphics;

/**
 * What every screen and sub-screen does: load, set up data, free, step the logic, draw and take
 * keys (Android key codes).
 */
public interface Father {
	void init();

	void initData();

	void free();

	void run();

	void draw(Graphics g);

	void keyDown(int keyCode);

	void keyUp(int keyCode);
}
