// Stand-in for cn.cmgame.gamepad.input.GamepadManager, the carrier billing SDK's gamepad input.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; there is no gamepad.
package cn.cmgame.gamepad.input;

public class GamepadManager {
	public static void release() {
	}
}
