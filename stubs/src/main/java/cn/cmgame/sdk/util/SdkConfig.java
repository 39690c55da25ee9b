// Stand-in for cn.cmgame.sdk.util.SdkConfig, the carrier billing SDK's SDK version. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; it holds plain values.
package cn.cmgame.sdk.util;

public class SdkConfig {
	/** Five characters, compared with the version in update file names. */
	public static final String SDK_VERSION = "00000";
}
