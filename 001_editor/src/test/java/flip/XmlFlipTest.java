/*
 * Writes a 4x2 image and an animation XML that references it by a backslash-rooted name, runs
 * XmlFlip.flipXWidthImage and checks the mirrored copies written to the _2 subfolder. Module
 * rectangles are mirrored across the image width, and the sprite's x translation is negated and
 * shifted by the module width.
 */
package flip;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlFlipTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void flipsXmlAndImageIntoTheUnderscore2Folder() throws Exception {
		File dir = tmp.getRoot();
		BufferedImage src = new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 2; y++)
				src.setRGB(x, y, 0xFF000000 | (x * 60) << 16 | y * 200);
		ImageIO.write(src, "png", new File(dir, "a.png"));
		File xml = new File(dir, "hero.xml");
		Files.write(xml.toPath(), ("<Animation image1=\"\\a.png\"><Module x=\"1\" y=\"0\" w=\"2\" h=\"2\" image_id=\"0\"/>"
				+ "<Sprite module_id=\"0\" m00=\"1.0\" m02=\"5\"/></Animation>").getBytes(StandardCharsets.UTF_8));

		XmlFlip.flipXWidthImage(xml);

		BufferedImage out = ImageIO.read(new File(dir, "_2/a.png"));
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 2; y++)
				assertEquals(src.getRGB(3 - x, y), out.getRGB(x, y));
		Element root = new SAXReader().read(new File(dir, "_2/hero_2.xml")).getRootElement();
		assertEquals("1", root.element("Module").attributeValue("x")); // 4 - 1 - 2
		assertEquals("-7.0", root.element("Sprite").attributeValue("m02")); // -5 - 2
		// The backslash-rooted image name must resolve against the folder and never be created as
		// a file whose name contains a backslash.
		assertEquals(0, dir.list((d, n) -> n.contains("\\")).length);
	}
}
