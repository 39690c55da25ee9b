// Stand-in for cn.cmgame.billing.ui.GamepadView, the carrier billing SDK's gamepad pay view. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; there is no gamepad.
package cn.cmgame.billing.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

public class GamepadView extends LinearLayout {
	public GamepadView(Context context, View billingView) {
		super(context);
	}

	public void setData(Bundle data) {
	}

	public void setHandler(Handler handler) {
	}

	public void setInputFromGamepad(boolean fromGamepad) {
	}

	public void showPasswordInput() {
	}

	public void startPay() {
	}
}
