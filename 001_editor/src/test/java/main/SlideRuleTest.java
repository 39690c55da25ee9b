package main;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class SlideRuleTest {
	@Test
	public void startsAndReadsPixelsInCanvasUnits() throws Exception {
		startSlideRule.main(new String[] { "800", "600" });
		SlideRule rule = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof SlideRule && f.isDisplayable())
				rule = (SlideRule) f;
		assertEquals(400, rule.getWidth());
		assertEquals(300, rule.getHeight());
		// the cursor at (101,61) and a drag 53 px left, 31 px down, in a window half the canvas
		rule.currentX = 101;
		rule.currentY = 61;
		rule.width = -53;
		rule.height = 31;
		for (int i = 0; i < 100 && rule.Hx100 != 6200; i++)
			Thread.sleep(20);
		assertEquals(20200, rule.Xx100);
		assertEquals(12200, rule.Yx100);
		assertEquals(10600, rule.Wx100);
		assertEquals(6200, rule.Hx100);
		// F and R copy loops stepping by H and by W, naming the anchor as the other snippets do
		String[] loops = { "202,122+i*62", "202+i*106,122" };
		for (int i = 0; i < 2; i++) {
			rule.getKeyListeners()[0].keyPressed(new KeyEvent(rule, KeyEvent.KEY_PRESSED, 0, 0, "FR".charAt(i), 'x'));
			assertEquals("\nfor(int i=0;i<数量;i++){\nTools.drawImage(g,img," + loops[i] + ",Tools.ANCHOR_LEFTTOP);\n}\n",
					Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		}
		rule.run = false;
		rule.dispose();
	}
}
