/*
 * Opens the sample animation written by AnimatPakTest through the editor's file chooser, which a
 * background helper answers, and checks what the view paints as the editor steps, plays and
 * pauses. pixel paints the whole view into a fresh image, so each check reads the frame current at
 * that moment. The last step overwrites the file with an empty role to show that a failed open
 * keeps the animation already loaded.
 */
package editor.gui.animeditor;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import editor.gui.scene.SceneEditorTest;
import format.role.AnimatPakTest;

public class AnimationEditorTest {
	static final int RED = AnimatPakTest.RED, BLUE = AnimatPakTest.BLUE, GREEN = AnimatPakTest.GREEN;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void opensAnXmlFromTheChooserAndStepsThroughAnAction() throws Exception {
		File xml = AnimatPakTest.writeSample(tmp.newFolder("role")); // its image named "\hero.png" in the XML
		// Setting the shared directory first lets the test check both where the chooser starts and
		// that opening moves the directory to the XML's folder.
		Xclass.currDirectory = tmp.getRoot().getPath();

		AnimationEditor ed = new AnimationEditor();
		File[] start = new File[1];
		// The helper must be armed before the click, because the click blocks on the modal chooser
		// until the helper approves a file.
		SceneEditorTest.answer(JFileChooser.class, c -> {
			start[0] = c.getCurrentDirectory();
			c.setSelectedFile(xml);
			c.approveSelection();
		});
		ed.btnOpen.doClick();
		assertEquals(tmp.getRoot(), start[0]);
		assertEquals(xml.getParent(), Xclass.currDirectory);
		assertEquals("[stand, turn]", ed.actionNames.toString());
		assertEquals(0, ed.getFrameIndex());

		// The checks expect the actor's anchor at mid-width and three quarters down the view, and
		// offset a few pixels from that point.
		int x = ed.view.getWidth() / 2, y = ed.view.getHeight() * 3 / 4;
		assertEquals(RED, pixel(ed, x + 2, y - 4)); // the red module right of the actor
		assertEquals(GREEN, pixel(ed, x - 4, y - 4)); // over it the collision box
		ed.btnStep.doClick(); // frame 0 lasts two ticks
		assertEquals(1, ed.getFrameIndex());
		assertEquals(BLUE, pixel(ed, x - 4, y - 4)); // the blue module mirrored, no box
		ed.btnStep.doClick();
		assertEquals(0, ed.getFrameIndex());

		ed.btnPlay.doClick();
		// Polls up to 100 times at 20 ms, about two seconds, for the player to leave frame 0.
		// Pause must then find it on frame 1.
		for (int i = 0; i < 100 && ed.getFrameIndex() == 0; i++)
			sleep(20);
		ed.btnPause.doClick();
		assertFalse(ed.player.isRunning());
		assertEquals(1, ed.getFrameIndex());

		ed.actionList.setSelectedIndex(1); // "turn" has no frames
		assertEquals(-1, ed.getFrameIndex());
		// With an action that has no frames, painting only has to complete without throwing.
		pixel(ed, 0, 0);

		Files.write(xml.toPath(), "<Role/>".getBytes(StandardCharsets.UTF_8));
		try {
			ed.openFile(xml);
			fail();
		} catch (Exception e) {
			assertEquals(2, ed.actionNames.size()); // the open animation stays
		}
		ed.dispose();
	}

	static int pixel(AnimationEditor ed, int x, int y) {
		BufferedImage bi = new BufferedImage(ed.view.getWidth(), ed.view.getHeight(), BufferedImage.TYPE_INT_ARGB);
		ed.view.paint(bi.getGraphics());
		return bi.getRGB(x, y);
	}

	/**
	 * An interrupt ends the sleep early and is swallowed, so callers simply poll again.
	 */
	static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
