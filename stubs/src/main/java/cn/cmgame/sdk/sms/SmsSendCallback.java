// Stand-in for cn.cmgame.sdk.sms.SmsSendCallback, the carrier billing SDK's SMS callback. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call.
package cn.cmgame.sdk.sms;

public interface SmsSendCallback {
	void onSendSuccess(String target, String content);

	void onSendFailure(String target, String content);

	void onTimeout();
}
