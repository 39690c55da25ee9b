// Stand-in for cn.cmgame.billing.ui.ViewHost, the carrier billing SDK's view host. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; it shows no window.
package cn.cmgame.billing.ui;

import android.content.Context;
import android.view.View;

public class ViewHost {
	public static void show(Context context, View view, boolean a) {
	}

	public static void show(Context context, View view, boolean a, boolean b) {
	}
}
