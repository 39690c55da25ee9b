/*
 * Presses each of six launcher buttons on a fresh BootLoader, then checks that the launcher is no
 * longer displayable and that a newly showing window of the listed class appeared. During the run
 * user.home points at a temporary folder, and afterwards it and the look and feel are restored.
 */
package bootloader;

import static editor.gui.scene.SceneEditorTest.button;
import static org.junit.Assert.*;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cdkey.CDKey;
import editor.gui.animeditor.AnimationEditor;
import editor.gui.scene.MainFrame;
import format.gui.FWindow;
import scale.gui.SWindow;

public class BootLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachButtonOpensItsToolAndTheLauncherCloses() throws Exception {
		String home = System.getProperty("user.home");
		LookAndFeel laf = UIManager.getLookAndFeel();
		System.setProperty("user.home", tmp.getRoot().getPath()); // Rms.load writes its settings there
		Object[][] tools = { { "动作编辑器", AnimationEditor.class }, { "场景编辑器", MainFrame.class }, { "批量缩放", SWindow.class },
				{ "格式转换", FWindow.class }, { "zhuan", JFrame.class }, { "生成激活码", CDKey.class } };
		try {
			for (Object[] t : tools) {
				// Windows from earlier rounds stay in this list, so only a window opened by this
				// click counts as new.
				List<Window> before = Arrays.asList(Window.getWindows());
				BootLoader b = new BootLoader();
				button(b, (String) t[0]).doClick();
				assertFalse(b.isDisplayable());
				// If no new window shows, w stays null and the class check below fails.
				Window w = null;
				for (Window k : Window.getWindows())
					if (k.isShowing() && !before.contains(k))
						w = k;
				assertEquals((String) t[0], t[1], w.getClass());
				if (w instanceof SWindow)
					((SWindow) w).ti_changeIcon.cancel();
				if (w instanceof FWindow)
					((FWindow) w).ti_changeIcon.cancel();
				if (t[1] == JFrame.class)
					assertNotNull(w.getDropTarget()); // the flip frame takes dropped XML
				w.dispose(); // closing them would end the JVM
				// The launcher's owner is disposed as well, since each round builds a fresh
				// BootLoader.
				b.getOwner().dispose();
			}
		} finally {
			System.setProperty("user.home", home);
			UIManager.setLookAndFeel(laf);
		}
	}
}
