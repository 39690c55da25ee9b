// Stand-in for cn.cmgame.sdk.callback.ResultCallback, the carrier billing SDK's result callback.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; the SDK copies use it in two shapes (BillingManager:
// onSuccess(Object) and onFailure(String, String); BillingCompactView: onSuccess(String) and
// onFailure(String)), so it carries both.
package cn.cmgame.sdk.callback;

public interface ResultCallback {
	default void onSuccess(Object result) {
	}

	default void onFailure(String code, String message) {
	}

	default void onSuccess(String result) {
	}

	default void onFailure(String message) {
	}
}
