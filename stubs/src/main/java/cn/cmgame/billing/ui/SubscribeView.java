// Stand-in for cn.cmgame.billing.ui.SubscribeView, the carrier billing SDK's subscribe view. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it shows nothing.
package cn.cmgame.billing.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import cn.cmgame.sdk.util.XmlNode;

public class SubscribeView extends LinearLayout {
	public SubscribeView(Context context, XmlNode pkg, String propsId, boolean order, boolean market) {
		super(context);
	}

	public void setBillingIndex(String index) {
	}

	public void setBillingView(View billingView) {
	}

	public void setDiscountId(String a, String b, String c) {
	}

	public void setHandler(Handler handler) {
	}

	public void showView() {
	}
}
