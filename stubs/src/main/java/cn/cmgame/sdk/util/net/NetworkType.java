// Stand-in for cn.cmgame.sdk.util.net.NetworkType, the carrier billing SDK's network type. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call.
package cn.cmgame.sdk.util.net;

public enum NetworkType {
	NONE, WIFI
}
