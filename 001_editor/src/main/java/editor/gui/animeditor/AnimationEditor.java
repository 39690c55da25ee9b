/*
 * The action editor in its plainest form: opens an animation XML, lists its actions, and plays,
 * pauses and steps the chosen one. The view draws the current frame with the actor's position at
 * the cross, the collision box in green and the attack box in red over the sprites.
 */
package editor.gui.animeditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import editor.world.animation.Animation;
import editor.world.animation.Frame;
import editor.world.animation.Renderer;

public class AnimationEditor extends JFrame {
	private static final long serialVersionUID = 1L;

	Animation anim;
	Renderer renderer;
	DefaultListModel<String> actionNames = new DefaultListModel<>();
	JList<String> actionList = new JList<>(actionNames);
	JButton btnOpen = new JButton("Open");
	JButton btnPlay = new JButton("Play");
	JButton btnPause = new JButton("Pause");
	JButton btnStep = new JButton("Step");
	/** One tick of the renderer every 100 ms while playing. */
	Timer player = new Timer(100, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			tick();
		}
	});

	JPanel view = new JPanel() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			int x = getWidth() / 2, y = getHeight() * 3 / 4;
			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(x - 8, y, x + 8, y);
			g.drawLine(x, y - 8, x, y + 8);
			int id = actionList.getSelectedIndex();
			if (renderer == null || id < 0)
				return;
			renderer.Render(g, x, y, 1, 0, 0);
			Frame f = renderer.getCurFrame();
			drawBox(g, f.colBox, x, y, Color.GREEN);
			drawBox(g, f.attBox, x, y, Color.RED);
			g.setColor(Color.BLACK);
			g.drawString(anim.getActionName(id) + "  " + (getFrameIndex() + 1) + "/" + anim.actions.get(id).frames.size(), 4, 14);
		}
	};

	public AnimationEditor() {
		super("动作编辑器");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.add(btnOpen);
		bar.add(btnPlay);
		bar.add(btnPause);
		bar.add(btnStep);
		btnOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				open();
			}
		});
		btnPlay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				player.start();
			}
		});
		btnPause.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				player.stop();
			}
		});
		btnStep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				step();
			}
		});
		actionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		actionList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (renderer != null && actionList.getSelectedIndex() >= 0) {
					renderer.setAction(actionList.getSelectedIndex(), true);
					view.repaint();
				}
			}
		});
		JScrollPane list = new JScrollPane(actionList);
		list.setPreferredSize(new Dimension(140, 0));
		view.setBackground(Color.WHITE);
		getContentPane().add(bar, BorderLayout.NORTH);
		getContentPane().add(list, BorderLayout.WEST);
		getContentPane().add(view, BorderLayout.CENTER);
		setSize(640, 480);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Asks for an animation XML, starting in the last directory used.
	 */
	public void open() {
		JFileChooser fc = new JFileChooser(Xclass.currDirectory);
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File f = fc.getSelectedFile();
		Xclass.currDirectory = f.getParent();
		try {
			openFile(f);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Cannot open " + f + "\n" + e, "Open", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Loads the animation and its images, then selects the first action. On failure the animation
	 * shown before stays.
	 */
	public void openFile(File f) throws Exception {
		Animation a = Animation.Create();
		InputStream in = new FileInputStream(f);
		try {
			a.importXML(in);
		} finally {
			in.close();
		}
		Image[] images = new Image[a.getImageNum()];
		for (int i = 0; i < images.length; i++)
			images[i] = loadImage(f.getParentFile(), a.getImageFile(i));
		player.stop();
		anim = a;
		renderer = new Renderer(a, 0, images);
		actionNames.clear();
		for (int i = 0; i < a.getActionCount(); i++)
			actionNames.addElement(a.getActionName(i));
		actionList.setSelectedIndex(0);
		setTitle("动作编辑器 - " + f.getName());
		view.repaint();
	}

	/**
	 * The XML names images as "\dir\a.png" beside it, or by a full path; the file name alone beside
	 * the XML is tried last. A missing image gives null, so only the boxes are drawn.
	 */
	static Image loadImage(File dir, String path) {
		String p = path.replace('\\', '/');
		File[] tries = { new File(dir, p), new File(p), new File(dir, new File(p).getName()) };
		for (File t : tries) {
			try {
				if (t.isFile())
					return ImageIO.read(t);
			} catch (Exception e) {
			}
		}
		return null;
	}

	void tick() {
		if (renderer == null)
			return;
		renderer.nextFrame();
		view.repaint();
	}

	/**
	 * Pauses and moves on to the next frame, back to the first after the last.
	 */
	public void step() {
		player.stop();
		if (renderer == null)
			return;
		Frame f = renderer.getCurFrame();
		for (int i = 0; i < f.duration && renderer.getCurFrame() == f; i++)
			renderer.nextFrame();
		view.repaint();
	}

	/**
	 * The index of the shown frame in the chosen action, -1 with nothing open.
	 */
	public int getFrameIndex() {
		int id = actionList.getSelectedIndex();
		if (renderer == null || id < 0)
			return -1;
		return anim.actions.get(id).frames.indexOf(renderer.getCurFrame());
	}

	static void drawBox(Graphics g, int[] box, int x, int y, Color c) {
		if (box[0] == box[2] && box[1] == box[3])
			return;
		g.setColor(c);
		g.drawRect(x + box[0], y + box[1], box[2] - box[0], box[3] - box[1]);
	}
}
