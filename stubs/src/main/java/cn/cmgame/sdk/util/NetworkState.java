// Stand-in for cn.cmgame.sdk.util.NetworkState, the carrier billing SDK's network state. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call.
package cn.cmgame.sdk.util;

public class NetworkState {
	public enum Type {
		NONE, WIFI
	}
}
