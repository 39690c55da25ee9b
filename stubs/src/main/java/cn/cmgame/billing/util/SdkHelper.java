// Stand-in for cn.cmgame.billing.util.SdkHelper, the carrier billing SDK's helpers. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; every feature is off and the start-up check fails as not available.
package cn.cmgame.billing.util;

import android.content.Context;
import android.net.Uri;

import cn.cmgame.sdk.callback.ResultCallback;

public class SdkHelper {
	public static boolean isMagnetEnabled(Context context) {
		return false;
	}

	public static boolean needsStartupCheck(Context context) {
		return false;
	}

	public static void runStartupCheck(Context context, ResultCallback callback) {
		callback.onFailure("", "not available");
	}

	public static void doScreenShotShare(Context context, Uri uri) {
	}
}
