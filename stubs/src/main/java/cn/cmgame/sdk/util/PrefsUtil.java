// Stand-in for cn.cmgame.sdk.util.PrefsUtil, the carrier billing SDK's preferences. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; it keeps them in SharedPreferences.
package cn.cmgame.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("cmgame_sdk", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}

	public static void putData(Context context, String key, String value) {
		putString(context, key, value);
	}
}
