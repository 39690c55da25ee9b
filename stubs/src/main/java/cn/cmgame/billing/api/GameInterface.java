// Stand-in for cn.cmgame.billing.api.GameInterface, the carrier billing SDK's game entry point.
// These machines lack that SDK (no carrier servers, SMS charging or native library). It has the
// callbacks the SDK copies use, and pay for the game; every payment answers unpaid.
package cn.cmgame.billing.api;

import android.content.Context;

public class GameInterface {
	/**
	 * Only tests may set this, to see how the game takes another answer; the game never does.
	 * Null (always, outside tests) means billing is not available.
	 */
	public static Integer testResult;

	/** resultCode: 1 request sent, 2 failed, 3 cancelled, 4 already bought. */
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface ILaunchCallback {
	}

	public interface ILoginCallback {
	}

	/**
	 * Buys item billingIndex (as BillingManager.pay takes it). Billing is not available here, so
	 * it answers 2 ("failed") at once, on the caller's thread.
	 */
	public static void pay(Context context, boolean displayConfirm, String billingIndex, String payParams,
			IPayCallback callback) {
		if (testResult != null) {
			callback.onResult(testResult, billingIndex, "Test answer.");
		} else {
			callback.onResult(2, billingIndex, "Billing is not available.");
		}
	}
}
