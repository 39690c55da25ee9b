// Stand-in for cn.cmgame.core.AppUtils, the carrier billing SDK's app helpers. These machines lack
// that SDK (no carrier servers, SMS charging or native library). Only the members the SDK copies
// call; it asks the package manager.
package cn.cmgame.core;

import android.content.Context;
import android.content.Intent;

public class AppUtils {
	public static Intent getLaunchIntent(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}
}
