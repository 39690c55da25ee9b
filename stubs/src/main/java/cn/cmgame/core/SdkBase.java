// Stand-in for cn.cmgame.core.SdkBase, the carrier billing SDK's SDK base class. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; it holds the context, activity and main handler.
package cn.cmgame.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SdkBase {
	protected Activity activity;
	protected static Context appContext;
	protected BroadcastReceiver networkReceiver;
	private static Handler handler;

	public SdkBase(Context context) {
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		appContext = context == null ? null : context.getApplicationContext();
	}

	public void initialize() {
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static Handler getMainHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public static void setHandler(Handler h) {
		handler = h;
	}

	public static void setListener(Object listener) {
	}
}
