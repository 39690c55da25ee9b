// Stand-in for cn.cmgame.billing.ui.LoginAccountView, the carrier billing SDK's login view. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; there is no account to log in to.
package cn.cmgame.billing.ui;

import android.content.Context;
import android.widget.LinearLayout;

import cn.cmgame.sdk.callback.RequestCallback;

public class LoginAccountView extends LinearLayout {
	public LoginAccountView(Context context, Object extra, RequestCallback callback, boolean a, boolean b) {
		super(context);
	}

	public LoginAccountView(Context context, boolean a) {
		super(context);
	}
}
