// Stand-in for cn.cmgame.gamepad.core.GamepadManager, the carrier billing SDK's gamepad manager.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; there is no gamepad.
package cn.cmgame.gamepad.core;

import android.content.Context;

public class GamepadManager {
	private static final GamepadManager instance = new GamepadManager();
	private final Device device = new Device();

	public static class Device {
		public String getDeviceId() {
			return "";
		}

		public void setDiceCode(String code) {
		}
	}

	public static GamepadManager getInstance() {
		return instance;
	}

	public static boolean isGamepadReady(Context context) {
		return false;
	}

	public Device getDevice() {
		return device;
	}
}
