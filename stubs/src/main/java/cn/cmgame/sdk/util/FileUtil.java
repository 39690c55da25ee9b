// Stand-in for cn.cmgame.sdk.util.FileUtil, the carrier billing SDK's file copy. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; it copies plainly.
package cn.cmgame.sdk.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {
	public static boolean copyFile(File from, File to) {
		try {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
