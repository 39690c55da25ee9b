// Stand-in for cn.cmgame.billing.util.UiScale, the carrier billing SDK's UI scale. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; one unit is 4 pixels.
package cn.cmgame.billing.util;

public class UiScale {
	public static int unit = 4;

	public static void init() {
	}
}
