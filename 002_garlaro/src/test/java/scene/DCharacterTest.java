/*
 * Plays .role animations through DCharacter on a 120x100 bitmap canvas and measures where the
 * yellow block lands. setUp gives both ImageCreat and ResManager the application's assets before
 * any role or image is loaded. paintTop clears the screen, paints one tick and scans one column
 * from the top, so each call both draws and advances the animation by one tick. The second test
 * builds a role in memory, byte by byte, to check a rotated module with and without flip.
 */
package scene;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import garlaro.utils.ImageCreat;

/** .role files packed by the editor's AnimatPak (assets/ui_mode/rwts.role: a 36x48 yellow block
 * centred on the actor, two 4-tick frames per action, the second 1 px lower per action number). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DCharacterTest {
	/**
	 * The pixel check is an exact match, so this must be the block's colour in rwts.png.
	 */
	static final int YELLOW = 0xffffe000;
	Bitmap screen;
	Graphics g;

	@Before
	public void setUp() {
		ImageCreat.setAssets(RuntimeEnvironment.getApplication().getAssets());
		ResManager.setAssets(RuntimeEnvironment.getApplication().getAssets());
		screen = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888);
		g = new Graphics(new Canvas(screen), new Paint());
	}

	/** Paints one tick at (x, 50) and returns the top row of yellow in column x + dx. */
	int paintTop(DCharacter c, int x, boolean flip, int dx) {
		screen.eraseColor(0);
		c.paint(g, x, 50, flip);
		for (int y = 0; y < 100; y++)
			if (screen.getPixel(x + dx, y) == YELLOW)
				return y;
		return -1;
	}

	@Test
	public void playsAnAssetRoleFrameByFrameAndTellsWhenAnActionIsOver() {
		// Action 0 holds each frame for 4 ticks, so the tops run 26 four times, then 28 four
		// times. The ninth paint starts over at 26, and isOver turns true only after that paint.
		DCharacter c = new DCharacter(ResManager.getDAnimat("/ui_mode/rwts.role", 0));
		int[] tops = new int[9];
		for (int i = 0; i < 9; i++) {
			tops[i] = paintTop(c, 50, false, 0);
			assertEquals(i == 8, c.isOver());
		}
		assertArrayEquals(new int[] { 26, 26, 26, 26, 28, 28, 28, 28, 26 }, tops);
		// The 36-wide block is centred on x 50, so it covers x 32..67; the 48-high block is
		// centred on y 50, so its top is 26.
		assertEquals(YELLOW, screen.getPixel(32, 26));
		assertEquals(0, screen.getPixel(31, 26));
		assertEquals(0, screen.getPixel(68, 26));

		DCharacter slow = new DCharacter(ResManager.getDAnimat("/ui_mode/rwts.role", 1));
		// At speed 2 the first 4-tick frame lasts 8 ticks, and then action 1's second frame shows
		// at top 30.
		slow.setFrameSpeed((byte) 2);
		for (int i = 0; i < 8; i++)
			assertEquals(26, paintTop(slow, 50, false, 0));
		assertEquals(30, paintTop(slow, 50, false, 0));
		// After setDire the action is no longer over and paints its first frame again.
		slow.setDire((byte) 0);
		assertFalse(slow.isOver());
		assertEquals(26, paintTop(slow, 50, false, 0));

		// This role draws nothing and counts as over before any tick.
		DCharacter none = new DCharacter(ResManager.getDAnimat("/ui_mode/none.role", 0));
		assertTrue(none.isOver());
		assertEquals(-1, paintTop(none, 50, false, 0));
		ResManager.removeAll();
	}

	@Test
	public void flipMirrorsATurnedSpriteAboutTheActor() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		o.writeBytes("ROLE");
		o.writeByte(1);
		o.writeShort(1);
		o.writeUTF("rwts.png");
		o.writeShort(1); // module 0: 10x48 of the image
		// Read as one byte and four big-endian shorts; the last two give width 10 and height 48.
		o.write(new byte[] { 0, 0, 0, 0, 0, 0, 10, 0, 48 });
		o.writeShort(1); // frame 0: module 0 turned 90 degrees, top-left at (5, -24)
		o.writeShort(1);
		o.writeShort(0);
		o.writeByte(Graphics.TRANS_ROT90);
		o.writeShort(5);
		o.writeShort(-24);
		o.writeShort(1); // action "a": frame 0 for 1 tick
		o.writeUTF("a");
		o.writeShort(1);
		o.writeShort(0);
		o.writeShort(1);
		// The image name written above is looked up under "/ui_mode/".
		DCharacter c = new DCharacter(ResManager.read(new ByteArrayInputStream(bytes.toByteArray()), "/ui_mode/"));
		// Column 60 + 5 = 65. Turning the module 90 degrees makes it 48x10, placed at 60 + 5 = 65
		// and 50 - 24 = 26.
		assertEquals(26, paintTop(c, 60, false, 5)); // 48 wide, 10 high: x 65..112, y 26..35
		assertEquals(YELLOW, screen.getPixel(112, 35));
		assertEquals(0, screen.getPixel(64, 30));
		assertEquals(0, screen.getPixel(65, 36));
		// Flipping maps each x to 119 - x, so 65..112 becomes 7..54; column 60 - 6 = 54 is its
		// right edge.
		assertEquals(26, paintTop(c, 60, true, -6)); // mirrored: x 7..54
		assertEquals(YELLOW, screen.getPixel(7, 30));
		assertEquals(0, screen.getPixel(55, 30));
		assertEquals(0, screen.getPixel(6, 30));
	}
}
