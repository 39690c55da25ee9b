/*
 * Shows a 64x64 borderless, always-on-top window that displays a GIF and converts files dropped
 * onto it. Each dropped file, or every file inside a dropped folder, is sent by its extension
 * either to AnimatPak (xml) or to Xls2Xml (xls/xlsx). Failures switch to the error image and show
 * a dialog. A java.util.Timer changes the image every 20 seconds based on the time of day.
 * Dragging with the mouse moves the window within the screen, and a right click opens a menu to
 * toggle always-on-top or to exit.
 */
package format.gui;

import format.data.Bit;
import format.role.AnimatPak;
import format.xls.Xls2Xml;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;

public class FWindow extends JWindow implements MouseMotionListener,
		MouseListener, DropTargetListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Pointer position inside the window at the last press, used by mouseDragged to keep the grab
	 * point under the cursor.
	 */
	private int pressedX;
	private int pressedY;
	private JPopupMenu pMenu;
	private JMenuItem mi_top;
	private JMenuItem mi_exit;
	public JLabel l;
	/**
	 * GIF base names indexed by image number: 0 to 4 are the normal images, and 5 to 10 match the
	 * IMG_ constants below.
	 */
	public String[] resPath = { "0", "1", "2", "3", "4", "run", "err", "lau",
			"bye", "fin", "mor" };
	public ImageIcon img_nor;
	public Timer ti_changeIcon;

	/**
	 * Index of the image now shown, so loadRes can skip reloading the same one.
	 */
	private byte curImage = -1;
	private static final byte IMG_RUN = 5, IMG_ERR = 6, IMG_LAU = 7,
			IMG_BYE = 8, IMG_FIN = 9, IMG_MOR = 10;
	private static final byte STATE_NON = 0, STATE_RUN = 1, STATE_ERR = 2,
			STATE_FIN = 3;
	private byte missionState = STATE_NON;

	public FWindow() {
		init();

		// The screen size must be stored before setLocation and mouseDragged read Bit.WIDTH and
		// Bit.HEIGHT.
		Bit.WIDTH = (int) Toolkit.getDefaultToolkit().getScreenSize()
				.getWidth();
		Bit.HEIGHT = (int) Toolkit.getDefaultToolkit().getScreenSize()
				.getHeight();

		// The size is set before initIcon because loadRes scales each image to the current window
		// size, and a zero size would make getScaledInstance throw.
		this.setSize(64, 64);
		// Places the window 100 px in from the right edge and 100 px down from the top.
		this.setLocation(Bit.WIDTH - this.getWidth() - 100, 100);
		this.setName("XML");
		this.setAlwaysOnTop(true);

		initIcon();

		initTimer();

		this.addMouseListener(this);
		this.addMouseMotionListener(this);

		// The drop target gets its own adapter, so drops are handled here rather than by the
		// class's own DropTargetListener methods.
		@SuppressWarnings("unused")
		DropTarget dt1 = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE,
				new DropTargetAdapter() {
					public void drop(DropTargetDropEvent dtde) {
						try {
							if (dtde
									.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
								dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
								@SuppressWarnings("unchecked")
								List<File> list = (List<File>) dtde
										.getTransferable().getTransferData(
												DataFlavor.javaFileListFlavor);

								missionState = STATE_RUN;
								loadRes(IMG_RUN);
								// Files are converted one after another on the event thread, and
								// cover descends into directories.
								for (File file : list) {
									FWindow.this.cover(file);
								}

								dtde.dropComplete(true);
							} else if (dtde
									.isDataFlavorSupported(DataFlavor.stringFlavor)) {
								dtde.acceptDrop(DnDConstants.ACTION_COPY);
								dtde.getTransferable()
										.getTransferData(
												DataFlavor.stringFlavor)
										.toString();

								dtde.dropComplete(true);
							} else {
								dtde.rejectDrop();
							}
						} catch (Exception e) {
							missionState = STATE_ERR;
							loadRes(IMG_ERR);
							dtde.rejectDrop();
						}
						if (missionState == STATE_RUN) {
							missionState = STATE_FIN;
							loadRes(IMG_FIN);
						}
						// Beeps once at the end of every drop, whether it succeeded or failed.
						Toolkit.getDefaultToolkit().beep();
						missionState = STATE_NON;
					}
				});
	}

	private void initTimer() {
		ti_changeIcon = new Timer();
		// Runs first after 20 ms and then every 20 s, on the Timer's own thread rather than the
		// Swing event thread.
		ti_changeIcon.schedule(new TimerTask() {
			@Override
			public void run() {
				changeRes();
			}
		}, 20, 20000);
	}

	private void changeRes() {
		if (missionState != STATE_NON)
			return;

		// getTime packs the time as hours*100+minutes, so hour 12 gives 1200 to 1259 and the lunch
		// image, 18:30 or later gives the bye image, and before 9:30 gives the morning image.
		if (getTime() / 100 == 12) {
			loadRes(IMG_LAU);
		} else if (getTime() >= 1830) {
			loadRes(IMG_BYE);
		} else if (getTime() < 930) {
			loadRes(IMG_MOR);
		} else {
			loadNormalRes();
		}
	}

	private void loadNormalRes() {
		// nextInt() % 5 lies in -4..4, so taking abs gives an index from 0 to 4, the normal
		// images.
		loadRes(Math.abs(new Random().nextInt() % 5));
	}

	/**
	 * The pattern Hmm gives 930 for 9:30 and 1845 for 18:45, so the result can be compared as a
	 * plain number.
	 */
	public static int getTime() {
		return Integer.parseInt(new SimpleDateFormat("Hmm").format(new Date()));
	}

	private void initIcon() {
		loadNormalRes();
	}

	/**
	 * Replaces the label with a new one holding /qiubi/<name>.gif from the classpath, scaled to
	 * the window size.
	 */
	private void loadRes(int imgIndex) {
		if (imgIndex == curImage)
			return;
		try {
			this.remove(l);
		} catch (Exception e) {
		}
		curImage = (byte) imgIndex;
		img_nor = new ImageIcon(getClass().getResource(
				"/qiubi/" + resPath[curImage] + ".gif"));
		img_nor.setImage(img_nor.getImage().getScaledInstance(this.getWidth(),
				this.getHeight(), Image.SCALE_DEFAULT));
		l = new JLabel(img_nor);
		this.add(l);
		this.setVisible(true);
	}

	/**
	 * Directories are walked recursively, and other files are chosen only by their extension.
	 */
	private void cover(File file) {
		if (file.isDirectory()) {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				cover(fileList[i]);
			}
			return;
		}

		// The name is split on both '.' and '_' and the last piece is kept, so "a.b.xls" gives
		// "xls", and "data_xml" with no dot also counts as xml.
		String name = file.getName().replace('.', '_');
		String[] spl = name.split("_");
		name = spl[spl.length - 1];
		if (name.equalsIgnoreCase("xml")) {
			this.parseRole(file);
		} else if (name.equalsIgnoreCase("xls")
				|| name.equalsIgnoreCase("xlsx")) {
			this.parseXml(file);
		}
	}

	/**
	 * Writes AnimatPak's output for the XML file to the path that getExtractFilePath builds from
	 * the file and its folder.
	 */
	private void parseRole(File file) {
		AnimatPak animat = new AnimatPak();
		File extracts = new File(animat.getExtractFilePath(
				file.getAbsolutePath(), file.getParentFile().getAbsolutePath()));
		DataOutputStream dos = null;
		try {
			dos = new DataOutputStream(new FileOutputStream(extracts));
			animat.readXMLFile(file.getAbsolutePath(), dos);
			dos.close();
		} catch (Exception e) {
			missionState = STATE_ERR;
			loadRes(IMG_ERR);
			// On failure the stream is closed and the partial output file is deleted before the
			// dialog is shown.
			try {
				if (dos != null)
					dos.close();
				extracts.delete();
			} catch (IOException e1) {
				missionState = STATE_NON;
			}
			JOptionPane.showMessageDialog(null, "文件" + file.getName()
					+ "转换失败!", e.getMessage(), JOptionPane.PLAIN_MESSAGE);
		}
	}

	/**
	 * Xls2Xml decides where its output goes; here only failures are handled, by showing the error
	 * image and a dialog.
	 */
	private void parseXml(File file) {
		try {
			new Xls2Xml().excel2XML(file);
		} catch (Exception e) {
			missionState = STATE_ERR;
			loadRes(IMG_ERR);
			JOptionPane.showMessageDialog(null, "文件" + file.getName()
					+ "转换失败!", e.getMessage(), JOptionPane.PLAIN_MESSAGE);
		}
	}

	/**
	 * Builds the right-click menu. The first label matches the always-on-top state that the
	 * constructor sets later.
	 */
	private void init() {
		pMenu = new JPopupMenu();
		mi_top = new JMenuItem("取消总在最前");
		mi_exit = new JMenuItem("退出");

		mi_top.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				topOrBottom();
			}
		});
		mi_exit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				System.exit(0);
			}
		});

		pMenu.add(mi_top);
		pMenu.addSeparator();
		pMenu.add(mi_exit);
	}

	/**
	 * Flips always-on-top and relabels the item to offer the opposite action.
	 */
	private void topOrBottom() {
		this.setAlwaysOnTop(!isAlwaysOnTop());
		mi_top.setText(isAlwaysOnTop() ? "取消总在最前" : "开启总在最前");
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// The new origin is the current origin plus how far the pointer has moved from its press
		// point; for example, window x 500, pressed at 10, dragged to 30 gives 520.
		int x = this.getX() + e.getX() - pressedX;
		int y = this.getY() + e.getY() - pressedY;
		if (x < 0)
			x = 0;
		if (y < 0)
			y = 0;
		// Clamps the window so it stays fully on the screen size read at startup.
		if (x + this.getWidth() > Bit.WIDTH)
			x = Bit.WIDTH - this.getWidth();
		if (y + this.getHeight() > Bit.HEIGHT)
			y = Bit.HEIGHT - this.getHeight();

		setLocation(x, y);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only the right button (BUTTON3) opens the menu, at the click point.
		switch (e.getButton()) {
		case MouseEvent.BUTTON3:
			pMenu.show(FWindow.this, e.getX(), e.getY());
			break;
		}

	}

	@Override
	public void mousePressed(MouseEvent e) {
		pressedX = e.getX();
		pressedY = e.getY();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
