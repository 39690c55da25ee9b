// Stand-in for cn.cmgame.sdk.request.DataCallback, the carrier billing SDK's data callback. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it does nothing.
package cn.cmgame.sdk.request;

import android.os.Handler;

public class DataCallback {
	public DataCallback(Handler handler) {
	}
}
