package garlaro.utils;

import android.util.Log;

/** The game's debug log. */
public class DDeBug {
	public static void pl(String s) {
		Log.d("garlaro", String.valueOf(s));
	}
}
