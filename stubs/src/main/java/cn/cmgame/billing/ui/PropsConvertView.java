// Stand-in for cn.cmgame.billing.ui.PropsConvertView, the carrier billing SDK's props view. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it shows nothing.
package cn.cmgame.billing.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class PropsConvertView extends LinearLayout {
	public PropsConvertView(Context context, String a, String b, String c, String d) {
		super(context);
	}

	public void showView() {
	}
}
