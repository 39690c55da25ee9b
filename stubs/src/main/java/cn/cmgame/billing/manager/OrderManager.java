// Stand-in for cn.cmgame.billing.manager.OrderManager, the carrier billing SDK's order store. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; nothing is ever ordered.
package cn.cmgame.billing.manager;

import android.content.Context;

import cn.cmgame.sdk.util.XmlNode;

public class OrderManager {
	public OrderManager(Context context, XmlNode config) {
	}

	public static boolean isOrdered() {
		return false;
	}
}
