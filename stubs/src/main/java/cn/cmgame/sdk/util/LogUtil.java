// Stand-in for cn.cmgame.sdk.util.LogUtil, the carrier billing SDK's log. These machines lack that
// SDK (no carrier servers, SMS charging or native library). Only the members the SDK copies call;
// it writes to the Android log.
package cn.cmgame.sdk.util;

import android.util.Log;

public class LogUtil {
	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg, boolean show) {
		Log.d(tag, msg);
	}
}
