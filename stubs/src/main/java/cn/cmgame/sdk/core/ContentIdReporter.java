// Stand-in for cn.cmgame.sdk.core.ContentIdReporter, the carrier billing SDK's content id report.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; it reports nothing.
package cn.cmgame.sdk.core;

import android.content.Context;

public class ContentIdReporter {
	public static void report(Context context, String contentId) {
	}
}
