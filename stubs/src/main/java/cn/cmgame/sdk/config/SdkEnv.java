// Stand-in for cn.cmgame.sdk.config.SdkEnv, the carrier billing SDK's pay environment. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; SMS is preferred and the network type is none.
package cn.cmgame.sdk.config;

import cn.cmgame.sdk.util.NetworkState;

public class SdkEnv {
	public static boolean isHttpPayPreferred() {
		return false;
	}

	public static NetworkState.Type getNetworkType() {
		return NetworkState.Type.NONE;
	}
}
