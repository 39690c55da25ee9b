// Stand-in for cn.cmgame.billing.ui.SecuritySetView, the carrier billing SDK's security view. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it shows nothing.
package cn.cmgame.billing.ui;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import cn.cmgame.sdk.util.XmlNode;

public class SecuritySetView extends LinearLayout {
	public SecuritySetView(Context context, XmlNode user, Handler handler) {
		super(context);
	}
}
