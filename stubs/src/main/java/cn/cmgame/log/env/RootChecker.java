// Stand-in for cn.cmgame.log.env.RootChecker, the carrier billing SDK's root check. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; the device is not rooted.
package cn.cmgame.log.env;

public class RootChecker {
	public static boolean isRoot() {
		return false;
	}
}
