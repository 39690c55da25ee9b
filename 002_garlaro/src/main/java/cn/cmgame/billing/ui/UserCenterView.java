// Stand-in for cn.cmgame.billing.ui.UserCenterView, the carrier billing SDK's user centre view.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; it shows nothing. It lives beside BaseView, not in stubs/, because
// BillingCompactView keeps it in a BaseView field, so it must extend BaseView.
package cn.cmgame.billing.ui;

import android.content.Context;
import android.os.Handler;

public class UserCenterView extends BaseView {
	public UserCenterView(Context context, boolean a, String propsId, Handler handler) {
		super(context);
	}
}
