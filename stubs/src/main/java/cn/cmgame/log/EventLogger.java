// Stand-in for cn.cmgame.log.EventLogger, the carrier billing SDK's event logger. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; it logs nothing and sends nothing.
package cn.cmgame.log;

import android.content.Context;

import java.util.Map;

public class EventLogger {
	public static int logMode;

	public static void configure(Context context, Map<String, String> params, boolean debug) {
	}

	public static void flushLogs() {
	}

	public static void logEvent(Context context, Map<String, String> params, Object extra) {
	}
}
