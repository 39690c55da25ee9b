// Stand-in for cn.cmgame.billing.dynamic.DynamicLoader, the carrier billing SDK's dynamic code
// loader. These machines lack that SDK (no carrier servers, SMS charging or native library). Only
// the members the SDK copies call; it loads nothing.
package cn.cmgame.billing.dynamic;

import android.app.Activity;

public class DynamicLoader {
	public static void load(Activity activity) {
	}
}
