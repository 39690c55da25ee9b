// Stand-in for cn.cmgame.billing.ui.MagnetWindow, the carrier billing SDK's floating window. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it is never shown.
package cn.cmgame.billing.ui;

import android.app.Activity;
import android.content.Context;

public class MagnetWindow {
	public static Activity activity;
	public static MagnetWindow instance;
	public static boolean stopped;

	public static MagnetWindow getInstance(Context context) {
		if (instance == null) {
			instance = new MagnetWindow();
		}
		return instance;
	}

	public void prepare() {
	}

	public void show() {
	}

	public void stop() {
	}

	public void update() {
	}
}
