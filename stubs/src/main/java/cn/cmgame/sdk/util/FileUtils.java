// Stand-in for cn.cmgame.sdk.util.FileUtils, the carrier billing SDK's file helpers. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call; it reads assets; there is no SD card.
package cn.cmgame.sdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {
	public static byte[] readAssetBytes(Context context, String name) {
		try (InputStream in = context.getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	public static String readAssetText(Context context, String name) {
		byte[] b = readAssetBytes(context, name);
		return b == null ? "" : new String(b, StandardCharsets.UTF_8);
	}

	public static String readSdFile(String name) {
		return "";
	}

	public static boolean copyAsset(Context context, String name, File to) {
		return false;
	}

	public static void deleteSdFile(String name) {
	}

	public static boolean isSdCardAvailable() {
		return false;
	}
}
