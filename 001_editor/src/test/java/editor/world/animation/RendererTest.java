/*
 * Loads AnimatPakTest's XML into an Animation and checks what a Renderer reports and paints:
 * action lookup by name, mech velocities, the collision box of each frame, scaled and mirrored
 * drawing, and how nextFrame behaves for one-shot and looping actions. The renderer is built over
 * an image that is red on the left half and blue on the right, so a painted colour shows which
 * module was drawn.
 */
package editor.world.animation;

import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import format.role.AnimatPakTest;

public class RendererTest {
	@Test
	public void playsAnActionFromTheXmlScaledMirroredAndOnce() throws Exception {
		Animation a = Animation.Create();
		a.importXML(new ByteArrayInputStream(AnimatPakTest.XML.getBytes(StandardCharsets.UTF_8)));
		assertEquals("\\hero.png", a.getImageFile(0));
		assertEquals(1, a.getActionIdByName("turn"));
		assertEquals(-1, a.getActionIdByName("run"));
		// MechModel values are stored in 256ths, so vx 512 reads as 2 and vy -256 reads as -1.
		assertEquals(2, ((Action) a.actions.get(0)).mechModule.par[0] / 256);
		assertEquals(-1, ((Action) a.actions.get(0)).mechModule.par[1] / 256);

		BufferedImage img = new BufferedImage(16, 8, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 8; y++)
				img.setRGB(x, y, x < 8 ? AnimatPakTest.RED : AnimatPakTest.BLUE);
		Renderer r = new Renderer(a, 0, new Image[] { img });
		assertArrayEquals(new int[] { -4, -8, 4, 0 }, r.getCurFrame().colBox);
		BufferedImage bi = new BufferedImage(80, 80, BufferedImage.TYPE_INT_ARGB);
		// at (20,20) twice the size, mirrored in x: the red 8x8 module covers x 24..39, y 24..39
		r.Render(bi.getGraphics(), 20, 20, 512, 8, 1);
		assertEquals(AnimatPakTest.RED, bi.getRGB(24, 24));
		assertEquals(AnimatPakTest.RED, bi.getRGB(39, 39));
		// The pixels just outside the 24..39 square stay transparent.
		assertEquals(0, bi.getRGB(23, 30));
		assertEquals(0, bi.getRGB(40, 30));

		// Without looping, five steps stop on the last frame. That frame has no collision
		// attributes, so its box is all zero.
		r.setAction(0, false);
		for (int i = 0; i < 5; i++)
			r.nextFrame();
		assertEquals(0, r.getCurFrame().colBox[0]); // stays on the last frame
		r.setAction(0, true);
		r.nextFrame();
		r.nextFrame();
		r.nextFrame();
		assertEquals(-4, r.getCurFrame().colBox[0]); // cycled back
		r.setEndFrame();
		assertSame(a.actions.get(0).frames.get(1), r.getCurFrame());
		// turn has no frames, so after a step the current frame's box is four zeros.
		r.setAction(1, true);
		r.nextFrame();
		assertArrayEquals(new int[4], r.getCurFrame().colBox);
	}
}
