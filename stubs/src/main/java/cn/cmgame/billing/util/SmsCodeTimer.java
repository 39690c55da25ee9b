// Stand-in for cn.cmgame.billing.util.SmsCodeTimer, the carrier billing SDK's SMS code countdown.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; no SMS code is ever sent.
package cn.cmgame.billing.util;

import android.content.Context;
import android.widget.TextView;

public class SmsCodeTimer {
	public SmsCodeTimer(Context context, TextView view, Object extra) {
	}

	public void start() {
	}

	public void onRequestFailed(String code, String message) {
	}
}
