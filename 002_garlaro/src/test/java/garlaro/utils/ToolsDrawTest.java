package garlaro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** The drawing rules the screens rest on, checked on the pixels of a Bitmap-backed canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsDrawTest {
	static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, YELLOW = 0xffffff00;
	static final int WHITE = 0xffffffff, BLACK = 0xff000000, NONE = 0;

	Bitmap screen;
	Graphics g;

	@Before
	public void setUp() {
		screen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		g = new Graphics(new Canvas(screen), new Paint());
	}

	/** An image of 10x10 blocks, colours[row][col]. */
	static Image blocks(int[][] colours) {
		Bitmap b = Bitmap.createBitmap(colours[0].length * 10, colours.length * 10, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				b.setPixel(x, y, colours[y / 10][x / 10]);
			}
		}
		return new BitmapImage(b);
	}

	int px(int x, int y) {
		return screen.getPixel(x, y);
	}

	/** Each triple: the colour expected at (x, y). */
	void expect(int... colourXY) {
		for (int i = 0; i < colourXY.length; i += 3) {
			assertEquals("at " + colourXY[i + 1] + "," + colourXY[i + 2], colourXY[i], px(colourXY[i + 1], colourXY[i + 2]));
		}
	}

	boolean inkIn(int x0, int y0, int x1, int y1, int colour) {
		for (int y = Math.max(0, y0); y < Math.min(screen.getHeight(), y1); y++) {
			for (int x = Math.max(0, x0); x < Math.min(screen.getWidth(), x1); x++) {
				if (colour == NONE ? px(x, y) != NONE : px(x, y) == colour) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void anchorsPlaceTheImageAroundThePoint() {
		Image img = blocks(new int[][] { { RED, RED }, { RED, RED } });
		// anchor -> where the 20x20 image's top-left lands for the point (100, 50)
		int[][] cases = { { 0, 100, 50 }, { 24, 80, 50 }, { 66, 90, 30 }, { 80, 90, 50 },
				{ 96, 90, 40 } };
		for (int[] c : cases) {
			screen.eraseColor(NONE);
			Tools.drawImage(g, img, 100, 50, c[0]);
			String at = "anchor " + c[0];
			assertEquals(at, RED, px(c[1], c[2]));
			assertEquals(at, RED, px(c[1] + 19, c[2] + 19));
			assertEquals(at, NONE, px(c[1] - 1, c[2] + 5));
			assertEquals(at, NONE, px(c[1] + 5, c[2] - 1));
			assertEquals(at, NONE, px(c[1] + 20, c[2] + 5));
			assertEquals(at, NONE, px(c[1] + 5, c[2] + 20));
		}
	}

	@Test
	public void transformsTurnTheRegionAsMidpSprites() {
		// 40x20: red and green blocks at the top-left, the rest blue
		Image img = blocks(new int[][] { { RED, GREEN, BLUE, BLUE }, { BLUE, BLUE, BLUE, BLUE } });
		// transform -> block (col, row) of red, then of green, in the turned image
		int[][] cases = { { 0, 0, 0, 1, 0 }, { 2, 3, 0, 2, 0 }, { 3, 3, 1, 2, 1 }, { 1, 0, 1, 1, 1 },
				{ 5, 1, 0, 1, 1 }, { 6, 0, 3, 0, 2 }, { 7, 1, 3, 1, 2 }, { 4, 0, 0, 0, 1 } };
		for (int[] c : cases) {
			screen.eraseColor(NONE);
			Tools.drawRegion(g, img, 0, 0, 40, 20, c[0], 10, 10, 0);
			String at = "transform " + c[0];
			assertEquals(at, RED, px(15 + c[1] * 10, 15 + c[2] * 10));
			assertEquals(at, GREEN, px(15 + c[3] * 10, 15 + c[4] * 10));
		}
		// a part of the image, mirrored and anchored top-right as GameUI draws the enemy icons
		screen.eraseColor(NONE);
		Tools.drawRegion(g, img, 0, 0, 20, 10, Graphics.TRANS_MIRROR, 100, 0, 24, false);
		expect(GREEN, 85, 5, RED, 95, 5, NONE, 100, 5);
		// the trailing flag mirrors once more, as does the flag of drawImage
		Tools.drawRegion(g, img, 0, 0, 20, 10, Graphics.TRANS_MIRROR, 100, 20, 24, true);
		assertEquals(RED, px(85, 25));
		Tools.drawImage(g, img, 0, 50, true);
		assertEquals(RED, px(35, 55));
		// null images are skipped by every form
		Tools.drawImage(g, null, 0, 0, false);
		Tools.drawImage(g, null, 0, 0, 96);
		Tools.drawRegion(g, null, 0, 0, 5, 5, 2, 0, 0, 24);
		Tools.drawSquares(g, null, 10, 10, 0, 0);
		Tools.drawNumber(g, "12", null, "0123456789", 0, 0, 0, 0);
	}

	@Test
	public void clipRectHoldsUntilRestore() {
		g.clipRect(10, 10, 20, 20);
		Tools.fillRect(g, 0, 0, 200, 100, 0xff0000);
		g.restore();
		Tools.fillRect(g, 0, 0, 5, 5, 0x0000ff);
		expect(RED, 15, 15, RED, 29, 29, NONE, 30, 15, NONE, 9, 15, BLUE, 2, 2);
	}

	@Test
	public void drawSquaresKeepsCornersAndStretchesTheRest() {
		// 30x30 panel: a red ring 10 wide round a blue middle
		Image panel = blocks(new int[][] { { RED, RED, RED }, { RED, BLUE, RED }, { RED, RED, RED } });
		Tools.drawSquares(g, panel, 100, 60, 50, 20);
		expect(RED, 55, 25, RED, 100, 25, RED, 55, 50, RED, 145, 75);
		expect(BLUE, 64, 34, BLUE, 100, 50, BLUE, 135, 65, NONE, 150, 50);
	}

	@Test
	public void textIsPlacedByAlignFromItsTop() {
		Tools.drawString(g, "WWW", 100, 20, 0xffffff, 20, false, 0, 2);
		assertTrue(inkIn(60, 20, 100, 45, NONE));
		assertFalse(inkIn(102, 0, 200, 100, NONE));
		assertFalse(inkIn(0, 0, 200, 19, NONE));
		screen.eraseColor(NONE);
		Tools.drawString(g, "WWW", 100, 20, 0xffffff, 20, false, 0, Graphics.HCENTER);
		assertTrue(inkIn(70, 20, 99, 45, NONE));
		assertTrue(inkIn(101, 20, 130, 45, NONE));
		screen.eraseColor(NONE);
		// Graphics' own drawString: anchor 0 is the top-left
		g.setColor(0xffffff);
		g.drawString("WWW", 100, 20, 0);
		assertTrue(inkIn(100, 20, 150, 60, NONE));
		assertFalse(inkIn(0, 0, 99, 100, NONE));
		assertFalse(inkIn(0, 0, 200, 19, NONE));
	}

	@Test
	public void wrappedTextBreaksAtTheWidthAndAtNewlines() {
		int w = Font.getFont(0, 0, 20).stringWidth("WWW");
		// six letters wrap into two lines of three, then the "\n" starts a third; lines 30 apart
		Tools.drawString(g, "WWWWWW\nW", 10, 0, w, 0xffffff, 20);
		for (int line = 0; line < 3; line++) {
			assertTrue("line " + line, inkIn(10, line * 30, 10 + w, line * 30 + 25, NONE));
		}
		assertFalse(inkIn(10 + w + 2, 0, 200, 100, NONE));
		assertFalse(inkIn(40, 60, 200, 100, NONE));
		// the one-line forms leave a "\n" out and keep a single line
		screen.eraseColor(NONE);
		Tools.drawString(g, "W\nW", 10, 0, 0xffffff, 20, false, 0);
		assertFalse(inkIn(0, 30, 200, 100, NONE));
		assertTrue(inkIn(10 + w / 3, 0, 10 + w, 25, NONE));
	}

	@Test
	public void outlinedTextIsRingedInTheOutlineColour() {
		Tools.drawString(g, "I", 20, 20, 0xffffff, 30, false, 0xff0000, 0);
		assertFalse(inkIn(0, 0, 200, 100, RED));
		Tools.drawString(g, "I", 20, 20, 0xffffff, 30, true, 0xff0000, 0);
		assertTrue(inkIn(0, 0, 200, 100, RED));
		assertTrue(inkIn(0, 0, 200, 100, WHITE));
	}

	@Test
	public void drawNumberCutsGlyphsFromTheStrip() {
		// glyphs "0123" are 10x10 slices: red, green, blue, yellow
		Image strip = blocks(new int[][] { { RED, GREEN, BLUE, YELLOW } });
		// "31" is 10 + 2 + 10 = 22 wide, centred on 50 (anchor 2); the "x" is not in the strip
		Tools.drawNumber(g, "3x1", strip, "0123", 50, 10, 2, 2);
		expect(YELLOW, 40, 15, YELLOW, 48, 15, NONE, 50, 15, GREEN, 52, 15, GREEN, 60, 15, NONE, 62, 15);
		// anchor 0: from the left at x
		Tools.drawNumber(g, "20", strip, "0123", 0, 50, -5, 0);
		expect(BLUE, 2, 55, RED, 9, 55, RED, 14, 55, NONE, 15, 55);
	}

	@Test
	public void blindsShutFrameByFrameAndOpenAgain() {
		screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		g = new Graphics(new Canvas(screen), new Paint());
		// ticks without blinds drawn end any earlier ones
		Tools.zhenLogic();
		Tools.zhenLogic();
		int frames = 1;
		while (!Tools.drawBaiYeClose(g)) {
			if (frames == 5) {
				// partly shut: the top of each slat is black, its bottom not yet
				assertEquals(BLACK, px(640, 90 + 10));
				assertEquals(NONE, px(640, 90 + 80));
			}
			Tools.zhenLogic();
			frames++;
		}
		assertEquals(11, frames);
		assertEquals(BLACK, px(640, 89));
		assertEquals(BLACK, px(1279, 719));
		// opening starts from black and ends with nothing drawn
		screen.eraseColor(NONE);
		assertFalse(Tools.drawBaiYeOpen(g));
		assertEquals(BLACK, px(640, 170));
		for (int i = 0; i < 10; i++) {
			Tools.zhenLogic();
			screen.eraseColor(NONE);
			assertEquals(i == 9, Tools.drawBaiYeOpen(g));
		}
		assertFalse(inkIn(0, 0, 1280, 720, NONE));
		// a tick without blinds drawn ends them: the next close starts from the beginning
		Tools.zhenLogic();
		Tools.zhenLogic();
		assertFalse(Tools.drawBaiYeClose(g));
		Tools.zhenLogic();
		assertFalse(Tools.drawBaiYeClose(g));
	}
}
