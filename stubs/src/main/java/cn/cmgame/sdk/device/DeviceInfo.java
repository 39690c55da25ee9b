// Stand-in for cn.cmgame.sdk.device.DeviceInfo, the carrier billing SDK's device info. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; there are no phone ids and no network.
package cn.cmgame.sdk.device;

import android.content.Context;

public class DeviceInfo {
	public static String getImei(Context context) {
		return "";
	}

	public static String getImsi(Context context) {
		return "";
	}

	public static boolean isNetworkAvailable(Context context) {
		return false;
	}

	public static boolean isMobileConnected(Context context) {
		return false;
	}

	public static boolean isWifiConnected(Context context) {
		return false;
	}
}
