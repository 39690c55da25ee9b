// Stand-in for cn.cmgame.sdk.core.SdkConfig, the carrier billing SDK's SDK ids and policies. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; the policies are those of cn.cmgame.sdk.config.SdkConfig.
package cn.cmgame.sdk.core;

public class SdkConfig {
	public static final String[] POLICIES = cn.cmgame.sdk.config.SdkConfig.POLICIES;

	/** The id cut or left-padded with zeros to length characters (the flag is unused here). */
	public static String formatId(String id, int length, boolean flag) {
		StringBuilder s = new StringBuilder(id == null ? "" : id);
		while (s.length() < length) {
			s.insert(0, '0');
		}
		return s.substring(0, length);
	}
}
