// Stand-in for cn.cmgame.sdk.callback.RequestCallback, the carrier billing SDK's request callback.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call.
package cn.cmgame.sdk.callback;

public interface RequestCallback {
	void onResponse(Object response);

	void onError(String code, String message);
}
