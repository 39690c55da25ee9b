// Stand-in for cn.cmgame.sdk.core.GameSdk, the carrier billing SDK's SDK context holder. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it has no game context and no content id.
package cn.cmgame.sdk.core;

import android.content.Context;

public class GameSdk {
	public static Context getContext() {
		return null;
	}

	public static String getContentId() {
		return "";
	}
}
