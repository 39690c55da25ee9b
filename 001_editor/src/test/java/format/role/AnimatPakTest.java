/*
 * Holds the shared sample animation that other tests use (a two-frame stand action with a mech
 * model, plus an empty turn action) and tests three pieces of the format package. The XML is
 * packed into a role file and played back through DCharacter. A scaling sprite matrix must be
 * rejected. FType must detect file types from leading bytes. writeSample is public so other tests
 * can build the same PNG and XML.
 */
package format.role;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import role.DCharacter;
import util.FType;

public class AnimatPakTest {
	public static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

	/** hero.png 16x8: x 0-7 red, x 8 green, x 9-15 blue; frame 0 shows the red module for two
	 * ticks, frame 1 the green-blue module mirrored so it ends at the actor's x. */
	public static final String XML = "<Animation image1=\"\\hero.png\">"
			+ "<Module x=\"0\" y=\"0\" w=\"8\" h=\"8\" image_id=\"0\"/><Module x=\"8\" y=\"0\" w=\"8\" h=\"8\" image_id=\"0\"/>"
			+ "<Action name=\"stand\"><MechModel vx=\"512\" vy=\"-256\" ax=\"0\" ay=\"0\"/>"
			+ "<Frame cl=\"-4\" ct=\"-8\" cr=\"4\" cb=\"0\" duration=\"2\"><Sprite module_id=\"0\" m00=\"1.0\" m01=\"0.0\" m02=\"0.0\" m10=\"0.0\" m11=\"1.0\" m12=\"-8.0\"/></Frame>"
			+ "<Frame><Sprite module_id=\"1\" m00=\"-1.0\" m02=\"0\" m12=\"-8\"/></Frame></Action>"
			+ "<Action name=\"turn\"/></Animation>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Column 8 is green and the rest split into red and blue, so a check on that column shows
	 * whether the second module was drawn mirrored.
	 */
	public static File writeSample(File dir) throws Exception {
		BufferedImage img = new BufferedImage(16, 8, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 8; y++)
				img.setRGB(x, y, x < 8 ? RED : x == 8 ? GREEN : BLUE);
		ImageIO.write(img, "png", new File(dir, "hero.png"));
		File xml = new File(dir, "hero.xml");
		Files.write(xml.toPath(), XML.getBytes(StandardCharsets.UTF_8));
		return xml;
	}

	@Test
	public void packedXmlPlaysFramesInTheDesktopPlayer() throws Exception {
		File xml = writeSample(tmp.getRoot());
		// as FWindow.parseRole does
		AnimatPak pak = new AnimatPak();
		// The role file is derived from the XML path and the output folder, here hero.role beside
		// hero.xml.
		File role = new File(pak.getExtractFilePath(xml.getAbsolutePath(), xml.getParentFile().getAbsolutePath()));
		DataOutputStream out = new DataOutputStream(new FileOutputStream(role));
		pak.readXMLFile(xml.getAbsolutePath(), out);
		out.close();
		assertEquals(new File(tmp.getRoot(), "hero.role"), role);

		DCharacter c = new DCharacter(role.getPath());
		int[][] expect = { { RED, 0 }, { RED, 0 }, { 0, GREEN }, { RED, 0 } }; // at (20,12), (19,12)
		// Each pass advances the animation one tick and then draws. Frame 0 lasts two ticks, so
		// red shows twice, then the mirrored green and blue frame, then red again.
		for (int[] e : expect) {
			BufferedImage bi = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
			c.logicAnimation(20, 20);
			c.drawAnimation(bi.getGraphics());
			assertEquals(e[0], bi.getRGB(20, 12));
			assertEquals(e[1], bi.getRGB(19, 12));
			// The blue pixel at (12,19) is checked only on the frame that shows the mirrored
			// module.
			assertEquals(e[1] == 0 ? 0 : BLUE, bi.getRGB(12, 19));
			assertEquals(0, bi.getRGB(20, 20));
		}
	}

	@Test
	public void matrixThatScalesIsRefused() throws Exception {
		File xml = writeSample(tmp.getRoot());
		// A sprite matrix entry of 2.0 scales the module. Packing must fail with a message naming
		// module 1.
		Files.write(xml.toPath(), XML.replace("m00=\"-1.0\"", "m00=\"2.0\"").getBytes(StandardCharsets.UTF_8));
		try {
			new AnimatPak().readXMLFile(xml.getPath(), new DataOutputStream(new java.io.ByteArrayOutputStream()));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("module 1"));
		}
		// From "x/a_b_xml" and folder "x/y", the trailing _xml becomes the .role extension and the
		// file goes into the given folder.
		assertEquals("x/y/a_b.role", new AnimatPak().getExtractFilePath("x/a_b_xml", "x/y"));
	}

	@Test
	public void fileTypesComeFromTheFirstBytes() throws Exception {
		File dir = tmp.getRoot();
		writeSample(dir);
		// Leading bytes decide the type: 0x4C gives lnk, FF D8 FF gives jpg even for a name
		// containing .ROLE, and "ROLE" gives role.
		Files.write(new File(dir, "a.lnk").toPath(), new byte[] { 0x4C, 0, 0, 0, 1 });
		Files.write(new File(dir, "pic.role").toPath(), new byte[] { 1, 2, 3 });
		Files.write(new File(dir, "x.ROLE.JPG").toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0 });
		Files.write(new File(dir, "z.role").toPath(), "ROLE\1".getBytes(StandardCharsets.ISO_8859_1));
		assertEquals("lnk", FType.getFileType(dir + "/a.lnk"));
		assertEquals("png", FType.getFileType(dir + "/hero.png"));
		assertEquals("jpg", FType.getFileType(dir + "/x.ROLE.JPG"));
		assertEquals("role", FType.getFileType(dir + "/z.role"));
		// pic.role starts with no known bytes, so its extension decides the type.
		assertEquals("role", FType.getFileType(dir + "/pic.role")); // unknown bytes: the extension
		assertEquals("xml", FType.getFileType(dir + "/hero.xml"));
		try {
			FType.getFileType(dir + "/missing.png");
			fail();
		} catch (java.io.IOException e) {
		}
	}
}
