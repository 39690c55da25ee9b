// Stand-in for cn.cmgame.billing.util.ApkDownloader, the carrier billing SDK's APK downloader.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; it downloads nothing.
package cn.cmgame.billing.util;

import android.content.Context;

public class ApkDownloader {
	public ApkDownloader(Context context, String url) {
	}
}
