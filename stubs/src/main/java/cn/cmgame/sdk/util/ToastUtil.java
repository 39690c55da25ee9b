// Stand-in for cn.cmgame.sdk.util.ToastUtil, the carrier billing SDK's toasts. These machines lack
// that SDK (no carrier servers, SMS charging or native library). Only the members the SDK copies
// call; it shows plain toasts.
package cn.cmgame.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
