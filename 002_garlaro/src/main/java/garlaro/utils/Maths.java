package garlaro.utils;

import java.util.Random;

public class Maths {
	private static final Random random = new Random();

	/** A random int 0..n-1; 0 when n is not positive. */
	public static int nextInt(int n) {
		return n > 0 ? random.nextInt(n) : 0;
	}
}
