// Stand-in for cn.cmgame.billing.util.FeatureSwitch, the carrier billing SDK's feature switches.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; every feature is off.
package cn.cmgame.billing.util;

import android.content.Context;

public class FeatureSwitch {
	public static boolean isAfterPayDialogEnabled(Context context) {
		return false;
	}

	public static boolean isOnlineServiceEnabled(Context context) {
		return false;
	}
}
