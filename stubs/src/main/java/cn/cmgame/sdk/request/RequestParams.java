// Stand-in for cn.cmgame.sdk.request.RequestParams, the carrier billing SDK's request parameters.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; no request is sent, so it keeps nothing.
package cn.cmgame.sdk.request;

public class RequestParams {
	public void put(String key, String value) {
	}
}
