// Stand-in for cn.cmgame.billing.service.NetworkChangeReceiver, the carrier billing SDK's network
// change receiver. These machines lack that SDK (no carrier servers, SMS charging or native
// library). Only the members the SDK copies call; it ignores every change.
package cn.cmgame.billing.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
