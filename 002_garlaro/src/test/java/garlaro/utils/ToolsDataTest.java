/*
 * Checks the Tools and ImageCreat helpers against the app's real assets under Robolectric. The
 * image test first sets the asset source and empties the cache, because the cache is static and
 * would otherwise carry images over from other tests. Whether two reads return the same object
 * shows a cache hit, and a different object shows a fresh decode. The string test round-trips the
 * comma-joined save format. The random tests sample many times and check that every allowed value
 * turns up, with counts near the weights.
 */
package garlaro.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Stack;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The image cache over the assets, the save-string helpers and the random picks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsDataTest {

	@Test
	public void imagesAreKeptByPathUntilRemoved() {
		ImageCreat.setAssets(RuntimeEnvironment.getApplication().getAssets());
		ImageCreat.removeAllImage();
		// MainCanvas loads the spinner with readImage and the logo with readImageJpg
		Image load = Tools.readImage("ui/load0");
		assertNotNull(load);
		assertEquals(48, load.getWidth());
		// readImage adds ".png", and the path maps to the same cached entry with or without its
		// leading slash.
		assertSame(load, ImageCreat.createImage("/ui/load0.png"));
		assertSame(load, ImageCreat.createImage("ui/load0.png"));
		ImageCreat.removeImage("/ui/load0.png");
		Image again = ImageCreat.createImage("/ui/load0.png");
		assertNotSame(load, again);
		// a screen that recycled a shared image gets it read afresh
		again.recycle();
		Image fresh = ImageCreat.createImage("/ui/load0.png");
		assertNotSame(again, fresh);
		assertEquals(48, fresh.getHeight());
		// login_free drops the logo by the key "pig/logo1.jpg"
		Image logo = Tools.readImageJpg("pig/logo1");
		assertNotNull(logo);
		assertSame(logo, ImageCreat.createImage("/pig/logo1.jpg"));
		ImageCreat.removeImage("pig/logo1.jpg");
		assertNotSame(logo, Tools.readImageJpg("pig/logo1"));
		ImageCreat.removeAllImage();
		assertNotSame(fresh, ImageCreat.createImage("/ui/load0.png"));
		// A missing asset and a null path both give null rather than throwing.
		assertNull(ImageCreat.createImage("/ui/no_such_image.png"));
		assertNull(ImageCreat.createImage(null));
	}

	@Test
	public void saveStringsSplitAndJoinBack() {
		// Doubled and trailing separators keep their empty fields, so "5,,-3," gives four parts
		// and joins back unchanged.
		String[] parts = Tools.split("5,,-3,", ",");
		assertArrayEquals(new String[] { "5", "", "-3", "" }, parts);
		assertEquals("5,,-3,", Tools.addString(",", parts));
		// The separator may be longer than one character.
		assertArrayEquals(new String[] { "1", "2.5", "3" }, Tools.split("1==2.5==3", "=="));
		int[] values = { 30, 0, -1, 123456 };
		String[] strs = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			strs[i] = Tools.getString(values[i]);
		}
		assertArrayEquals(values, Tools.getIntArray(Tools.split(Tools.addString(",", strs), ",")));
		// getIntArray reads "" as 0 and accepts the leading space in " 7".
		assertArrayEquals(new int[] { 0, 7 }, Tools.getIntArray(new String[] { "", " 7" }));
	}

	@Test
	public void nextIntCoversTheRangeGivenInEitherOrder() {
		// {9, 7} gives the bounds in reverse. Both ends are included, so 9 and 7 can give 7, 8 or
		// 9, three values, which is why the array holds |9-7|+1 entries.
		int[][] ranges = { { 9, 7 }, { 5, 15 } };
		for (int[] r : ranges) {
			int lo = Math.min(r[0], r[1]);
			boolean[] seen = new boolean[Math.abs(r[1] - r[0]) + 1];
			for (int i = 0; i < 2000; i++) {
				int v = Tools.nextInt(r[0], r[1]);
				assertTrue(v + " in " + r[0] + ".." + r[1], v >= lo && v < lo + seen.length);
				seen[v - lo] = true;
			}
			for (boolean s : seen) {
				assertTrue(s);
			}
		}
		for (int i = 0; i < 200; i++) {
			// The one-argument form returns values from 0 up to, but not including, its bound.
			int v = Tools.nextInt(3);
			assertTrue(v >= 0 && v < 3);
		}
	}

	@Test
	public void weightedPicksFollowTheWeights() {
		int[] counts = new int[3];
		for (int i = 0; i < 8000; i++) {
			// Weight 0 is never picked. Weights 3 and 1 send index 1 about three quarters of the
			// draws, 6000 of 8000, and the bounds allow 400 either way.
			counts[Tools.getProbaIndex(new int[] { 0, 3, 1 })]++;
		}
		assertEquals(0, counts[0]);
		assertTrue(counts[1] > 5600 && counts[1] < 6400);
		assertEquals(8000, counts[1] + counts[2]);
		Stack<Integer> left = new Stack<Integer>();
		left.addElement(4);
		left.addElement(9);
		boolean[] seen = new boolean[10];
		for (int i = 0; i < 200; i++) {
			seen[(Integer) Tools.getRandomIndex(left)] = true;
		}
		assertTrue(seen[4] && seen[9]);
		// An empty stack gives null.
		assertNull(Tools.getRandomIndex(new Stack<Integer>()));
		// blinking text alternates its two colours call by call
		int first = Tools.getColor(1, 2);
		// Here the two colours are 1 and 2, so the other one is 3 minus the first.
		assertEquals(3 - first, Tools.getColor(1, 2));
		assertEquals(first, Tools.getColor(1, 2));
	}
}
