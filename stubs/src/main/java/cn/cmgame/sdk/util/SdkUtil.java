// Stand-in for cn.cmgame.sdk.util.SdkUtil, the carrier billing SDK's pay view helpers. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; its logging and formatting are Utils'.
package cn.cmgame.sdk.util;

public class SdkUtil extends Utils {
	public static boolean isMobileNumber(String s) {
		return s != null && s.matches("1\\d{10}");
	}
}
