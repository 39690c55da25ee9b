/*
 * Checks the resizer end to end in a temporary folder. One test converts a small role XML and its
 * PNG from 1280×720 to 644×534 and reads back the copies written to a subfolder. The other presses
 * the Setting dialog's button, then reloads the saved sizes with Rms.load. XmlResize keeps its
 * sizes in static fields, so each test starts from fixed values.
 */
package scale.gui;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import scale.role.XmlResize;
import scale.util.Rms;

public class ResizerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String home;

	/**
	 * The sizes are static and the settings test changes them, so resetting here keeps the
	 * expected numbers independent of test order.
	 */
	@Before
	public void defaults() {
		home = System.getProperty("user.home");
		XmlResize.OLDW = 1280;
		XmlResize.OLDH = 720;
		XmlResize.NEWW = 644;
		XmlResize.NEWH = 534;
	}

	@After
	public void restoreHome() {
		// user.home is JVM-wide and the settings test points it at the temporary folder.
		System.setProperty("user.home", home);
	}

	@Test
	public void coverTo644WritesRescaledXmlImageAndModuleMap() throws Exception {
		File dir = tmp.getRoot();
		ImageIO.write(new BufferedImage(256, 144, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "a.png"));
		File xml = new File(dir, "hero.xml");
		Files.write(xml.toPath(), ("<Role><Animation image0=\"C:\\art\\a.png\"/>"
				+ "<Module x=\"127\" y=\"10\" w=\"64\" h=\"32\" image_id=\"0\"/>"
				+ "<Sprite module_id=\"0\" m02=\"100.0\" m12=\"-1.0\"/><Frame cl=\"-127\" ct=\"720\"/></Role>")
				.getBytes(StandardCharsets.UTF_8));

		XmlResize.coverTo644(xml);

		File out = new File(dir, "644版本");
		Element root = new SAXReader().read(new File(out, "hero.xml")).getRootElement();
		// The absolute source path is cut down to a backslash and the file name.
		assertEquals("\\a.png", root.element("Animation").attributeValue("image0"));
		Element m = root.element("Module");
		// Each value scales by 644/1280 across and 534/720 down, then rounds: x 127→63.9→64, y
		// 10→7.4→7, w 64→32.2→32, h 32→23.7→24.
		assertEquals("64 7 32 24", m.attributeValue("x") + " " + m.attributeValue("y") + " "
				+ m.attributeValue("w") + " " + m.attributeValue("h"));
		// 100 scales to 50.3125 and -1 to -0.74, both written with one decimal.
		assertEquals("50.3", root.element("Sprite").attributeValue("m02"));
		assertEquals("-0.7", root.element("Sprite").attributeValue("m12"));
		assertEquals("-64", root.element("Frame").attributeValue("cl"));
		assertEquals("534", root.element("Frame").attributeValue("ct"));
		BufferedImage img = ImageIO.read(new File(out, "a.png"));
		// 256×144 scales to 128.8×106.8, rounded to 129×107.
		assertEquals(129, img.getWidth());
		assertEquals(107, img.getHeight());
		BufferedImage mod = ImageIO.read(new File(out, "a.mod.png"));
		// (64,7) and (96,31) are the corners x..x+w and y..y+h of the module, and the inside point
		// stays transparent.
		assertEquals(Color.GREEN.getRGB(), mod.getRGB(64, 7));
		assertEquals(Color.GREEN.getRGB(), mod.getRGB(96, 31));
		assertEquals(0, mod.getRGB(80, 20));
	}

	@Test
	public void settingRefusesZeroAndRmsKeepsTheSizes() throws Exception {
		System.setProperty("user.home", tmp.getRoot().getAbsolutePath());
		File ini = new File(tmp.getRoot(), "roleResizer/setting.ini");

		Setting s = new Setting();
		s.t_oldw.setText("0");
		assertTrue(click(s).contains("大于0"));
		assertEquals(1280, XmlResize.OLDW);
		assertFalse(ini.exists());

		s.t_oldw.setText("1000");
		s.t_newh.setText("500");
		assertTrue(click(s).contains("1000*720 → 644*500"));
		// The four sizes are saved in OLDW, OLDH, NEWW, NEWH order, joined by underscores.
		assertEquals("1000_720_644_500", new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8));

		// The statics are reset first, so only Rms.load can bring back 1000 and 500.
		defaults();
		Rms.load();
		assertEquals(1000, XmlResize.OLDW);
		assertEquals(500, XmlResize.NEWH);
	}

	/** Presses the dialog's button and closes the message it shows; returns the message. */
	private static String click(Setting s) throws Exception {
		JButton b = null;
		for (java.awt.Component c : s.p.getComponents())
			if (c instanceof JButton)
				b = (JButton) c;
		// doClick runs on its own thread because the modal message dialog blocks its caller until
		// it closes.
		Thread t = new Thread(b::doClick);
		t.start();
		// Polls every 100 ms, for about ten seconds in all, for a showing dialog whose first
		// component is an option pane.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					Object msg = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
					// Disposing the dialog lets doClick return, and join then waits up to 5 s for
					// the click thread.
					w.dispose();
					t.join(5000);
					return msg.toString();
				}
		throw new AssertionError("no message shown");
	}
}
