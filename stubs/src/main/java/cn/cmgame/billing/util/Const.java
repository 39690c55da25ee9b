// Stand-in for cn.cmgame.billing.util.Const, the carrier billing SDK's shared values. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it holds plain values.
package cn.cmgame.billing.util;

public class Const {
	public static String imei = "";
	public static String imsi = "";
	public static String sessionId = "";
	public static String sdkVersion = "";
	public static boolean dynamicLoad = false;
	public static int logMode = 0;
	public static String GAME_ID = "";
}
