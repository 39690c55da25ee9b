// Stand-in for cn.cmgame.sdk.network.NetworkUtil, the carrier billing SDK's network checks. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; there is no network and no SIM.
package cn.cmgame.sdk.network;

import android.content.Context;

public class NetworkUtil {
	public static boolean isNetworkAvailable(Context context) {
		return false;
	}

	public static boolean isAirplaneMode(Context context) {
		return false;
	}

	public static boolean isSimAvailable(Context context) {
		return false;
	}
}
