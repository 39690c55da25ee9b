/*
 * A transparent, always-on-top, undecorated ruler window that maps window pixels onto a logical
 * canvas of startSlideRule.oldWidth by startSlideRule.oldHeight units and reads positions and
 * sizes in those units. Mouse listeners record the cursor, the press point and the signed drag
 * offset. The run() loop turns those pixel values into hundredths of logical units about every 40
 * ms and repaints. paint() layers any dropped image, role, text or background, then the crosshair,
 * drag box, magnifier, ticks and readouts. Keys and the popup menu move or resize the window, or
 * copy the rounded values, alone or inside drawing-call text, to the system clipboard.
 */
package main;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;

import role.DCharacter;

import util.FType;
import util.LnkParser;

/**
 * Runnable so a thread can drive run(); the wheel listener cycles the anchor in align, and the
 * ImageObserver role lets Toolkit images repaint the frame as they load.
 */
public class SlideRule extends JFrame implements Runnable, MouseWheelListener,
		ImageObserver {
	/**
	 * Fixed serial id for the Serializable contract inherited from JFrame.
	 */
	private static final long serialVersionUID = 201403131509L;
	private static final String version = "v2.07";
	/**
	 * Loop flag for run(); the constructor sets it true as its last step, and the loop ends once
	 * it is false.
	 */
	boolean run;
	/**
	 * Blue at alpha 16 of 255, reapplied as the frame background before each repaint so the window
	 * stays almost see-through.
	 */
	private Color bgColor = new Color(0, 0, 255, 16);

	/**
	 * Filled by run() from the screen size; key moves use these bounds, and until run() has
	 * started both are 0, so moves that test against them are refused.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	/**
	 * Absolute path of the last dropped file, consumed by getImage() and then cleared.
	 */
	String path = "";
	String type = "";
	/**
	 * Text from a string drop; drawn at the cursor and inserted into the drawString snippet.
	 */
	String str = "";
	boolean showImage;
	boolean showString;
	boolean showBackground;
	Image mouseFocus;
	Image background;
	private JPopupMenu pMenu;
	private JMenuItem mi_xywh;
	private JMenuItem mi_xy;
	private JMenuItem mi_wh;
	private JMenuItem mi_fillRect;
	private JMenuItem mi_drawRect;
	private JMenuItem mi_drawImage;
	private JMenuItem mi_drawString;
	private JMenuItem mi_roundRect;
	/**
	 * Dropped file name with dots turned to underscores, e.g. "bg.png" gives "bg_png", for the
	 * drawImage snippet.
	 */
	public String str_imgName = "";
	/**
	 * Last mouse position from any mouse event, including drags; used to place the popup window.
	 */
	public int mouseX;
	public int mouseY;

	private DCharacter dCharacter;

	/**
	 * Applies the bounds and window style first, then wires the key, mouse, motion, wheel and drop
	 * handling, and builds the menu. The motion and click handlers feed the shared fields that
	 * process_run(), process_scale() and the painters read.
	 */
	public SlideRule(int x, int y, int w, int h) {
		setBounds(x, y, w, h);
		this.setTitle("坐标尺" + version);
		this.setUndecorated(true);
		setVisible(true);
		this.setAlwaysOnTop(true);
		this.setBackground(bgColor);

		this.setIconImage(new ImageIcon(getClass().getResource(
				"/pic/favoicon.png")).getImage());

		// Same cursor that process_run() restores whenever the pointer is off both handles.
		this.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(Toolkit.getDefaultToolkit().getImage(""), new Point(10,10), "stick"));

		KeyListener kl = new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				key_Down(e.getKeyCode());
			}
		};
		// No text or image overlay until something is dropped.
		showString = false;
		showImage = false;
		MouseMotionListener mml = new MouseMotionListener() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// currentX/currentY change only here, so during a drag they keep the position from
				// before the press, which is what colIndex() tests on release.
				mouseX = currentX = e.getX();
				mouseY = currentY = e.getY();
				// Any plain move ends drag mode, which hides the drag box and the drag-mode
				// magnifier.
				if (drag) {
					drag = false;
				}
				setBackground(bgColor);
				repaint();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				drag = true;
				// Signed offset from the press point; dragging left or up makes width or height
				// negative, and the painters use Math.abs of it.
				width = e.getX() - focusX;
				height = e.getY() - focusY;
				mouseX = e.getX();
				mouseY = e.getY();
				setBackground(bgColor);
				repaint();
			}
		};
		MouseListener ml = new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Runs before lPressed is cleared because process_scale() acts only while lPressed
				// is still true.
				process_scale();
				mouseX = e.getX();
				mouseY = e.getY();
				lPressed = false;
			}

			@Override
			public void mousePressed(MouseEvent e) {
				lPressed = true;
				focusX = e.getX();
				focusY = e.getY();
				mouseX = e.getX();
				mouseY = e.getY();
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				mouseX = e.getX();
				mouseY = e.getY();
				// Button 3 is the right button; it drops the image, role and text overlays at
				// once.
				if (e.getButton() == 3) {
					freeImage();
					freeRole();
					freeString();
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				mouseX = e.getX();
				mouseY = e.getY();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				mouseX = e.getX();
				mouseY = e.getY();
			}
		};

		// File drops load an image or role through getImage(); plain text drops show that text at
		// the cursor. Any failure rejects the drop.
		new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE,
				new DropTargetAdapter() {
					public void drop(DropTargetDropEvent dtde) {
						try {
							if (dtde
									.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
								dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
								List<File> list = (List<File>) dtde
										.getTransferable().getTransferData(
												DataFlavor.javaFileListFlavor);
								// One overlay at a time: only the first dropped file is shown.
								path = list.get(0).getAbsolutePath();
								getImage();
								dtde.dropComplete(true);
							} else if (dtde
									.isDataFlavorSupported(DataFlavor.stringFlavor)) {
								dtde.acceptDrop(DnDConstants.ACTION_COPY);
								str = dtde.getTransferable().getTransferData(
										DataFlavor.stringFlavor).toString();
								showString = true;
								dtde.dropComplete(true);
							} else {
								dtde.rejectDrop();
							}
						} catch (Exception e) {
							dtde.rejectDrop();
						}
					}
				});
		this.addKeyListener(kl);
		this.addMouseListener(ml);
		this.addMouseMotionListener(mml);
		this.addMouseWheelListener(this);
		initPMenu();
		run = true;
	}

	/**
	 * Builds a new popup; each item copies the current readings rounded by persentage45(), either
	 * bare or inside call text. For example, Xx100=12350 and Yx100=4020 copy "124,40" from the x,y
	 * item. key_Down() calls this again after discarding the old menu.
	 */
	public void initPMenu() {
		pMenu = new JPopupMenu();
		mi_xy = new JMenuItem("x,y");
		mi_xy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				copy(persentage45(Xx100) + "," + persentage45(Yx100));
			}
		});
		mi_wh = new JMenuItem("w,h");
		mi_wh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				copy(persentage45(Wx100) + "," + persentage45(Hx100));
			}
		});
		mi_xywh = new JMenuItem("x,y,w,h");
		mi_xywh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				copy(persentage45(Xx100) + "," + persentage45(Yx100) + ","
						+ persentage45(Wx100) + "," + persentage45(Hx100));
			}
		});
		mi_fillRect = new JMenuItem("fillRect");
		mi_drawRect = new JMenuItem("drawRect");
		mi_drawImage = new JMenuItem("drawImage");
		mi_drawString = new JMenuItem("drawString");
		mi_roundRect = new JMenuItem("roundRect");
		mi_fillRect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				copy("Tools.fillRect(g," + persentage45(Xx100) + ","
						+ persentage45(Yx100) + "," + persentage45(Wx100) + ","
						+ persentage45(Hx100) + ",COLOR" + ");");
			}
		});
		mi_drawImage.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The image name comes from the last dropped file, and the anchor name is
				// str_align[align], so the wheel position picks the ANCHOR_ suffix.
				copy("Tools.drawImage(g,A._" + str_imgName + ","
						+ persentage45(Xx100) + "," + persentage45(Yx100)
						+ ",Tools.ANCHOR_" + str_align[align] + ");");
			}
		});
		mi_drawRect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				copy("Tools.drawRect(g," + persentage45(Xx100) + ","
						+ persentage45(Yx100) + "," + persentage45(Wx100) + ","
						+ persentage45(Hx100) + ",COLOR" + ");");
			}
		});
		mi_drawString.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// str goes in unquoted, exactly as it was dropped.
				copy("Tools.drawString(g," + str + "," + persentage45(Xx100)
						+ "," + persentage45(Yx100) + ",COLOR" + ","
						+ "Tools.ANCHOR_" + str_align[align] + ");");
			}
		});
		mi_roundRect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				copy("roundRect.draw(g," + persentage45(Xx100) + ","
						+ persentage45(Yx100) + "," + persentage45(Wx100) + ","
						+ persentage45(Hx100) + ");");
			}
		});

		pMenu.add(mi_xy);
		pMenu.addSeparator();
		pMenu.add(mi_wh);
		pMenu.addSeparator();
		pMenu.add(mi_xywh);
		pMenu.addSeparator();
		pMenu.add(mi_roundRect);
		pMenu.addSeparator();
		pMenu.add(mi_fillRect);
		pMenu.addSeparator();
		pMenu.add(mi_drawRect);
		pMenu.addSeparator();
		pMenu.add(mi_drawImage);
		pMenu.addSeparator();
		pMenu.add(mi_drawString);
	}

	@Override
	public synchronized void addMouseMotionListener(MouseMotionListener l) {
		super.addMouseMotionListener(l);
	}

	/**
	 * A file typed "lnk" by FType is resolved through LnkParser and handled again recursively with
	 * the target path. Any other file is loaded as a Toolkit image; a "role" file also builds a
	 * DCharacter first. Any exception clears the image state.
	 */
	private void getImage() {
		try {
			type = FType.getFileType(path);
			if (type.equalsIgnoreCase("lnk")) {
				path = LnkParser.getRealFilename(path);
				getImage();
			} else {
				if (type.equalsIgnoreCase("role")) {
					// Must run before path is cleared below, because getRole() builds the
					// character from path.
					getRole();
				}
				// Toolkit images load in the background; getWidth(this) stays non-positive until
				// the size is known, which is why the painters check for > 0.
				mouseFocus = Toolkit.getDefaultToolkit().getImage(path);
				str_imgName = new File(path).getName().replace(".", "_");
				path = "";
				showImage = true;
			}
		} catch (Exception e) {
			freeImage();
		}
	}

	private boolean showRole = false;

	/**
	 * Drops any previous character before building the new one, so a failed build leaves showRole
	 * false and dCharacter null.
	 */
	private void getRole() {
		freeRole();
		try {
			dCharacter = new DCharacter(path);
			showRole = true;
		} catch (Exception e) {
			freeRole();
		}
	}

	private void freeRole() {
		dCharacter = null;
		showRole = false;
	}

	private void freeImage() {
		showImage = false;
		mouseFocus = null;
		type = null;
	}

	private void freeString() {
		showString = false;
		str = null;
	}

	/**
	 * Screen size is read once when the thread starts; each pass then recomputes the readings and
	 * cursor and repaints, pausing 40 ms, roughly 25 passes a second.
	 */
	public void run() {
		SCREEN_WIDTH = (int) Toolkit.getDefaultToolkit().getScreenSize()
				.getWidth();
		SCREEN_HEIGHT = (int) Toolkit.getDefaultToolkit().getScreenSize()
				.getHeight();
		while (run) {
			process_run();
			this.setBackground(bgColor);
			repaint();
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Acts only on release after a drag that began on a handle. On the top-left handle the window
	 * moves by the drag offset; on the bottom-right handle it resizes to the release point, at
	 * least 40 by 40. For example, pressing at (395,295) in a 400x300 window and releasing at
	 * (500,350) gives width 105 and height 55, so the new size is 500x350.
	 */
	private void process_scale() {
		switch (lPressed ? (drag ? colIndex() : -1) : -1) {
		case 0:
			this.setBounds(getX() + width, getY() + height, getWidth(),
					getHeight());
			break;
		case 1:
			int w = focusX + width;
			int h = focusY + height;
			if (w < 40)
				w = 40;
			if (h < 40)
				h = 40;
			this.setBounds(getX(), getY(), w, h);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns 0 when the cursor is inside the 11x11 top-left square, 1 when it is within the last
	 * 10 pixels of both width and height, and -1 otherwise. These match the green squares
	 * drawGraphics() paints.
	 */
	private int colIndex() {
		if (currentX <= 10 && currentX >= 0 && currentY >= 0 && currentY <= 10)
			return 0;
		else if (currentX <= this.getWidth()
				&& currentX >= this.getWidth() - 10
				&& currentY >= this.getHeight() - 10
				&& currentY <= this.getHeight())
			return 1;
		else
			return -1;
	}

	/**
	 * Integer scaling to hundredths of a logical unit. For example, with a 400-pixel-wide window,
	 * oldWidth 800 and currentX 100, Xx100 = 100*800*100/400 = 20000, read as 200.00. W and H use
	 * the absolute drag offset, so the direction of the drag does not change them.
	 */
	private void process_run() {
		Xx100 = (currentX * startSlideRule.oldWidth * 100) / this.getWidth();
		Yx100 = (currentY * startSlideRule.oldHeight * 100) / this.getHeight();
		Wx100 = (Math.abs(width) * startSlideRule.oldWidth * 100)
				/ this.getWidth();
		Hx100 = (Math.abs(height) * startSlideRule.oldHeight * 100)
				/ this.getHeight();
		switch (colIndex()) {
		case 0:
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			break;
		case 1:
			setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
			break;
		default:
			this.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(Toolkit.getDefaultToolkit().getImage(""), new Point(10,10), "stick"));
			break;
		}
	}

	/**
	 * Start at -1 so nothing matches a handle before the first mouse move.
	 */
	public int currentX = -1;
	public int currentY = -1;
	public int focusX = -1;
	public int focusY = -1;
	/**
	 * Signed drag offsets from focusX/focusY, in window pixels.
	 */
	public int width = 0;
	public int height = 0;
	boolean lPressed = false;
	boolean drag = false;
	/**
	 * Readings in hundredths of logical units, written only by process_run().
	 */
	public int Xx100;
	public int Yx100;
	public int Wx100;
	public int Hx100;

	@Override
	public void paint(Graphics g) {
		drawGraphics((Graphics2D) g);
		if (info) {
			drawStep(g);
			drawText(g);
		}
	}

	public boolean info = true;
	/**
	 * Raw key codes compared in key_Down(); their values match the KeyEvent VK_ codes for the same
	 * keys.
	 */
	public static final int KEY_ESC = 27;
	public static final int KEY_ENTER = 10;
	public static final int KEY_SPACE = 32;
	public static final int KEY_UP = 38;
	public static final int KEY_DOWN = 40;
	public static final int KEY_LEFT = 37;
	public static final int KEY_RIGHT = 39;
	public static final int KEY_REDUCE = 45;
	public static final int KEY_EQUAL = 61;
	public static final int KEY_COMMA = 44;
	public static final int KEY_DOT = 46;
	public static final int KEY_PAD_PLUS = 107;
	public static final int KEY_PAD_REDUCE = 109;
	public static final int KEY_I = 73;
	public static final int KEY_R = 82;
	public static final int KEY_H = 72;
	public static final int KEY_F = 70;
	public static final int KEY_B = 66;
	public static final int KEY_C = 67;

	/**
	 * Zero-size window that hosts the popup menu at the mouse's screen position; replaced on every
	 * Enter or Space.
	 */
	JWindow jw;

	/**
	 * The image size is shown once the image has loaded; until then the file type string is shown.
	 * The bottom hint changes while a drag is in progress away from the handles.
	 */
	private void drawText(Graphics g) {
		g.setFont(new Font("微软雅黑", Font.BOLD, 20));
		g.setColor(Color.RED);
		drawString(g, String.format("X:%d.%02d", Xx100 / 100, Xx100 % 100), 4, 40);
		drawString(g, String.format("Y:%d.%02d", Yx100 / 100, Yx100 % 100), 4, 60);
		drawString(g, String.format("W:%d.%02d", Wx100 / 100, Wx100 % 100), 4, 80);
		drawString(g, String.format("H:%d.%02d", Hx100 / 100, Hx100 % 100), 4, 100);
		if (showImage) {
			if (mouseFocus.getWidth(this) > 0) {
				g.setColor(Color.GREEN);
				g.drawString("ImageW:" + mouseFocus.getWidth(this), 4, 120);
				g.drawString("ImageH:" + mouseFocus.getHeight(this), 4, 140);
			}else if(type!=null){
				g.setColor(Color.GREEN);
				g.drawString(type, 4, 120);
			}
		}
		g.setFont(new Font("", Font.BOLD, 12));
		if (colIndex() == -1 && drag) {
			g.setColor(Color.RED);
			drawString(g, "[Enter] or [Space]:将坐标复制到剪贴板", 2, getHeight() - 10);
		} else {
			g.setColor(Color.BLACK);
			drawString(
					g,
					"[<]:变窄,[>]:变宽,[+]:变高,[-]:变矮,[Enter][Space]:复制,[↑]:上移,[↓]:下移,[←]:左移,[→]:右移,[Alt]:指针,[Esc]:退出",
					2, getHeight() - 10);
		}
	}

	/**
	 * Scales the image by the window-to-canvas ratio and places it so that the point chosen by
	 * align sits on the cursor: the left column keeps x, the middle column subtracts half the
	 * width, the right column subtracts all of it, and the same applies vertically. For example, a
	 * 100-pixel-wide image in a 400-pixel window over an 800-unit canvas is drawn 50 wide. With a
	 * background shown, it is drawn at half opacity.
	 */
	private void drawMouseImage(Graphics2D g) {
		g.setColor(Color.WHITE);
		g.setFont(new Font("微软雅黑", Font.BOLD, 20));
		if (showBackground)
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP,
					0.5f));
		switch (align) {
		case 左上:
			drawString(g, "左上", currentX + 2, currentY - 6);
			g.drawImage(mouseFocus, currentX, currentY,
					mouseFocus.getWidth(this) * getWidth()
							/ startSlideRule.oldWidth, mouseFocus.getHeight(this)
							* getHeight() / startSlideRule.oldHeight, this);
			g.drawRect(currentX, currentY, mouseFocus.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight);
			break;
		case 中上:
			g.drawImage(mouseFocus, currentX
					- mouseFocus.getWidth(this) * getWidth()
					/ startSlideRule.oldWidth / 2, currentY,
					mouseFocus.getWidth(this) * getWidth()
							/ startSlideRule.oldWidth, mouseFocus
							.getHeight(this)
							* getHeight()
							/ startSlideRule.oldHeight, this);
			g.drawRect(currentX - mouseFocus.getWidth(this) * getWidth()
					/ startSlideRule.oldWidth / 2, currentY,
					mouseFocus.getWidth(this) * getWidth()
							/ startSlideRule.oldWidth, mouseFocus
							.getHeight(this)
							* getHeight()
							/ startSlideRule.oldHeight);
			drawString(g, "中上", currentX + 2, currentY - 6);
			break;
		case 右上:
			g.drawImage(mouseFocus, currentX
					- mouseFocus.getWidth(this) * getWidth()
					/ startSlideRule.oldWidth, currentY, mouseFocus
					.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight, this);
			g.drawRect(currentX - mouseFocus.getWidth(this) * getWidth()
					/ startSlideRule.oldWidth, currentY, mouseFocus
					.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight);
			drawString(g, "右上", currentX + 2, currentY - 6);
			break;
		case 左中:
			g.drawImage(mouseFocus, currentX, currentY
					- mouseFocus.getHeight(this) * getHeight()
					/ startSlideRule.oldHeight / 2, mouseFocus.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight, this);
			g.drawRect(currentX, currentY - mouseFocus.getHeight(this)
					* getHeight() / startSlideRule.oldHeight / 2, mouseFocus
					.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight);
			drawString(g, "左中", currentX + 2, currentY - 6);
			break;
		case 中:
			g.drawImage(mouseFocus, currentX
					- mouseFocus.getWidth(this) * getWidth()
					/ startSlideRule.oldWidth / 2, currentY
					- mouseFocus.getHeight(this) * getHeight()
					/ startSlideRule.oldHeight / 2, mouseFocus.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight, this);
			g.drawRect(currentX - mouseFocus.getWidth(this) * getWidth()
					/ startSlideRule.oldWidth / 2, currentY
					- mouseFocus.getHeight(this) * getHeight()
					/ startSlideRule.oldHeight / 2, mouseFocus.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight);
			drawString(g, "中中", currentX + 2, currentY - 6);
			break;
		case 右中:
			g.drawImage(mouseFocus, currentX
					- mouseFocus.getWidth(this) * getWidth()
					/ startSlideRule.oldWidth, currentY
					- mouseFocus.getHeight(this) * getHeight()
					/ startSlideRule.oldHeight / 2, mouseFocus.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight, this);
			g.drawRect(currentX - mouseFocus.getWidth(this) * getWidth()
					/ startSlideRule.oldWidth, currentY
					- mouseFocus.getHeight(this) * getHeight()
					/ startSlideRule.oldHeight / 2, mouseFocus.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight);
			drawString(g, "右中", currentX + 2, currentY - 6);
			break;
		case 左下:
			g.drawImage(mouseFocus, currentX, currentY
					- mouseFocus.getHeight(this) * getHeight()
					/ startSlideRule.oldHeight, mouseFocus.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight, this);
			g.drawRect(currentX, currentY - mouseFocus.getHeight(this)
					* getHeight() / startSlideRule.oldHeight, mouseFocus
					.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight);
			drawString(g, "左下", currentX + 2, currentY - 6);
			break;
		case 中下:
			g.drawImage(mouseFocus, currentX
					- mouseFocus.getWidth(this) * getWidth()
					/ startSlideRule.oldWidth / 2, currentY
					- mouseFocus.getHeight(this) * getHeight()
					/ startSlideRule.oldHeight, mouseFocus.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight, this);
			g.drawRect(currentX - mouseFocus.getWidth(this) * getWidth()
					/ startSlideRule.oldWidth / 2, currentY
					- mouseFocus.getHeight(this) * getHeight()
					/ startSlideRule.oldHeight, mouseFocus.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight);
			drawString(g, "中下", currentX + 2, currentY - 6);
			break;
		case 右下:
			g.drawImage(mouseFocus, currentX
					- mouseFocus.getWidth(this) * getWidth()
					/ startSlideRule.oldWidth, currentY
					- mouseFocus.getHeight(this) * getHeight()
					/ startSlideRule.oldHeight, mouseFocus.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight, this);
			g.drawRect(currentX - mouseFocus.getWidth(this) * getWidth()
					/ startSlideRule.oldWidth, currentY
					- mouseFocus.getHeight(this) * getHeight()
					/ startSlideRule.oldHeight, mouseFocus.getWidth(this)
					* getWidth() / startSlideRule.oldWidth, mouseFocus
					.getHeight(this)
					* getHeight() / startSlideRule.oldHeight);
			drawString(g, "右下", currentX + 2, currentY - 6);
			break;
		}
		// Restores full opacity so the later layers in drawGraphics() are not drawn translucent.
		if (showBackground)
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP,
					1.0f));

	}

	/**
	 * Fixed layer order: background stretched to the window, the two green handles, the border,
	 * then image, role and text overlays, the crosshair, the drag box, the magnifier and finally
	 * the red cursor dot, so later layers stay visible.
	 */
	private void drawGraphics(Graphics2D g) {
		if (showBackground)
			g.drawImage(background, 0, 0, getWidth(), getHeight(), this);
		g.setColor(Color.GREEN);
		g.fillRect(0, 0, 10, 10);
		g.fillRect(this.getWidth() - 10, this.getHeight() - 10, 10, 10);

		g.setColor(Color.BLUE);
		g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
		// Skips the image until Toolkit reports a width, so drawMouseImage() never scales by a
		// missing size.
		if (showImage && mouseFocus.getWidth(this) > 0)
			drawMouseImage(g);
		if (showRole)
			drawRole(g);
		if (showString) {
			if (!str.equals("")) {
				drawMouseString(g);
			}
		}

		g.setColor(Color.BLACK);
		g.drawLine(0, currentY, this.getWidth(), currentY);
		g.drawLine(currentX, 0, currentX, this.getHeight());
		if (drag)
			drawSmallRect(g);
		if (showBackground) {
			if (drag) {
				drawMagnifying(g);
			} else {
				drawMagnifying_(g);
			}
		}
		g.setColor(Color.RED);
		g.fillArc(currentX - 2, currentY - 2, 4, 4, 0, 360);

	}

	/**
	 * Renders the character centred in a window-sized ARGB buffer built on each paint, then scales
	 * that buffer by the canvas ratio and centres it on the cursor.
	 */
	private void drawRole(Graphics2D g) {
		BufferedImage bi = new BufferedImage(getWidth(), getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		dCharacter.logicAnimation(bi.getWidth() / 2, bi.getHeight() / 2);
		dCharacter.drawAnimation(bi.getGraphics());
		int scaleW = bi.getWidth() * getWidth() / startSlideRule.oldWidth;
		int scaleH = bi.getHeight() * getHeight() / startSlideRule.oldHeight;
		g.drawImage(bi, currentX - scaleW / 2, currentY - scaleH / 2, scaleW,
				scaleH, null);

	}

	/**
	 * A quarter-size inset in the quadrant opposite the cursor, so the inset does not cover the
	 * point it magnifies. The background is drawn at four times the window size and shifted so
	 * that the cursor pixel lands at the inset's centre. For example, in a 400x300 window with the
	 * cursor at (100,60), the inset is at (300,225) and the image is offset by 300+50-400 = -50 in
	 * x, putting the cursor pixel at x 350, the inset's centre.
	 */
	private void drawMagnifying_(Graphics g) {
		int rectX;
		int rectY;
		if (currentX > getWidth() >> 1) {
			rectX = 0;
		} else {
			rectX = (getWidth() * 3) / 4;
		}
		if (currentY > getHeight() >> 1) {
			rectY = 0;
		} else {
			rectY = (getHeight() * 3) / 4;
		}
		g.setClip(rectX, rectY, getWidth() >> 2, getHeight() >> 2);
		g.drawImage(background, rectX + (getWidth() / 8)
				- currentX * 4, rectY + (getHeight() / 8)
				- currentY * 4, getWidth() << 2, getHeight() << 2, this);
		// Clip is widened back to the whole screen so that the crosshair and frame of the inset,
		// and the later layers, are not clipped.
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.setColor(Color.pink);
		g.setColor(new Color(128, 128, 128, 128));
		g.drawLine(rectX, rectY + (getHeight() / 8), rectX + getWidth() / 4,
				rectY + getHeight() / 8);
		g.drawLine(rectX + (getWidth() / 8), rectY, rectX + (getWidth() / 8),
				rectY + getHeight() / 4);
		g.setColor(Color.red);
		g.fillRect(rectX + getWidth() / 8, rectY + getHeight() / 8, 1, 1);
		g.drawRect(rectX, rectY, getWidth() >> 2, getHeight() >> 2);
	}

	/**
	 * Same as drawMagnifying_(), but centred on the drag end point (currentX+width,
	 * currentY+height) instead of the cursor.
	 */
	private void drawMagnifying(Graphics g) {
		int rectX;
		int rectY;
		if ((currentX + width) > getWidth() >> 1) {
			rectX = 0;
		} else {
			rectX = (getWidth() * 3) / 4;
		}
		if ((currentY + height) > getHeight() >> 1) {
			rectY = 0;
		} else {
			rectY = (getHeight() * 3) / 4;
		}
		g.setClip(rectX, rectY, getWidth() >> 2, getHeight() >> 2);
		g.drawImage(background, rectX + (getWidth() / 8)
				- ((currentX + width) << 2), rectY
				+ (getHeight() / 8)
				- ((currentY + height) << 2),
				getWidth() << 2, getHeight() << 2, this);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.setColor(Color.pink);
		g.setColor(new Color(128, 128, 128, 128));
		g.drawLine(rectX, rectY + (getHeight() / 8), rectX + getWidth() / 4,
				rectY + getHeight() / 8);
		g.drawLine(rectX + (getWidth() / 8), rectY, rectX + (getWidth() / 8),
				rectY + getHeight() / 4);
		g.setColor(Color.red);
		g.fillRect(rectX + getWidth() / 8, rectY + getHeight() / 8, 1, 1);
		g.drawRect(rectX, rectY, getWidth() >> 2, getHeight() >> 2);
	}

	/**
	 * Font size scales with the window: 20*(w+h)/(oldW+oldH), e.g. 400+300 over 800+600 gives 10.
	 * The align case picks the horizontal shift by string width and a vertical shift by a fraction
	 * of the line height.
	 */
	private void drawMouseString(Graphics g) {
		g.setColor(Color.green);
		g.setFont(new Font("微软雅黑", Font.BOLD, 20 * (this.getWidth() + this
				.getHeight())
				/ (startSlideRule.oldWidth + startSlideRule.oldHeight)));
		switch (align) {
		case 左上:
			drawString(g, str, currentX, currentY + g.getFontMetrics()
					.getHeight() * 2 / 3);
			break;
		case 中上:
			drawString(
					g,
					str,
					currentX - g.getFontMetrics().stringWidth(str) / 2,
					currentY + g.getFontMetrics().getHeight() * 2 / 3);
			break;
		case 右上:
			drawString(g, str, currentX - g.getFontMetrics().stringWidth(str),
					currentY + g.getFontMetrics().getHeight() * 2 / 3);
			break;
		case 左中:
			drawString(g, str, currentX, currentY + g.getFontMetrics()
					.getHeight() / 4);
			break;
		case 中:
			drawString(g, str,
					currentX - g.getFontMetrics().stringWidth(str) / 2,
					currentY + g.getFontMetrics().getHeight() / 4);
			break;
		case 右中:
			drawString(g, str, currentX - g.getFontMetrics().stringWidth(str),
					currentY + g.getFontMetrics().getHeight() / 4);
			break;
		case 左下:
			drawString(g, str, currentX,
					currentY - g.getFontMetrics().getHeight() / 4);
			break;
		case 中下:
			drawString(g, str,
					currentX - g.getFontMetrics().stringWidth(str) / 2,
					currentY - g.getFontMetrics().getHeight() / 4);
			break;
		case 右下:
			drawString(g, str, currentX - g.getFontMetrics().stringWidth(str),
					currentY - g.getFontMetrics().getHeight() / 4);
			break;
		}
	}

	/**
	 * Nothing is drawn while the cursor is over a handle, because then a drag moves or resizes the
	 * window. A negative offset moves the box's corner left or up so that fillRect and drawRect
	 * always get a positive size.
	 */
	private void drawSmallRect(Graphics g) {
		if (colIndex() != -1) {
			return;
		}
		int x;
		int y;
		if (width < 0) {
			x = currentX - Math.abs(width);
		} else {
			x = currentX;
		}
		if (height < 0) {
			y = currentY - Math.abs(height);
		} else {
			y = currentY;
		}
		g.setColor(Color.WHITE);
		g.drawLine(0, currentY + height, this.getWidth(), currentY + height);
		g.drawLine(currentX + width, 0, currentX + width, this.getHeight());
		g.setColor(bgColor);
		g.fillRect(x, y, Math.abs(width), Math.abs(height));
		g.setColor(Color.pink);
		g.drawRect(x, y, Math.abs(width), Math.abs(height));
		g.setColor(Color.darkGray);
		g.setFont(new Font("微软雅黑", Font.BOLD, 20));
		int offx;
		int offy;
		// Labels flip to the left of the end point in the right half and above or below it near
		// the edges so they stay inside the window.
		if (currentX + width > this.getWidth() / 2) {
			offx = -72;
		} else {
			offx = 2;
		}

		if (currentY + height > this.getHeight() * 3 / 4) {
			offy = -24;
		} else {
			if (currentY + height < this.getHeight() / 4) {
				offy = 22;
			} else {
				offy = -4;
			}
		}
		// The end point converted to whole logical units by integer division, unlike the rounded
		// hundredths used for copying.
		drawString(
				g,
				"X':"
						+ (((currentX + width) * startSlideRule.oldWidth) / this
								.getWidth()), currentX + width + offx,
				currentY + height + offy);
		drawString(
				g,
				"Y':"
						+ (((currentY + height) * startSlideRule.oldHeight) / this
								.getHeight()), currentX + width + offx,
				currentY + height + 20 + offy);
		g.setColor(Color.CYAN);
		g.fillArc(currentX + width - 2, currentY + height - 2, 4, 4, 0, 360);
	}

	/**
	 * Single-pixel moves and resizes. Growth and moves right or down stop at the screen edge from
	 * run(); shrinking stops at 40 pixels; moves left or up stop at 0.
	 */
	private void key_Down(int keyCode) {
		switch (keyCode) {
		case KEY_COMMA:
			if (this.getWidth() > 40) {
				this.setBounds(getX(), getY(), getWidth() - 1, getHeight());
			}
			break;
		case KEY_EQUAL:
		case KEY_PAD_PLUS:
			if (getY() + getHeight() < SCREEN_HEIGHT)
				this.setBounds(getX(), getY(), getWidth(), getHeight() + 1);
			break;
		case KEY_REDUCE:
		case KEY_PAD_REDUCE:
			if (this.getHeight() > 40) {
				this.setBounds(getX(), getY(), getWidth(), getHeight() - 1);
			}
			break;
		case KEY_DOT:
			if (getX() + getWidth() < SCREEN_WIDTH)
				this.setBounds(getX(), getY(), getWidth() + 1, getHeight());
			break;
		case KEY_LEFT:
			if (getX() > 0)
				this.setBounds(getX() - 1, getY(), getWidth(), getHeight());
			break;
		case KEY_DOWN:
			if (getY() + getHeight() < SCREEN_HEIGHT)
				this.setBounds(getX(), getY() + 1, getWidth(), getHeight());
			break;
		case KEY_RIGHT:
			if (getX() + getWidth() < SCREEN_WIDTH)
				this.setBounds(getX() + 1, getY(), getWidth(), getHeight());
			break;
		case KEY_UP:
			if (getY() > 0)
				this.setBounds(getX(), getY() - 1, getWidth(), getHeight());
			break;
		case KEY_ENTER:
		case KEY_SPACE:
			// The previous host window and menu are disposed and a fresh menu is built before the
			// new one is shown.
			if (jw != null) {
				jw.setVisible(false);
				jw.dispose();
				jw.remove(pMenu);
				jw = null;
				pMenu.hide();
				pMenu.disable();
				pMenu = null;
				initPMenu();
			}
			jw = new JWindow();
			// Converts the window-relative mouse position to screen coordinates, offset slightly
			// up and left.
			jw.setBounds(getX() + mouseX - 20, getY() + mouseY - 10, 0, 0);
			jw.setVisible(true);
			pMenu.show(jw, 0, 0);
			break;
		case KEY_I:
			info = (!info);
			break;
		case KEY_F:
			copyLoopContent();
			break;
		case KEY_C:
			copy(persentage45(Xx100) + "," + persentage45(Yx100) + ","
					+ persentage45(Wx100) + "," + persentage45(Hx100));
			break;
		// When an image is loaded it becomes the background and the image state is cleared; the
		// first time, always-on-top is turned off. Pressing again with no image removes the
		// background and restores always-on-top.
		case KEY_B:
			if (showBackground) {
				if (showImage) {
					this.background = this.mouseFocus;
					freeImage();
					freeRole();
					showBackground = true;
					askResize();
				} else {
					showBackground = false;
					background = null;
					this.setAlwaysOnTop(true);
				}
			} else {
				if (showImage) {
					this.background = this.mouseFocus;
					freeImage();
					freeRole();
					showBackground = true;
					this.setAlwaysOnTop(false);
					askResize();
				}
			}
			break;
		case KEY_H:
			this.setExtendedState(JFrame.ICONIFIED);
			break;
		case KEY_R:
			copyReLoopContent();
			break;
		case KEY_ESC:
			System.exit(0);
			break;
		}
	}

	/**
	 * Index 0 is YES_OPTION; only then is the canvas resized to the background.
	 */
	private void askResize() {
		int answer = JOptionPane.showConfirmDialog(this,
				"是否将画布高度改为背景图片尺寸?", "添加背景", JOptionPane.YES_NO_OPTION);
		switch (answer) {
		case 0:
			reSize();
			break;
		case 1:
			break;
		default:
			break;
		}
	}

	/**
	 * Changing oldWidth/oldHeight rescales every reading, tick and overlay. The resize is refused
	 * when the background's size is not yet known.
	 */
	private void reSize() {
		if (background.getWidth(this) > 0 && background.getHeight(this) > 0) {
			startSlideRule.oldWidth = background.getWidth(this);
			startSlideRule.oldHeight = background.getHeight(this);
			JOptionPane.showMessageDialog(this, "画布尺寸已更改为 "
					+ startSlideRule.oldWidth + " X " + startSlideRule.oldHeight
					+ " .", "成功", JOptionPane.PLAIN_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(this, "无法获取背景图片正确的尺寸", "Err",
					JOptionPane.PLAIN_MESSAGE);
		}

	}

	/**
	 * Copies a loop in which each row steps Y by the current H; copyReLoopContent() steps X by W
	 * instead.
	 */
	private void copyLoopContent() {
		copy("\n" + "for(int i=0;i<数量;i++){\n" + "Tools.drawImage(g,img,"
				+ persentage45(Xx100) + ","
				+ persentage45(Yx100) + "+i*" + persentage45(Hx100)
				+ ",Tools.ANCHOR_" + str_align[align] + ");\n" + "}\n");
	}

	private void copyReLoopContent() {
		copy("\n" + "for(int i=0;i<数量;i++){\n" + "Tools.drawImage(g,img,"
				+ persentage45(Xx100) + "+i*" + persentage45(Wx100) + ","
				+ persentage45(Yx100) + ",Tools.ANCHOR_" + str_align[align] + ");\n" + "}\n");
	}

	/**
	 * Ticks every 10 logical units, placed at i*window/canvas pixels: every 100 long and red with
	 * a label, every 50 green and medium, otherwise short and black. Both loops start at 10 and
	 * stop before the canvas size.
	 */
	private void drawStep(Graphics g) {
		g.setFont(new Font("微软雅黑", Font.BOLD, 12));
		for (int i = 10; i < startSlideRule.oldWidth; i += 10) {
			if (i % 100 == 0) {
				g.setColor(Color.RED);
				g.drawLine(i * this.getWidth() / startSlideRule.oldWidth, 0, i
						* this.getWidth() / startSlideRule.oldWidth, 16);
				g.setColor(Color.BLACK);
				drawString(
						g,
						i + "",
						i * this.getWidth() / startSlideRule.oldWidth
								- ((Graphics2D) g).getFontMetrics().stringWidth(
										i + "") / 2, 24);
			} else if (i % 50 == 0) {
				g.setColor(Color.GREEN);
				g.drawLine(i * this.getWidth() / startSlideRule.oldWidth, 0, i
						* this.getWidth() / startSlideRule.oldWidth, 10);
			} else {
				g.setColor(Color.BLACK);
				g.drawLine(i * this.getWidth() / startSlideRule.oldWidth, 0, i
						* this.getWidth() / startSlideRule.oldWidth, 8);
			}
		}
		for (int i = 10; i < startSlideRule.oldHeight; i += 10) {
			if (i % 100 == 0) {
				g.setColor(Color.RED);
				g.drawLine(0, i * this.getHeight() / startSlideRule.oldHeight,
						16, i * this.getHeight() / startSlideRule.oldHeight);
				g.setColor(Color.BLACK);
				drawString(g, i + "", 20, i * this.getHeight()
						/ startSlideRule.oldHeight + 4);
			} else if (i % 50 == 0) {
				g.setColor(Color.GREEN);
				g.drawLine(0, i * this.getHeight() / startSlideRule.oldHeight,
						10, i * this.getHeight() / startSlideRule.oldHeight);
			} else {
				g.setColor(Color.BLACK);
				g.drawLine(0, i * this.getHeight() / startSlideRule.oldHeight,
						8, i * this.getHeight() / startSlideRule.oldHeight);
			}
		}
	}

	/**
	 * Draws the text four times, offset by one pixel diagonally, in the complementary colour, then
	 * once in the original colour on top. For opaque red, getRGB is -65536 and 16777215 minus that
	 * has low 24 bits 0x00FFFF, so the outline is cyan. The second subtraction turns it back to
	 * red.
	 */
	public void drawString(Graphics g, String s, int x, int y) {
		g.setColor(new Color(16777215 - g.getColor().getRGB()));
		g.drawString(s, x + 1, y + 1);
		g.drawString(s, x - 1, y - 1);
		g.drawString(s, x - 1, y + 1);
		g.drawString(s, x + 1, y - 1);
		g.setColor(new Color(16777215 - g.getColor().getRGB()));
		g.drawString(s, x, y);
	}

	/**
	 * Rounds hundredths to the nearest whole unit, rounding halves up: 12350 gives 124 and 12349
	 * gives 123.
	 */
	public int persentage45(int intx100) {
		return intx100 % 100 >= 50 ? intx100 / 100 + 1 : intx100 / 100;
	}

	/**
	 * Replaces the clipboard content with the text and beeps to confirm.
	 */
	private void copy(String string) {
		Toolkit.getDefaultToolkit().getSystemClipboard()
				.setContents(new StringSelection(string), null);
		Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Loads an image from a classpath resource through the default Toolkit.
	 */
	public Image createImage(String url) {
		return Toolkit.getDefaultToolkit().getImage(getClass().getResource(url));
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		changeaAlign(e.getWheelRotation());
	}

	/**
	 * Anchor indices 0 to 8, used by align in the painters' switches and as indexes into
	 * str_align.
	 */
	public static final int 左上 = 0;
	public static final int 中上 = 1;
	public static final int 右上 = 2;
	public static final int 左中 = 3;
	public static final int 中 = 4;
	public static final int 右中 = 5;
	public static final int 左下 = 6;
	public static final int 中下 = 7;
	public static final int 右下 = 8;

	public static final String[] str_align = { "LEFTTOP", "CENTERTOP",
			"RIGHTTOP", "LEFTCENTER", "CENTER", "RIGHTCENTER", "LEFTBOM",
			"CENTERBOM", "RIGHTBOM" };

	public int align = 0;

	/**
	 * Steps align by one and wraps it into 0..8: from 8, an increase gives 9 and then 0; from 0, a
	 * decrease gives -1 and then 8.
	 */
	private void changeaAlign(int wheelRotation) {
		if (wheelRotation > 0) {
			align++;
		} else {
			align--;
		}
		if (align > 8) {
			align %= 9;
		}
		while (align < 0) {
			align += 9;
		}
	}
}
