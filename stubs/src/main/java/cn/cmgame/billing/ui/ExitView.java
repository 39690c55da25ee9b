// Stand-in for cn.cmgame.billing.ui.ExitView, the carrier billing SDK's exit view. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; exiting is confirmed at once.
package cn.cmgame.billing.ui;

import android.content.Context;
import android.widget.LinearLayout;

import cn.cmgame.billing.api.GameInterface;

public class ExitView extends LinearLayout {
	private final GameInterface.GameExitCallback callback;

	public ExitView(Context context, GameInterface.GameExitCallback callback) {
		super(context);
		this.callback = callback;
	}

	public void show() {
		callback.onConfirmExit();
	}
}
