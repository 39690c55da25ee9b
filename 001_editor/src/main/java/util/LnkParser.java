/*
 * Reads a whole Windows shortcut file into memory and extracts its target path. The header flag
 * byte decides whether a length-prefixed shell item list is skipped, then one byte in the next
 * block gives the offset of a zero-terminated string, which is returned.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 解析Windows快捷方式文件的工具类，得到快捷方式指向的文件的绝对路径
 */
public class LnkParser {
	public static String getRealFilename(File f) throws Exception {
		FileInputStream fin = new FileInputStream(f);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            byte[] buff = new byte[256];
            while (true) {
                int n = fin.read(buff);
                if (n == -1) {
                    break;
                }
                bout.write(buff, 0, n);
            }
        } finally {
            fin.close();
        }

        byte[] link = bout.toByteArray();

        // Flags are held at offset 0x14
        byte flags = link[0x14];

        int shell_offset = 0x4c;

        // Shell items are present if bit 0 is set
        int shell_len = 0;
        if ((flags & 0x1) > 0) {
            // the length of the shell item id list
            shell_len = bytes2short(link, shell_offset) + 2; // +2 for this short
        }

        // A stored list length of 0x0100 gives shell_len 0x102, so file_start moves from 0x4c to
        // 0x14e.
        int file_start = 0x4c + shell_len;

        // Only one byte is read and masked to 0..255, so the string starts at most 255 bytes past
        // file_start.
        int local_sys_off =
                (link[file_start + 0x10] & 0xff) +
                file_start;


        return getNullDelimitedString(link, local_sys_off);
	}

    public static String getRealFilename(String path) throws Exception {
        return getRealFilename(new File(path));
    }

    /**
     * Decodes with the platform default charset; with no zero byte before the array end, the scan
     * throws ArrayIndexOutOfBoundsException.
     */
    static String getNullDelimitedString(byte[] bytes, int off) {
        int len = 0;
        // count bytes until the null character (0)
        while (true) {
            if (bytes[off + len] == 0) {
                break;
            }
            len++;
        }
        return new String(bytes, off, len);
    }

    /**
     * Little-endian: bytes 0x34 then 0x12 give 0x1234.
     */
    static int bytes2short(byte[] bytes, int off) {
        return (bytes[off] & 0xff) | ((bytes[off + 1] & 0xff) << 8);
    }
}
