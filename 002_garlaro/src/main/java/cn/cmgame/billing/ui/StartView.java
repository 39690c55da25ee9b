// Stand-in for cn.cmgame.billing.ui.StartView, the carrier billing SDK's start view. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members
// the SDK copies call; it shows nothing. It lives beside BaseView, not in stubs/, because
// BillingManager hands it to showUpdateNotice as a BaseView, so it must extend BaseView.
package cn.cmgame.billing.ui;

import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

public class StartView extends BaseView {
	public StartView(Context context, boolean music, boolean sound, GameInterface.ILaunchCallback callback) {
		super(context);
	}

	public void setMusicOn(boolean on) {
	}
}
