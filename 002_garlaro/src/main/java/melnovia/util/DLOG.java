package melnovia.util;

/**
 * Debug log of the melnovia library. It prints only while DEBUG is on, which the system property
 * melnovia.debug=true turns on at start.
 */
public class DLOG {
	public static boolean DEBUG = Boolean.getBoolean("melnovia.debug");

	public static void pln(Object o) {
		if (DEBUG) {
			System.out.println(o);
		}
	}
}
