// Stand-in for cn.cmgame.sdk.util.IdUtils, the carrier billing SDK's id helpers. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; ids are not encoded.
package cn.cmgame.sdk.util;

import java.util.Random;

public class IdUtils {
	private static final Random random = new Random();

	public static String encode(String id) {
		return id;
	}

	public static String randomString(int length) {
		StringBuilder s = new StringBuilder();
		while (s.length() < length) {
			s.append((char) ('a' + random.nextInt(26)));
		}
		return s.toString();
	}
}
