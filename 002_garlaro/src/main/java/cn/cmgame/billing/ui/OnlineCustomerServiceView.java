// Stand-in for cn.cmgame.billing.ui.OnlineCustomerServiceView, the carrier billing SDK's online
// service view. These machines lack that SDK (no carrier servers, SMS charging or native library).
// Only the members the SDK copies call; it shows nothing. It lives beside BaseView, not in stubs/,
// because BaseView tests `this instanceof OnlineCustomerServiceView`, so it must extend BaseView.
package cn.cmgame.billing.ui;

import android.content.Context;

public class OnlineCustomerServiceView extends BaseView {
	public static String userIdInGame = "";

	public OnlineCustomerServiceView(Context context) {
		super(context);
	}
}
