// Stand-in for cn.cmgame.billing.manager.SessionHelper, the carrier billing SDK's session helper.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; there is no session.
package cn.cmgame.billing.manager;

import android.app.Activity;

public class SessionHelper {
	public static void init(Activity activity, Object extra) {
	}

	public static void prepare(Activity activity) {
	}

	public static void refresh(Activity activity) {
	}
}
