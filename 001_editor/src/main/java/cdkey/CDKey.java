/*
 * Builds a fixed-layout Swing window that generates batches of random activation codes and saves
 * them as a txt or xlsx file. Pressing the go button runs GO on a new thread. GO checks the length
 * against the prefix and suffix, fills the shared 激活码 vector with random bodies drawn from the 元素
 * pool, then calls 保存文件 to write them. Only the random body is stored. The prefix and suffix are
 * re-read from their text fields whenever codes are logged or written. The progress bar, the
 * button label and the log area are updated as the loop runs.
 */
package cdkey;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CDKey extends JFrame {
	
	private static final long serialVersionUID = 1L;

	public CDKey() {
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		this.setTitle("激活码");
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowListener() {
			
			@Override
			public void windowOpened(WindowEvent e) {
			}
			
			@Override
			public void windowIconified(WindowEvent e) {
			}
			
			@Override
			public void windowDeiconified(WindowEvent e) {
			}
			
			@Override
			public void windowDeactivated(WindowEvent e) {
			}
			
			@Override
			public void windowClosing(WindowEvent e) {
				// With DO_NOTHING_ON_CLOSE set above, this handler is the only way the close
				// button takes effect, and it ends the whole process rather than just this window.
				System.exit(0);
			}
			
			@Override
			public void windowClosed(WindowEvent e) {
			}
			
			@Override
			public void windowActivated(WindowEvent e) {
			}
		});
		this.setIconImage(getImage("/cdk/icon.png"));// 装载img 窗口左上角的logo
		this.setSize(450, 504);
		// Centres the window using half of the leftover screen space, e.g. (1920 - 450) >> 1 = 735
		// pixels from the left on a 1920-wide screen.
		this.setLocation(((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() - this.getWidth()) >> 1,
				((int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() - this.getHeight()) >> 1);
		this.setResizable(false);
		this.setVisible(true);
	}

	private void jbInit() throws Exception {

		// With a null layout, every component needs the explicit bounds set below before it is
		// added.
		this.getContentPane().setLayout(null);
		jButton_go.setBounds(new Rectangle(231, 433, 196, 26));
		jButton_go.setText("走你");
		jButton_go.addActionListener(new Frame_jButton_GO_actionAdapter(this));
		jL_element.setText("包含元素");
		jL_element.setBounds(new Rectangle(16, 27, 56, 24));
		jTextField_element.setText("abcdefghijklmnopqrstuvwxyz1234567890");
		jTextField_element.setBounds(new Rectangle(89, 26, 218, 28));
		jL_pre.setText("前缀");
		jL_pre.setBounds(new Rectangle(16, 72, 41, 30));
		jL_end.setText("后缀");
		jL_end.setBounds(new Rectangle(16, 123, 38, 27));
		jTextField_pre.setText("qjsgyy");
		jTextField_pre.setBounds(new Rectangle(89, 75, 110, 27));
		jTextField_end.setBounds(new Rectangle(89, 125, 109, 27));
		jButton_reset.setBounds(new Rectangle(322, 26, 93, 26));
		jButton_reset.setText("恢复默认");
		jButton_reset.addActionListener(
				new Frame_jButton_reset_actionAdapter(this));
		jScrollPane1.setBounds(new Rectangle(16, 161, 412, 212));
		jTextArea_result.setSelectedTextColor(Color.red);
		jTextArea_result.setSelectionColor(Color.white);
		jSpinner_length.setBounds(new Rectangle(322, 74, 103, 28));
		// This replaces the model given at construction, so the length spinner ends up on the 1 to
		// 100 model (default 20), and further down the amount spinner ends up on the 1 to
		// Integer.MAX_VALUE model (default 10000).
		jSpinner_length.setModel(model_length);
		jLabel_amount.setText("生成数量");
		jLabel_amount.setBounds(new Rectangle(258, 125, 55, 26));
		jLabel_length.setText("长度");
		jLabel_length.setBounds(new Rectangle(258, 76, 55, 26));
		jSpinner_amount.setBounds(new Rectangle(322, 124, 103, 28));
		jSpinner_amount.setModel(model_amount);
		jCheckBox_noRepeat.setSelected(true);
		jCheckBox_noRepeat.setText("禁止重复");
		jCheckBox_noRepeat.setBounds(new Rectangle(18, 430, 81, 27));
		jRadioButton_xlsx.setText("xlsx");
		jRadioButton_xlsx.setBounds(new Rectangle(165, 434, 54, 23));
		jRadioButton_xlsx.setSelected(true);
		jRadioButton_txt.setText("txt");
		jRadioButton_txt.setBounds(new Rectangle(103, 434, 57, 23));
		buttonGroup_format.add(jRadioButton_xlsx);
		buttonGroup_format.add(jRadioButton_txt);
		jLabel_file.setText("保存到:");
		jLabel_file.setBounds(new Rectangle(18, 390, 54, 24));
		jTextField_file.setBounds(new Rectangle(78, 392, 349, 22));
		// Defaults the save location to the FileSystemView home directory; both save methods fall
		// back to the same directory if this field is not an existing directory.
		jTextField_file.setText(FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath());
		jProgressBar.setBounds(new Rectangle(16, 376, 412, 16));
		this.getContentPane().add(this.jL_element);
		this.getContentPane().add(this.jTextField_element);
		this.getContentPane().add(this.jL_end);
		this.getContentPane().add(this.jL_pre);
		this.getContentPane().add(this.jTextField_end);
		this.getContentPane().add(this.jTextField_pre);
		this.getContentPane().add(this.jButton_reset);
		this.getContentPane().add(this.jScrollPane1);
		this.getContentPane().add(this.jLabel_length);
		this.getContentPane().add(this.jLabel_amount);
		this.getContentPane().add(this.jSpinner_amount);
		this.getContentPane().add(this.jSpinner_length);
		this.getContentPane().add(this.jTextField_file);
		this.getContentPane().add(this.jLabel_file);
		this.getContentPane().add(this.jCheckBox_noRepeat);
		this.getContentPane().add(this.jRadioButton_txt);
		this.getContentPane().add(this.jRadioButton_xlsx);
		this.getContentPane().add(this.jButton_go);
		this.getContentPane().add(this.jProgressBar);
		jScrollPane1.getViewport().add(this.jTextArea_result);
	}

	JButton jButton_go = new JButton();
	JLabel jL_element = new JLabel();

	JTextField jTextField_element = new JTextField();
	JLabel jL_pre = new JLabel();
	JLabel jL_end = new JLabel();

	JTextField jTextField_pre = new JTextField();
	JTextField jTextField_end = new JTextField();

	JButton jButton_reset = new JButton();

	JScrollPane jScrollPane1 = new JScrollPane();

	JTextArea jTextArea_result = new JTextArea();
	SpinnerModel model_amount = new SpinnerNumberModel(10000, 1, Integer.MAX_VALUE, 1);
	SpinnerModel model_length = new SpinnerNumberModel(20, 1, 100, 1);

	JSpinner jSpinner_length = new JSpinner(model_amount);
	JLabel jLabel_amount = new JLabel();

	JLabel jLabel_length = new JLabel();

	JSpinner jSpinner_amount = new JSpinner(model_length);

	JCheckBox jCheckBox_noRepeat = new JCheckBox();

	JRadioButton jRadioButton_xlsx = new JRadioButton();

	JRadioButton jRadioButton_txt = new JRadioButton();

	ButtonGroup buttonGroup_format = new ButtonGroup();

	JLabel jLabel_file = new JLabel();

	JTextField jTextField_file = new JTextField();

	JProgressBar jProgressBar = new JProgressBar();

	/**
	 * Bodies of the current batch, without prefix or suffix; GO replaces it with a new vector on
	 * each run.
	 */
	public Vector<String> 激活码;
	/**
	 * Character pool copied from the element field at the start of GO; a character listed twice is
	 * drawn twice as often.
	 */
	public char[] 元素;

	// 激活码字符的随机来源
	private final SecureRandom random = new SecureRandom();

	/**
	 * Runs GO off the event thread so the window keeps painting, and disables the frame meanwhile
	 * so no input, including a second press, reaches it until GO returns.
	 */
	public void jButton_go_actionPerformed(ActionEvent e) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				frame.setEnabled(false);
				GO();
				frame.setEnabled(true);
			}

		}).start();
	}

	public void jButton_reset_actionPerformed(ActionEvent e) {
		jTextField_element.setText("abcdefghijklmnopqrstuvwxyz1234567890");
	}

	/**
	 * 读图
	 */
	public Image getImage(String url) {
		// The leading slash makes the path resolve from the classpath root, not from this class's
		// package.
		return new ImageIcon(this.getClass().getResource(url)).getImage();
	}

	private void 蜂鸣() {
		Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Lets the anonymous Runnables reach the window, since this inside them refers to the
	 * Runnable.
	 */
	JFrame frame = this;

	public void 弹窗(String title, String message) {
		// The dialog gets its own thread so the caller does not wait for it to be dismissed; GO
		// goes on to beep and reset the button while it is still open.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JOptionPane.showMessageDialog(frame, message, title, JOptionPane.PLAIN_MESSAGE);
			}
		}).start();
	}

	/**
	 * 尝试添加密码,禁止重复时跳过已存在的密码
	 * @param 密码
	 */
	private void 尝试增加密码(String 密码) {
		// With no-repeat off, every body is accepted, so the output can hold the same code more
		// than once.
		if (!jCheckBox_noRepeat.isSelected()) {
			pr(jTextField_pre.getText() + 密码 + jTextField_end.getText() + "已添加");
			激活码.addElement(密码);
			return;
		}

		if (密码已存在_(密码)) {
			pr(jTextField_pre.getText() + 密码 + jTextField_end.getText() + "已存在,放弃添加");
		} else {
			pr(jTextField_pre.getText() + 密码 + jTextField_end.getText() + "已添加");
			激活码.addElement(密码);
		}
	}

	/**
	 * 是否存在,存在为true,不存在为false
	 * @param password 密码
	 */
	private boolean 密码已存在_(String password) {
		// This is a linear scan of the whole vector, so a batch of n codes costs about n²/2
		// comparisons; 10000 codes means roughly 50 million.
		for (int i = 0; i < 激活码.size(); i++) {
			if (password.equals(激活码.elementAt(i))) {
				return true;
			}
		}
		return false;
	}

	public String 当前时间() {
		// Each call reads the clock afresh, so the file name and header can differ.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		return format.format(new Date());
	}

	/**
	 * The body length is the total length minus the prefix and suffix lengths: 20 - 6 for the
	 * prefix qjsgyy - 0 for an empty suffix gives 14 random characters, and the check in GO keeps
	 * this at least 1.
	 */
	public String 生成一个密码() {
		String 临时密码 = "";
		/*
		 * 对 ((int)jSpinner_length.getValue() - 前后缀长度)进行加成
		 */
		for (int i = 0; i < (int) jSpinner_length.getValue() - jTextField_pre.getText().length()
				- jTextField_end.getText().length(); i++) {
			// Each character is picked uniformly and independently from 元素 by the SecureRandom.
			临时密码 += 元素[random.nextInt(元素.length)];

		}
		return 临时密码;
	}

	public String 所有内容() {
		StringBuffer 所有内容 = new StringBuffer("");
		for (int i = 0; i < 激活码.size(); i++) {
			// Wraps every stored body in the current prefix and suffix, one code per
			// CRLF-terminated line.
			所有内容.append(jTextField_pre.getText() + 激活码.elementAt(i) + jTextField_end.getText() + "\r\n");
		}
		return 所有内容.toString();
	}

	private void 保存文件() {

		// Both buttons share a ButtonGroup, so only one of the two can be selected at a time.
		if (jRadioButton_txt.isSelected()) {
			saveAsTxt();
		}
		if (jRadioButton_xlsx.isSelected()) {
			saveAsExcel();
		}

	}

	private void saveAsTxt() {
		File f = new File(jTextField_file.getText());
		new File(jTextField_file.getText());
		File folderpath = null;
		// A path that is not an existing directory, such as a file path or empty text, falls back
		// to the home directory, and the field is reset to show it.
		if (f.isDirectory()) {
			// The timestamp in the name has second precision, so two saves in the same second
			// target the same name.
			folderpath = new File(jTextField_file.getText() + File.separator + "激活码" + 当前时间() + ".txt");
		} else {
			folderpath = new File(FileSystemView.getFileSystemView().getHomeDirectory() + File.separator + "激活码" + 当前时间() + ".txt");
			jTextField_file.setText(FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath());
		}
		
		try {
			// An existing file of the same name is renamed with a .bak suffix before a fresh empty
			// file is created.
			if (!folderpath.exists()) {
				folderpath.createNewFile();
			} else {
				folderpath.renameTo(new File(folderpath.getAbsolutePath() + ".bak"));
				folderpath.createNewFile();
			}
			BufferedWriter writer = new BufferedWriter((new FileWriter(folderpath)));
			// The header lines start with ';': first the timestamp, then the prefix, then a note
			// on keeping the file; the codes follow.
			writer.write(";" + 当前时间() + "\r\n" + ";" + jTextField_pre.getText()
					+ "\n;请妥善保管该文件,否则以后再次生成此游戏的激活码不能辨认是否与前一批有重读元素\r\n" + 所有内容());
			writer.close();
			writer = null;
			pr("文件已保存至" + folderpath);
		} catch (Exception e) {
			// On failure the error is logged and the method returns before path is set.
			pr("文件保存失败" + e.toString());
			return;
		}
		
		path = folderpath.getAbsolutePath();
		folderpath = null;
	}

	/**
	 * Absolute path of the last txt file saved successfully; the xlsx save never sets it.
	 */
	String path;


	private void saveAsExcel() {
		File f = new File(jTextField_file.getText());
		File folderpath = null;
		if (f.isDirectory()) {
			folderpath = new File(jTextField_file.getText() + File.separator + "激活码" + 当前时间() + ".xlsx");
		} else {
			folderpath = new File(
					FileSystemView.getFileSystemView().getHomeDirectory() + File.separator + "激活码" + 当前时间() + ".xlsx");
			jTextField_file.setText(FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath());
		}
		// 利用apache poi,新建一个excel到本地,文件名称为激活码+当前时间
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFSheet sheet = wb.createSheet("sheet1");
		XSSFRow row;
		XSSFCell cell;
		// Row 0 holds a single header cell; code i goes in row i + 1, with its 1-based number as
		// text in column A and the full code in column B.
		row = sheet.createRow(0);
		cell = row.createCell(0);
		cell.setCellValue((";" + 当前时间() + " " + jTextField_pre.getText() + ",请妥善保管该文件,否则以后再次生成此游戏的激活码不能辨认是否与前一批有重读元素"));

		for (int i = 0; i < 激活码.size(); i++) {
			row = sheet.createRow(i + 1);

			cell = row.createCell(0);
			cell.setCellValue((i + 1) + "");

			cell = row.createCell(1);
			cell.setCellValue((jTextField_pre.getText() + 激活码.elementAt(i) + jTextField_end.getText()));
		}

		// Write the output to a file
		FileOutputStream fileOut;
		try {
			fileOut = new FileOutputStream(folderpath.getAbsolutePath());
			wb.write(fileOut);
			fileOut.close();

			pr("文件已保存至" + folderpath);
		} catch (Exception e) {
			pr("文件保存失败" + e.toString());
		}
		// 文件写入结束

	}

	public void GO() {
		pr("-------开始成成激活码--------");
		// Rejects lengths that leave no room for random characters, e.g. length 6 with prefix
		// qjsgyy gives 6 <= 6, so an error pops up and the previous batch is left untouched.
		if ((int) jSpinner_length.getValue() <= jTextField_pre.getText().length()
				+ jTextField_end.getText().length()) {
			弹窗("错误", "长度必须大于前缀和后缀长度的总和");
			return;
		}
		激活码 = new Vector<String>();
		元素 = jTextField_element.getText().toCharArray();
		
		// The amount is read from the spinner on each pass; with no-repeat on, a rejected
		// duplicate does not grow the vector, so the loop runs until that many distinct bodies
		// exist.
		while (激活码.size() < (int) jSpinner_amount.getValue()) {
			// Integer percentage of bodies accepted so far, e.g. 2500 * 100 / 10000 = 25; the bar
			// only reaches 100 after the save step.
			jProgressBar.setValue(激活码.size() * 100 / (int) jSpinner_amount.getValue());
			jButton_go.setText(
					激活码.size() + "/" + (int) jSpinner_amount.getValue());
			String 密码 = 生成一个密码();
			尝试增加密码(密码);
		}
		jButton_go.setText("正在写入文件...");
		pr("----------------------------");

		保存文件();

		jProgressBar.setValue(100);
		pr("写入文件成功!");
		pr("----------------------------");
		// Reports the folder field, which the save step may have just reset to the home directory.
		弹窗("成功","已保存至"+jTextField_file.getText());
		蜂鸣();
		jButton_go.setText("走你");
	}

	private void pr(String text) {
		jTextArea_result.append(text + "\r\n");
		jTextArea_result.setCaretPosition(jTextArea_result.getText().length());// 自动滚轴
	}

	/**
	 * Standalone entry point; the constructor builds, centres and shows the window by itself.
	 */
	public static void main(String[] args) {
		new CDKey();
	}

}
