// Stand-in for cn.cmgame.billing.util.LocalCache, the carrier billing SDK's local cache. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it keeps nothing.
package cn.cmgame.billing.util;

import android.content.Context;

public class LocalCache {
	public LocalCache(Context context) {
	}

	public static void release() {
	}
}
