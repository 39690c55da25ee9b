// Stand-in for cn.cmgame.sdk.request.RequestParams, the carrier billing SDK's request parameters.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; it holds plain values.
package cn.cmgame.sdk.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		values.put(key, value);
	}
}
