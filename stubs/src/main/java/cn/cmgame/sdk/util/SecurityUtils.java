// Stand-in for cn.cmgame.sdk.util.SecurityUtils, the carrier billing SDK's preference cipher. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; the key is not available: names are only Base64-coded, and nothing decrypts (so
// no purchase flag can ever be read as set).
package cn.cmgame.sdk.util;

import android.util.Base64;

public class SecurityUtils {
	public static String encrypt(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decrypt(byte[] data) {
		return "";
	}

	public static byte[] decodeBase64(String s) {
		return Base64.decode(s, Base64.NO_WRAP);
	}
}
