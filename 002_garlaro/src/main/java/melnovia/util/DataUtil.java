package melnovia.util;

import melnovia.connect.Protocols;

/**
 * Turns a request into the text that is posted.
 */
public class DataUtil {
	/**
	 * The request's body as UTF-8 text: its XML, or the body it was made with.
	 */
	public static String pack(Protocols pt) throws Exception {
		return new String(pt.getData(), "utf-8");
	}
}
