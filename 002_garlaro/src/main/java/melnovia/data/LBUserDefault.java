package melnovia.data;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own key-value store, kept in the SharedPreferences file "LBUserDefault". Until
 * setContext is called nothing is kept.
 */
public class LBUserDefault {
	private static SharedPreferences prefs;

	public static void setContext(Context context) {
		prefs = context.getSharedPreferences("LBUserDefault", Context.MODE_PRIVATE);
	}

	public static void putString(String key, String value) {
		if (prefs != null) {
			prefs.edit().putString(key, value).apply();
		}
	}

	public static void remove(String key) {
		if (prefs != null) {
			prefs.edit().remove(key).apply();
		}
	}

	public static Map<String, ?> getAll() {
		return prefs == null ? new HashMap<String, Object>() : prefs.getAll();
	}
}
