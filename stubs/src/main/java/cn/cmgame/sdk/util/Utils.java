// Stand-in for cn.cmgame.sdk.util.Utils, the carrier billing SDK's helpers. These machines lack
// that SDK (no carrier servers, SMS charging or native library). Only the members the SDK copies
// call; no browser is opened and no flag is set.
package cn.cmgame.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utils {
	public static boolean DEBUG = false;

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg, boolean error) {
		if (error) {
			Log.e(tag, msg);
		} else {
			Log.i(tag, msg);
		}
	}

	/** Fills {0}, {1}, ... with args. */
	public static String format(String pattern, String[] args) {
		for (int i = 0; i < args.length; i++) {
			pattern = pattern.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return pattern;
	}

	public static boolean getFlag(String name) {
		return false;
	}

	public static Intent getInstallIntent(File apk) {
		return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
	}

	public static List<String> getInstalledPackages(Context context) {
		return new ArrayList<String>();
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getSerialNumber() {
		return "";
	}

	public static void openBrowser(Context context, String url) {
	}
}
