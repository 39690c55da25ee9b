// Stand-in for cn.cmgame.billing.core.MarketManager, the carrier billing SDK's market queries.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; it answers "not available" and reaches no network.
package cn.cmgame.billing.core;

import cn.cmgame.sdk.callback.RequestCallback;
import cn.cmgame.sdk.util.XmlNode;

public class MarketManager {
	private static final MarketManager instance = new MarketManager();
	private XmlNode recommendPackage;

	public static MarketManager getInstance() {
		return instance;
	}

	public static void queryDiscount(String a, String b, RequestCallback callback) {
		callback.onError("", "not available");
	}

	public static void queryPackages(String a, String b, String c, RequestCallback callback) {
		callback.onError("", "not available");
	}

	public static void reportMarketAction(String a, String b, String c, String d, String e, String f, String g,
			String h, String i, Object extra) {
	}

	public XmlNode getMarketInfo() {
		return null;
	}

	public XmlNode getRecommendPackage() {
		return recommendPackage;
	}

	public void setRecommendPackage(XmlNode node) {
		recommendPackage = node;
	}
}
