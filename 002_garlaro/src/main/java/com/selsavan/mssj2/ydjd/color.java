/*
 * Fixed integer ids for five color names, numbered consecutively within one block of values.
 */
package com.selsavan.mssj2.ydjd;

public final class color {
	public static final int gc_green = 0x7f070000;
	public static final int gc_light_green = 0x7f070001;
	public static final int gc_white = 0x7f070002;
	public static final int gc_gray = 0x7f070003;
	public static final int gc_black = 0x7f070004;
}
