// Stand-in for cn.cmgame.sdk.util.Md5Util, the carrier billing SDK's MD5 helper. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; lower-case hex, or "" when the file cannot be read.
package cn.cmgame.sdk.util;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

public class Md5Util {
	public static String getFileMd5(File file) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
			StringBuilder s = new StringBuilder();
			for (byte b : d) {
				s.append(String.format("%02x", b));
			}
			return s.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
