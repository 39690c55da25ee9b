// Stand-in for cn.cmgame.billing.core.PromotionManager, the carrier billing SDK's promotions. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; there is none.
package cn.cmgame.billing.core;

import cn.cmgame.sdk.util.XmlNode;

public class PromotionManager {
	private static final PromotionManager instance = new PromotionManager();

	public static PromotionManager getInstance() {
		return instance;
	}

	public XmlNode getPromotionInfo() {
		return null;
	}
}
