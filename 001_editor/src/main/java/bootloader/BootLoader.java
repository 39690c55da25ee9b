package bootloader;

import cdkey.CDKey;

import editor.gui.animeditor.AnimationEditor;
import editor.gui.scene.sceneApp;

import flip.XmlFlip;

import format.gui.FWindow;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import scale.gui.SWindow;
import scale.util.Rms;

/**
 * 启动器，整合本包内各模块入口
 */
public class BootLoader extends JDialog {
	/**
	 * Launcher dialog: each button opens one tool, then disposes this dialog.
	 */
	private static final long serialVersionUID = 1L;
	JPanel boot = new JPanel();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JButton jButton3 = new JButton();
	JButton jButton4 = new JButton();
	JButton jButton5 = new JButton();
	JButton jButton6 = new JButton();

	/**
	 * Construction also shows the dialog, so callers need not call setVisible.
	 */
	public BootLoader(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		try {
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jbInit();
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		this.setIconImage(getImage("/mrhe.png"));// 装载img 窗口左上角的logo
		this.setBounds(100, 100, 200, 320);
		this.setAlwaysOnTop(true);
		this.setVisible(true);
	}

	public BootLoader() {
		// The new Frame is only an owner for the dialog; the launcher is non-modal.
		this(new Frame(), "大胖子工具箱", false);
	}

	/**
	 * 读图
	 */
	public Image getImage(String url) {
		// A leading slash resolves the path from the classpath root, not from the bootloader
		// package.
		return new ImageIcon(this.getClass().getResource(url)).getImage();
	}

	/**
	 * 初始化UI
	 */
	private void jbInit() throws Exception {
		// With a null layout every button needs explicit bounds. Buttons sit 44 px apart (40 high
		// plus a 4 px gap), so the sixth ends at y=270, inside the 320 px dialog.
		boot.setLayout(null);
		// the Action Editor Button
		jButton1.setBounds(new Rectangle(10, 10, 163, 40));
		jButton1.setText("动作编辑器");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton_Action(e);
			}
		});
		// the Scene Editor Button
		jButton2.setBounds(new Rectangle(10, 54, 163, 40));
		jButton2.setText("场景编辑器");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton_scene(e);
			}
		});
		// the xml Resize Button
		jButton3.setBounds(new Rectangle(10, 98, 163, 40));
		jButton3.setText("批量缩放");
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton_XmlResize(e);
			}
		});
		// format对象转换
		jButton4.setBounds(new Rectangle(10, 142, 163, 40));
		jButton4.setText("格式转换");
		jButton4.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton_format(e);
			}
		});
		// the flip rule
		jButton5.setBounds(new Rectangle(10, 186, 163, 40));
		jButton5.setText("zhuan");
		jButton5.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton_SlideRule(e);
			}
		});
		//CDKey生成
		jButton6.setBounds(new Rectangle(10, 230, 163, 40));
		jButton6.setText("生成激活码");
		jButton6.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton_makeCDKey(e);
			}
		});

		this.getContentPane().add(boot); // add panel to dialog
		boot.add(jButton1);
		boot.add(jButton2);
		boot.add(jButton3);
		boot.add(jButton4);
		boot.add(jButton5);
		boot.add(jButton6);
	}

	/**
	 * 动画编辑器按钮响应
	 */
	public void jButton_Action(ActionEvent e) {
		// The launcher is disposed after the tool window is created, so the new window is already
		// open when this dialog goes.
		new AnimationEditor();
		close();
	}

	/**
	 * 场景编辑器按钮响应
	 */
	public void jButton_scene(ActionEvent e) {
		try {
			// The look and feel is global. Setting it before sceneApp is built lets that window
			// use it, and it also applies to windows created later. If it fails, the current look
			// and feel stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		new sceneApp();
		close();
	}

	/**
	 * 批量缩放按钮响应
	 */
	public void jButton_XmlResize(ActionEvent e) {
		// Rms.load() runs before SWindow is created.
		Rms.load();
		SWindow w = new SWindow();
		w.setVisible(true);
		close();
	}

	/**
	 * 格式转换按钮响应
	 */
	public void jButton_format(ActionEvent e) {
		FWindow w = new FWindow();
		w.setVisible(true);
		close();
	}

	/**
	 * flip rule 按钮响应
	 */
	public void jButton_SlideRule(ActionEvent e) {
		FlipFrame();
		close();
	}

	private void FlipFrame() {
		JFrame f = new JFrame();
		// This small frame exists only as a drop target. EXIT_ON_CLOSE means closing it ends the
		// whole JVM.
		f.setBounds(100, 100, 100, 100);
		f.setVisible(true);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		@SuppressWarnings("unused")
		DropTarget dt = new DropTarget(f, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {
			@SuppressWarnings("unchecked")
			@Override
			public void drop(DropTargetDropEvent dtde) {
				try {
					// A file list is walked through cover(). A string drop is accepted and
					// completed without processing any files.
					if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {// 文件列表拖放
						dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
						Transferable tr = dtde.getTransferable();
						List<File> list = (List<File>) tr.getTransferData(DataFlavor.javaFileListFlavor);
						for (File file : list) {
							cover(file);
						}
						dtde.dropComplete(true);
					} else if (dtde.isDataFlavorSupported(DataFlavor.stringFlavor)) {
						dtde.acceptDrop(DnDConstants.ACTION_COPY);
						Transferable tr = dtde.getTransferable();
						String path = tr.getTransferData(DataFlavor.stringFlavor).toString();
						dtde.dropComplete(true);
					} else {
						dtde.rejectDrop();
					}
				} catch (Exception e) {
				}
				// The beep and message run after every drop, including rejected or failed ones,
				// because exceptions above are swallowed.
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(null, "完事", " ", JOptionPane.ERROR_MESSAGE);
			}
		});
	}

	/**
	 * Recurses into directories. Only files whose last name part is "xml" are flipped.
	 */
	private void cover(File file) {
		if (file.isDirectory()) {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				cover(fileList[i]);
			}
		} else {
			// Dots become underscores before splitting, so "a.XML" gives "XML", and a name such as
			// "data_xml" with no dot also matches.
			String name = file.getName().replace('.', '_');
			String[] spl = name.split("_");
			name = spl[spl.length - 1];
			if (name.equalsIgnoreCase("xml")) {
				try {
					// A failure on one file is ignored, so the remaining files are still
					// processed.
					XmlFlip.flipXWidthImage(file);
				} catch (Exception e) {
				}
			}
		}
	}
	
	public void jButton_makeCDKey(ActionEvent e) {
		new CDKey();
		close();
	}

	public void close() {
		this.dispose();
	}

}
