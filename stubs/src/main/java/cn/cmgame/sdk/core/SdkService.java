// Stand-in for cn.cmgame.sdk.core.SdkService, the carrier billing SDK's SDK service. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; there is no network.
package cn.cmgame.sdk.core;

import android.content.Context;
import android.os.Handler;

import cn.cmgame.sdk.util.XmlNode;
import cn.cmgame.sdk.util.net.NetworkType;

public class SdkService {
	public static void init(Context context, boolean lowVersion, Handler handler, XmlNode info) {
	}

	public static NetworkType getNetworkType() {
		return NetworkType.NONE;
	}
}
