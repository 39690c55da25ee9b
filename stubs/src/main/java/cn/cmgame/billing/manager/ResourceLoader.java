// Stand-in for cn.cmgame.billing.manager.ResourceLoader, the carrier billing SDK's resource loader.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; it loads nothing.
package cn.cmgame.billing.manager;

import android.app.Activity;

public class ResourceLoader {
	public static void load(Activity activity) {
	}
}
