// Stand-in for cn.cmgame.sdk.util.CryptoUtils, the carrier billing SDK's config decryption. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; the key is not available, so nothing decrypts.
package cn.cmgame.sdk.util;

import android.content.Context;

public class CryptoUtils {
	public static byte[] decrypt(Context context, byte[] cert, byte[] data) throws Exception {
		throw new Exception("The billing SDK's decryption is not available.");
	}
}
