// Stand-in for cn.cmgame.log.DeviceInfo, the carrier billing SDK's device info for logs. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it tells what Android tells, without phone ids.
package cn.cmgame.log;

import android.os.Build;

public class DeviceInfo {
	private static final DeviceInfo instance = new DeviceInfo();

	public static DeviceInfo getInstance() {
		return instance;
	}

	public String getImsi() {
		return "";
	}

	public String getImei() {
		return "";
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getPackageName() {
		return "";
	}

	public String getDisplayName() {
		return "";
	}

	public String getScreenSize() {
		return "";
	}

	public String getCarrier() {
		return "";
	}
}
