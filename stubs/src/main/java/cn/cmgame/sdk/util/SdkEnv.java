// Stand-in for cn.cmgame.sdk.util.SdkEnv, the carrier billing SDK's SDK environment. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; it sets nothing up.
package cn.cmgame.sdk.util;

import android.content.Context;

public class SdkEnv {
	public static void init(Context context) {
	}
}
