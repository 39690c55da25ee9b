/*
 * Builds a small world on disk and drives the scene editor's MainFrame through it with synthetic
 * mouse events, button clicks and dialog answers. The world has tiles, a hero image, a map, two
 * animations, strings, flags, two actor classes, two scenes and trailer events. Modal dialogs are
 * answered by a daemon thread that waits for the dialog to show and then acts on the event thread,
 * so answer must be called before the action that opens the dialog. open stops the frame's timer,
 * so the tests call timerUpdate or paint by hand to move state forward. The later tests load the
 * same world through World alone and exercise the dialogs, event editing and export without the
 * frame loop.
 */
package editor.gui.scene;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import editor.world.Actor;
import editor.world.MyEvent;
import editor.world.Scene;
import editor.world.Task;
import editor.world.World;

public class SceneEditorTest {
	/**
	 * Opaque ARGB values, compared against getRGB results from painted images.
	 */
	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Two scenes of 4x3 red tiles (physical layer blue). Scene 0: npc (40,30), hint (10,10) with
	 * trailerA; scene 1: hint (20,20) with trailerB, hint (100,20) without a trailer. The npc's
	 * animation names its image the studio's way ("\hero.png"), the hint's by a plain path. */
	static File world(File dir, String events) throws Exception {
		// img makes tiles.png red for x below 16 and blue beyond, so tile 0 is red and tile 1 is
		// blue. hero.png is 8 pixels wide, so it is all green.
		img(new File(dir, "tiles.png"), 32, 16);
		img(new File(dir, "hero.png"), 8, 8);
		// Each layer is 4x3 tiles of 16 pixels, which fills the 64x48 map. The three layers hold
		// the data values 0 (red tile), -1 and 1 (blue tile).
		String layer = "<Layer tilew=\"16\" tileh=\"16\" tilew_t=\"4\" tileh_t=\"3\" file=\"" + dir + "/tiles.png\"><Data>";
		write(dir, "map.xml", "<Map width=\"64\" height=\"48\">" + layer + "0</Data></Layer>" + layer + "-1</Data></Layer>"
				+ layer + "1</Data></Layer></Map>");
		String frame = "<Frame cl=\"-4\" ct=\"-8\" cr=\"4\" cb=\"0\"><Sprite module_id=\"0\" m02=\"-4\" m12=\"-8\"/></Frame>";
		String anim = "<Animation image1=\"" + dir + "/hero.png\"><Module x=\"0\" y=\"0\" w=\"8\" h=\"8\" image_id=\"0\"/>"
				+ "<Action name=\"stand\">" + frame + "</Action><Action name=\"trailer\">" + frame + "</Action>"
				+ "<Action name=\"walk\"><MechModel vx=\"256\" vy=\"0\"/>" + frame + "</Action></Animation>";
		write(dir, "anim.xml", anim);
		// studio.xml is the same animation with its image named by a backslash-rooted path. The
		// npc class uses it, so both path forms get loaded.
		write(dir, "studio.xml", anim.replace(dir + "/hero.png", "\\hero.png"));
		String cls = " animation=\"" + dir + "/anim.xml\" ";
		// The flip flag is bit 0 and defaults to false; boss is bit 2 and defaults to true. In
		// scene 0 the hint names trailerA and links to actor 0. In scene 1 the first hint names
		// trailerB with no link, and the second names no trailer.
		return write(dir, "world.xml", "<World version=\"1\"><String name=\"hello\" value=\"Hello there\"/>"
				+ "<Flag name=\"flip\" bit=\"0\" default=\"false\"/><Flag name=\"boss\" bit=\"2\" default=\"true\"/>"
				+ "<ActorClass" + cls + "animid=\"7\" name=\"hint\" action=\"trailer\"><DefaultActiveZone left=\"-8\" top=\"-8\" right=\"8\" bottom=\"8\"/>"
				+ "<Parameter name=\"trailer\" type=\"trailer\" default=\"-1\"/><Parameter name=\"actor1\" type=\"link\" default=\"-1\"/></ActorClass>"
				+ "<ActorClass" + cls.replace("anim.xml", "studio.xml") + "name=\"npc\" action=\"stand\"><Parameter name=\"text\" type=\"string\" default=\"-1\"/></ActorClass>"
				+ "<Scene map=\"" + dir + "/map.xml\">" + actor("npc", 40, 30, "stand", "hello") + actor("hint", 10, 10, "trailer", "trailerA", "0")
				+ "</Scene><Scene map=\"" + dir + "/map.xml\">" + actor("hint", 20, 20, "trailer", "trailerB", "-1")
				+ actor("hint", 100, 20, "trailer", "", "-1") + "</Scene>" + events + "</World>");
	}

	/**
	 * trailerA holds a camera task and an actor task that begins at -1, and trailerB holds one
	 * hint task. The 255 values in param3 and param4 are read back by the 255 test.
	 */
	static final String EVENTS = "<Event name=\"trailerA\">" + task("camera", 0, 5, "0", "0", 255, 255, "0")
			+ task("actor", -1, 4, "0", "walk", 255, 1, "stand") + "</Event><Event name=\"trailerB\">"
			+ task("hint", 0, 3, "hello", "0", 0, 0, "0") + "</Event>";

	/**
	 * Every actor gets the same plus or minus 4 active zone and zeroed flags, then one Parameter
	 * element per extra argument, in argument order.
	 */
	static String actor(String cls, int x, int y, String action, String... pars) {
		String s = "<Actor class=\"" + cls + "\" x=\"" + x + "\" y=\"" + y + "\" action=\"" + action
				+ "\" flag1=\"0\" flag2=\"0\" locked=\"false\"><ActiveZone left=\"-4\" top=\"-4\" right=\"4\" bottom=\"4\"/>";
		for (String p : pars)
			s += "<Parameter value=\"" + p + "\"/>";
		return s + "</Actor>";
	}

	static String task(String type, int begin, int dur, String p1, String p2, int p3, int p4, String p5) {
		return "<Task type=\"" + type + "\" begin=\"" + begin + "\" duration=\"" + dur + "\" param1=\"" + p1 + "\" param2=\""
				+ p2 + "\" param3=\"" + p3 + "\" param4=\"" + p4 + "\" param5=\"" + p5 + "\"/>";
	}

	static void img(File f, int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				img.setRGB(x, y, w == 8 ? GREEN : x < 16 ? RED : BLUE);
		ImageIO.write(img, "png", f);
	}

	static File write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Opens the world with the timer stopped; tests tick it by hand. */
	static void open(MainFrame fr, File f) throws Exception {
		assertTrue(fr.openFile(f));
		fr.timer.exit = true;
		while (!fr.timer.exitdone)
			Thread.sleep(10);
		fr.timerUpdate();
	}

	/**
	 * Depth-first search that returns the container itself if it matches, otherwise the first
	 * match among its descendants, or null.
	 */
	static <T> T find(Container c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		for (Component k : c.getComponents()) {
			T r = k instanceof Container ? find((Container) k, type) : null;
			if (r != null)
				return r;
		}
		return null;
	}

	/**
	 * Unlike find, this never matches the container itself, only the first descendant button whose
	 * text is exactly equal.
	 */
	public static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			AbstractButton r = k instanceof Container ? button((Container) k, text) : null;
			if (r != null)
				return r;
		}
		return null;
	}

	/** Acts on the next modal window holding a component of that type, as a user would. */
	public static <T> void answer(Class<T> type, Consumer<T> act) {
		Thread t = new Thread(() -> {
			for (int i = 0; i < 400; i++) {
				for (Window w : Window.getWindows()) {
					T c = w.isShowing() ? find(w, type) : null;
					if (c != null && w instanceof java.awt.Dialog) {
						SwingUtilities.invokeLater(() -> act.accept(c));
						return;
					}
				}
				try { Thread.sleep(25); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** Mouse at logical (x,y) of a 1x scene panel. */
	static void mouse(Component p, int id, int mods, int x, int y) {
		p.dispatchEvent(new MouseEvent(p, id, 0, mods, x + 64, y + 64, 1, false));
	}

	static void click(Component p, int mods, int x, int y) {
		mouse(p, MouseEvent.MOUSE_PRESSED, mods, x, y);
		mouse(p, MouseEvent.MOUSE_RELEASED, mods, x, y);
	}

	/**
	 * Sizes the panel to its preferred size and paints it into a 400x400 image, so a point outside
	 * that image throws.
	 */
	static int pixel(Component p, int x, int y) {
		BufferedImage bi = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
		p.setSize(p.getPreferredSize());
		p.paint(bi.getGraphics());
		return bi.getRGB(x, y);
	}

	@Test
	public void opensEditsAndSavesAWorld() throws Exception {
		File f = world(tmp.getRoot(), EVENTS);
		// DEBUG is static and another test sets it to true, so it is reset before the app is
		// built.
		sceneApp.DEBUG = false;
		sceneApp app = new sceneApp();
		MainFrame fr = app.frame;
		assertTrue(fr.isShowing());
		assertNotNull(fr.getJMenuBar());
		open(fr, f);
		assertEquals(3, fr.sceneTabbedPane.getTabCount()); // two scenes and scene 0's trailer
		ScenePanel sp = fr.scenepanel[0];
		Scene s = sp.scene;

		// view: red tiles, the green npc and hint, the physical layer, the draw box, the grid, the zoom
		assertEquals(RED, pixel(sp, 65, 65));
		// The npc at (40,30) draws its 8x8 sprite offset by (-4,-8), covering scene x 36..43 and y
		// 22..29, which is 100..107 and 86..93 in the panel, so (104,90) is green. The hint at
		// (10,10) covers 70..77 and 66..73, so (74,70) is green.
		assertEquals(GREEN, pixel(sp, 104, 90));
		assertEquals(GREEN, pixel(sp, 74, 70));
		fr.btnLayer_actionPerformed(null);
		assertEquals(BLUE, pixel(sp, 65, 65));
		fr.btnDrawBox_actionPerformed(null);
		// The npc's zone left edge is 40-4 = 36, which is 100 in the panel. Its top and bottom are
		// 26 and 34, which are 90 to 98, so y 96 lies on the edge.
		assertEquals(0xFFFFFF00, pixel(sp, 100, 96)); // npc's active zone, left edge
		answer(DialogGrid.class, d -> {
			d.jTextField_width_t.setText("16");
			button(d, "OK").doClick();
		});
		fr.btnDrawGrid_actionPerformed();
		assertEquals(0xFF00FFFF, pixel(sp, 79, 70));
		fr.btnZoom_actionPerformed(null);
		// Each zoom call toggles the scale, doubling the preferred width from 192 to 384 and back.
		assertEquals(384, sp.getPreferredSize().width);
		fr.btnZoom_actionPerformed(null);
		assertEquals(192, sp.getPreferredSize().width);

		// place an npc at (100,40), then drag it to (110,45)
		find(fr, JList.class).setSelectedIndex(1);
		click(sp, InputEvent.BUTTON1_MASK, 100, 40);
		// The new actor takes id 2, after the two actors already in scene 0.
		Actor placed = s.getActorById(2);
		// Bit 2 set is 1<<2 = 4, and the flip flag at bit 0 adds nothing.
		assertEquals(4, placed.getFlag()); // "boss" defaults to true
		// Pressing on the placed actor and dragging by (10,5) moves it by that amount rather than
		// starting a rectangle.
		mouse(sp, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 100, 40);
		mouse(sp, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_MASK, 110, 45);
		mouse(sp, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 110, 45);
		assertEquals(110, placed.getPositionX());
		assertEquals(45, placed.getPositionY());

		// right click: lock the npc and make it walk
		answer(ActorProperDlg.class, d -> {
			d.locked.setSelected(true);
			// Index 2 is the third action of the animation, walk.
			d.cbAction.setSelectedIndex(2);
			d.btnOK.doClick();
		});
		click(sp, InputEvent.BUTTON3_MASK, 40, 30);
		assertTrue(s.getActorById(0).isLocked());

		// a rectangle from (-50,-50) to (50,40) holds the npc and the hint only
		mouse(sp, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, -50, -50);
		mouse(sp, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_MASK, 50, 40);
		mouse(sp, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 50, 40);
		assertTrue(s.getActorById(0).isSelected() && s.getActorById(1).isSelected());
		assertFalse(placed.isSelected());
		assertEquals("===npc===0===", fr.labelActor.getText());

		// sort by class (hint first), then shift the level one tile left, zoomed in
		fr.jMenuSortA_actionPerformed(null);
		assertEquals("hint", s.getActorById(0).getActorClass().getName());
		assertEquals(1, s.getActorById(0).getParameter(1)); // link follows the npc
		answer(ScaleFactorInputDlg.class, d -> {
			d.fdLeft.setText("1");
			d.btnOK.doClick();
		});
		fr.btnZoom_actionPerformed(null);
		fr.jMenuIScale_actionPerformed(null);
		fr.btnZoom_actionPerformed(null);
		// Shifting the level one tile (16 pixels) left moves the npc from 40 to 24.
		assertEquals(24, s.getActorById(1).getPositionX());

		// delete the placed one, now at (94,45)
		click(sp, InputEvent.BUTTON1_MASK, 94, 45);
		fr.btnDelActor_actionPerformed(null);
		assertEquals(2, s.getActorCount());

		File copy = new File(tmp.getRoot(), "copy.xml");
		answer(JFileChooser.class, c -> {
			c.setSelectedFile(copy);
			c.approveSelection();
		});
		fr.btnSaveAs_actionPerformed(null);
		fr.btnSave_actionPerformed(null);
		// After Save As and then Save, the copy and the original world file must be
		// byte-identical.
		assertArrayEquals(Files.readAllBytes(copy.toPath()), Files.readAllBytes(f.toPath()));
		fr.btnClose_actionPerformed(null);
		fr.dispose();

		World w = World.fromXMLFile(copy.getPath());
		Scene r = w.getScene(0);
		assertEquals(2, r.getActorCount());
		// The hint moved from 10 to -6 with the one-tile shift.
		assertEquals(-6, r.getActorById(0).getPositionX());
		assertEquals(1, r.getActorById(0).getParameter(1));
		Actor npc = r.getActorById(1);
		assertTrue(npc.isLocked());
		assertEquals("walk", npc.getAction());
		assertEquals("Hello there", World.getStringValue(npc.getParameter(0)));
		String xml = new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8);
		// The hint class keeps its animid of 7, and the npc class, which had none, is written with
		// 0.
		assertTrue(xml.contains("animid=\"7\"") && xml.contains("animid=\"0\""));
		Task cam = w.getEvent(0).getTask(0);
		assertEquals(254, cam.m_bParam3); // trailer positions shift by one tile
		assertEquals(1, w.getEvent(0).getTask(1).m_bParam1); // the task follows the sorted npc
	}

	@Test
	public void addsPlaysAndDeletesTrailersInTwoScenes() throws Exception {
		File f = world(tmp.getRoot(), EVENTS);
		// With DEBUG on, closing the world saves it, which the reopen at the end relies on.
		sceneApp.DEBUG = true;
		MainFrame fr = new MainFrame();
		open(fr, f);
		World w = fr.getWorld();

		// delete scene 1's trailer (tab 2 when scene 1 is shown)
		fr.sceneTabbedPane.setSelectedIndex(1);
		fr.timerUpdate();
		fr.sceneTabbedPane.setSelectedIndex(2);
		fr.timerUpdate();
		fr.btnDelEvt.doClick();
		assertEquals(1, w.getEventCount());
		assertEquals("trailerA", w.getEvent(0).m_sName);
		// Deleting trailerB clears the trailer index of the scene 1 hint that named it.
		assertEquals(-1, w.getScene(1).getActorById(0).getTrailerIndex());

		// a new trailer for the second hint of scene 1
		click(fr.scenepanel[1], InputEvent.BUTTON1_MASK, 100, 20);
		fr.btnNewEvt_actionPerformed(null);
		assertEquals(2, w.getEventCount());
		MyEvent ev = w.getEvent(1);
		assertEquals(1, ev.getSceneIndex());
		assertEquals(1, w.getScene(1).getActorById(1).getTrailerIndex());
		assertEquals(3, fr.sceneTabbedPane.getTabCount());

		// on the trailer tab a rectangle selects the hint at (20,20)
		fr.sceneTabbedPane.setSelectedIndex(2);
		fr.timerUpdate();
		EventPanel ep = fr.eventPanel[0];
		// The event panel uses the same 64 shift, so (0,0) to (50,50) encloses the hint at
		// (20,20).
		mouse(ep, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 0, 0);
		mouse(ep, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_MASK, 50, 50);
		mouse(ep, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 50, 50);
		assertTrue(ev.getActor(0).isSelected());
		assertEquals("===hint===0===", fr.labelActor.getText());

		// a camera task through the list and the task dialog
		answer(TaskProperDlg.class, d -> {
			((JTextField) d.pars[2]).setText("2");
			((JTextField) d.pars[5]).setText("3");
			d.btnOK.doClick();
		});
		// Selecting the first list entry opens the task dialog answered above, and pars[5] ends up
		// in param3.
		find(fr, JList.class).setSelectedIndex(0);
		assertEquals(1, ev.getTaskCount());
		assertEquals(3, ev.getTask(0).m_bParam3);

		// play: after the letterbox the trailer runs, and returns to stop when its group ends
		fr.timerUpdate();
		fr.btnPlay_actionPerformed(null);
		fr.btnRefresh.doClick(); // restarts: stopped, then played anew
		assertEquals(MyEvent.EVENT_STOP, ev.getState());
		fr.btnPlay_actionPerformed(null);
		ep = fr.eventPanel[0];
		// With the timer stopped, repainting the event panel is what advances playback here. Five
		// paints end the letterbox, and five more end the task group.
		for (int i = 0; i < 5; i++)
			pixel(ep, 0, 0);
		assertEquals(MyEvent.EVENT_PLAY, ev.getState());
		for (int i = 0; i < 5; i++)
			pixel(ep, 0, 0);
		assertEquals(MyEvent.EVENT_STOP, ev.getState());

		// On an event tab the delete action removes the selected tasks.
		ev.setTaskSelected(true, ev.getTask(0));
		fr.btnDelActor_actionPerformed(null);
		assertEquals(0, ev.getTaskCount());

		// close saves (DEBUG) and frees the frame for the next world
		fr.btnClose.doClick();
		assertEquals(0, fr.sceneTabbedPane.getTabCount());
		open(fr, f);
		assertEquals(3, fr.sceneTabbedPane.getTabCount());
		w = fr.getWorld();
		assertEquals("trailer11", w.getEvent(1).m_sName);
		assertEquals(1, w.getEvent(1).getSceneIndex());
		assertEquals(0, w.getEvent(0).getSceneIndex());
		fr.btnClose_actionPerformed(null);
		fr.dispose();
	}

	@Test
	public void storedFollowValue255SurvivesTheTaskDialog() throws Exception {
		World w = World.fromXMLFile(world(tmp.getRoot(), EVENTS).getPath());
		MyEvent ev = w.getEvent(0);
		MainFrame fr = new MainFrame();
		// Both stored tasks hold 255 in param3. The dialog must show it unchanged, and OK must
		// write 255 back.
		for (int i = 0; i < 2; i++) {
			TaskProperDlg d = new TaskProperDlg(fr, w, ev, ev.getTask(i), true);
			assertEquals("255", ((JTextField) d.pars[5]).getText());
			d.btnOK.doClick();
			assertEquals(255, ev.getTask(i).m_bParam3);
		}
		assertEquals("walk", ((JComboBox<?>) new TaskProperDlg(fr, w, ev, ev.getTask(1), true).pars[4]).getSelectedItem());
		File out = new File(tmp.getRoot(), "out.xml");
		w.exportXMLFile(out.getPath());
		String xml = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		// The camera task keeps 255 in both param3 and param4, and the actor task keeps 255 and 1.
		assertTrue(xml.contains("param3=\"255\" param4=\"255\""));
		assertTrue(xml.contains("param3=\"255\" param4=\"1\""));
		fr.dispose();
	}

	@Test
	public void aNonNumberInANumberFieldLeavesTheActorAsItWas() throws Exception {
		File f = world(tmp.getRoot(), EVENTS);
		// Turns the npc's text parameter into a number parameter whose stored value is 5.
		write(tmp.getRoot(), "world.xml", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
				.replace("type=\"string\"", "type=\"number\"").replace("value=\"hello\"", "value=\"5\""));
		World w = World.fromXMLFile(f.getPath());
		Actor npc = w.getScene(0).getActorById(0);
		ActorProperDlg d = new ActorProperDlg(null, w, npc, w.getScene(0), 0);
		d.locked.setSelected(true);
		d.cbAction.setSelectedIndex(2);
		((JTextField) d.pars[0]).setText("five");
		// "five" is not a number, so OK must apply nothing, not even the lock and action that were
		// set in the dialog.
		d.btnOK.doClick();
		assertFalse(npc.isLocked());
		assertEquals("stand", npc.getAction());
		((JTextField) d.pars[0]).setText("7");
		// A valid number lets the same dialog apply all of its fields.
		d.btnOK.doClick();
		assertEquals(7, npc.getParameter(0));
		assertTrue(npc.isLocked());
	}

	@Test
	public void aTrailerLosingItsFirstTaskThenItsLastStaysUsable() throws Exception {
		World w = World.fromXMLFile(world(tmp.getRoot(), EVENTS).getPath());
		MyEvent ev = w.getEvent(0);
		ev.init(w);// as its tab does
		ev.setTaskSelected(true, ev.getTask(0));// the camera task; the actor task (begin -1) is left first
		ev.delSelectedTask();
		assertEquals(1, ev.getTaskCount());
		// Pausing and then playing makes the event play before its last task is removed, and tick
		// must then cope with no tasks.
		ev.setStatePause();
		ev.setStatePlay();// playing
		ev.setTaskSelected(true, ev.getTask(0));
		ev.delSelectedTask();
		ev.tick();
		assertEquals(0, ev.getTaskCount());
	}

	@Test
	public void worldKeepsUnboundTrailersRenumbersAndSurvivesABadFile() throws Exception {
		File dir = tmp.getRoot();
		String lost = "<Event name=\"lost\">" + task("actor", 0, 2, "0", "walk", 7, 1, "stand") + "</Event>";
		World w = World.fromXMLFile(world(dir, EVENTS + lost).getPath());
		assertEquals(-1, w.getEvent(2).getSceneIndex()); // no hint names it
		MyEvent dup = new MyEvent(3);
		dup.m_sName = "trailerA";
		w.addEvent(dup);
		// An event name that already exists gets the suffix _1.
		assertEquals("trailerA_1", dup.m_sName);
		w.removeEvent(0);
		// Removing event 0 clears the trailer index of the hint that named it, and shifts the
		// scene 1 reference from 1 down to 0.
		assertEquals(-1, w.getScene(0).getActorById(1).getTrailerIndex());
		assertEquals(0, w.getScene(1).getActorById(0).getTrailerIndex());
		File out = new File(dir, "out.xml");
		w.exportXMLFile(out.getPath());
		// The event that no hint names is still exported with its tasks.
		assertTrue(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("param3=\"7\""));

		File bad = write(dir, "bad.xml", "<World><String name=\"x\" value=\"y\"/><Scene map=\"none\">"
				+ actor("ghost", 0, 0, "stand") + "</Scene></World>");
		try {
			World.fromXMLFile(bad.getPath());
			fail();
		} catch (Exception e) {
			// The class ghost is not defined, so loading fails with a message naming it, and the
			// static error text records the scene and actor.
			assertTrue(e.getMessage().contains("ghost"));
		}
		assertEquals("Scene 0 - Actor 0", World.s_stringError);
		assertEquals("Hello there", World.getStringValue(0)); // the open world keeps its strings
	}
}
