// Stand-in for cn.cmgame.billing.ui.OnlineServiceTransitionView, the carrier billing SDK's online
// service view. These machines lack that SDK (no carrier servers, SMS charging or native library).
// Only the members the SDK copies call; it shows nothing.
package cn.cmgame.billing.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class OnlineServiceTransitionView extends LinearLayout {
	public OnlineServiceTransitionView(Context context, String id) {
		super(context);
	}

	public void showDialog() {
	}
}
