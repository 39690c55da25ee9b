// Stand-in for cn.cmgame.billing.ui.ResetPwd4BillingView, the carrier billing SDK's password view.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; it shows nothing.
package cn.cmgame.billing.ui;

import android.content.Context;
import android.widget.LinearLayout;

import cn.cmgame.sdk.util.XmlNode;

public class ResetPwd4BillingView extends LinearLayout {
	public ResetPwd4BillingView(Context context, XmlNode user) {
		super(context);
	}
}
