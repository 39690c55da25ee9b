// Stand-in for cn.cmgame.billing.api.SoIR, the carrier billing SDK's version-check switch. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it answers "not available" and reaches no network.
package cn.cmgame.billing.api;

import android.content.Context;

public class SoIR {
	/** "0" would ask for the update check; nothing here asks for it. */
	public static String a(Context context, String contentId) {
		return "";
	}
}
