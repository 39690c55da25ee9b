// Stand-in for cn.cmgame.sdk.config.SdkConfig, the carrier billing SDK's pay policies and
// callbacks. These machines lack that SDK (no carrier servers, SMS charging or native library).
// Only the members the SDK copies call; the policy names are plain numbers shared with
// cn.cmgame.sdk.core.SdkConfig.
package cn.cmgame.sdk.config;

import android.graphics.Bitmap;

public class SdkConfig {
	/** [1] SMS, [2] SMS with a session, [3] picture code, [4] password, [5] phone and SMS code, [6] gamepad. */
	public static final String[] POLICIES = { "0", "1", "2", "3", "4", "5", "6" };
	public static final String[] SESSION_CODES = { "0", "1", "2", "3", "4", "5", "6", "7" };

	public interface SessionCallback {
		void onSuccess(String session);

		void onFailure(String message);
	}

	public interface PicCodeCallback {
		void onLoaded(Bitmap picture, String session);

		void onFailure(String message);
	}
}
