// Stand-in for cn.cmgame.billing.ui.BillingConfirmView, the carrier billing SDK's confirm view.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; confirming answers 2 ("failed"): billing is not available.
package cn.cmgame.billing.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.cmgame.billing.api.GameInterface;

public class BillingConfirmView extends LinearLayout {
	private String billingIndex;
	private GameInterface.IPayCallback callback;

	public BillingConfirmView(Context context) {
		super(context);
	}

	public BillingConfirmView(Context context, String billingIndex, GameInterface.IPayCallback callback) {
		super(context);
		this.billingIndex = billingIndex;
		this.callback = callback;
	}

	public void show() {
		showDialog(true);
	}

	public void showConfirm(View.OnClickListener confirm, View.OnClickListener cancel) {
	}

	public void showDialog(boolean confirm) {
		if (callback != null) {
			callback.onResult(2, billingIndex, "Billing is not available.");
		}
	}

	public void dismissDialog() {
	}
}
