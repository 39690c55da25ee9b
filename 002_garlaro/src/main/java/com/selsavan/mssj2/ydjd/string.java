/*
 * Fixed integer ids for five string names, numbered consecutively within one block of values.
 */
package com.selsavan.mssj2.ydjd;

public final class string {
	public static final int app_name = 0x7f060000;
	public static final int hello_world = 0x7f060001;
	public static final int action_settings = 0x7f060002;
	public static final int g_class_name = 0x7f060003;
	public static final int versions = 0x7f060004;
}
