// Stand-in for cn.cmgame.sdk.sms.SmsSender, the carrier billing SDK's SMS sender. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; no SMS is sent: every send fails.
package cn.cmgame.sdk.sms;

import android.content.Context;

public class SmsSender {
	public static void send(Context context, String target, short port, String content, SmsSendCallback callback,
			int timeoutMs) {
		callback.onSendFailure(target, content);
	}
}
