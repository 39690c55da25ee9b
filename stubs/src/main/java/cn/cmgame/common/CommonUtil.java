// Stand-in for cn.cmgame.common.CommonUtil, the carrier billing SDK's common helpers. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; no contacts and no calls.
package cn.cmgame.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommonUtil {
	public static String formatPrice(float yuan) {
		return String.format(Locale.US, "%.2f", yuan);
	}

	public static List<String> loadContacts(Context context) {
		return new ArrayList<String>();
	}

	public static String[] toPhoneArray(List<String> phones) {
		return phones.toArray(new String[0]);
	}

	public static void callPhone(Context context, String phone) {
	}
}
