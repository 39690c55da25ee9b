package format.gui;

import static org.junit.Assert.*;

import org.junit.Test;

public class FWindowTest {
	@Test
	public void opensWithItsMascot() {
		FWindow w = new FWindow();
		w.ti_changeIcon.cancel();
		assertTrue(w.isVisible());
		assertEquals(64, w.l.getIcon().getIconWidth());
		w.setAlwaysOnTop(false);
		w.dispose();
	}
}
