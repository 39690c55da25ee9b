// Stand-in for cn.cmgame.billing.manager.GameEvents, the carrier billing SDK's event reports. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it reports nothing.
package cn.cmgame.billing.manager;

import android.content.Context;

public class GameEvents {
	public static void report(Context context, String event, Object a, Object b) {
	}
}
