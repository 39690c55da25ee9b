// Stand-in for cn.cmgame.sdk.util.SdkUtil, the carrier billing SDK's pay view helpers. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it logs to the Android log.
package cn.cmgame.sdk.util;

import android.util.Log;

public class SdkUtil {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg, boolean error) {
		if (error) {
			Log.e(tag, msg);
		} else {
			Log.i(tag, msg);
		}
	}

	/** Fills {0}, {1}, ... with args. */
	public static String format(String pattern, String[] args) {
		for (int i = 0; i < args.length; i++) {
			pattern = pattern.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return pattern;
	}

	public static boolean isMobileNumber(String s) {
		return s != null && s.matches("1\\d{10}");
	}
}
