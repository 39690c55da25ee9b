// Stand-in for cn.cmgame.billing.ui.AfterPayDialog, the carrier billing SDK's after-pay dialog.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; it is never shown.
package cn.cmgame.billing.ui;

import android.content.Context;

public class AfterPayDialog {
	private static AfterPayDialog instance;

	public static AfterPayDialog getInstance(Context context) {
		if (instance == null) {
			instance = new AfterPayDialog();
		}
		return instance;
	}

	public boolean hasShown() {
		return true;
	}

	public void markShown() {
	}

	public void prepare() {
	}

	public void show() {
	}
}
