// Stand-in for cn.cmgame.sdk.util.PrefsUtil, the carrier billing SDK's preferences. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; it keeps them in SharedPreferences, as Prefs does.
package cn.cmgame.sdk.util;

import android.content.Context;

public class PrefsUtil extends Prefs {
	public static void putData(Context context, String key, String value) {
		putString(context, key, value);
	}
}
