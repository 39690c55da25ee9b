/*
 * Static helpers for timestamps, writing UTF-8 text files, and cleaning names for labels.
 */
package format.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {

	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// 文本保存到文件
	public static boolean saveAsFile(String content, String path) {
		// An existing file is first renamed to path.bak. The method returns false on any
		// IOException.
		File file = new File(path);
		if (file.exists())
			file.renameTo(new File(file.getAbsolutePath() + ".bak"));
		try {
			file.createNewFile();
			try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file), "utf8"))) {
				bw.write(content);
				bw.flush();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Drops the last extension and joins the remaining parts without dots, so "a.b.txt" gives
	 * "ab", and a name with no dot comes back unchanged.
	 */
	public static String getName(String fullName) {
		String name = fullName.replace(".", "_dot");
		String[] path = name.split("_dot");
		if (path.length <= 1)
			return fullName;
		name = "";
		for (int i = 0; i < path.length - 1; i++) {
			name += path[i];
		}
		return name;
	}

	/**
	 * Replaces each ASCII digit with its Chinese numeral, so "a12" becomes "a一二".
	 */
	public static String filtration(String label) {
		int[] numbers = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		String[] chineseDigits = { "零", "一", "二", "三", "四", "五", "六", "七", "八",
				"九" };
		for (int i = 0; i < chineseDigits.length; i++) {
			label = label.replace(Integer.toString(numbers[i]),
					chineseDigits[i]);
		}
		return label;
	}

	/**
	 * Every listed symbol, including full-width parentheses, becomes '_', so "a-b(c)" becomes
	 * "a_b_c_".
	 */
	public static String replaceIllegal(String label) {
		String[] illegal = { "[", "]", "{", "}", "(", ")", "（", "）", "/", "\\",
				"\"", "'", "<", ">", "|", "&", "*", "-", "+", "%", "^", "#",
				"@", "=", "!", "?", "~", ".", ",", ";", ":", "`" };
		for (int i = 0; i < illegal.length; i++) {
			label = label.replace(illegal[i], "_");
		}
		return label;
	}
}
