/*
 * Tells a file's type from its first bytes: "lnk" (Windows shortcut), "role" (packed animation,
 * see format.role.AnimatPak), "png", "jpg", "gif" or "bmp"; any other file gets its lower-case
 * extension, or "" without one.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FType {
	public static String getFileType(String path) throws IOException {
		byte[] b = new byte[4];
		InputStream in = new FileInputStream(path);
		try {
			in.readNBytes(b, 0, 4);
		} finally {
			in.close();
		}
		String head = new String(b, "ISO-8859-1");
		if (head.equals("L\0\0\0"))
			return "lnk";
		if (head.equals("ROLE"))
			return "role";
		if (head.equals("\u0089PNG"))
			return "png";
		if (head.startsWith("\u00ff\u00d8\u00ff"))
			return "jpg";
		if (head.equals("GIF8"))
			return "gif";
		if (head.startsWith("BM"))
			return "bmp";
		String name = new File(path).getName();
		return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
	}
}
