/*
 * Shows a modal dialog with a scrollable text area and an OK button, filled either with a message
 * string or with the full stack trace of an exception. Both constructors set the text, then call
 * jbInit to build the layout, then pack so the size follows the 480x320 scroll pane. OK and the
 * window's close button both dispose the dialog.
 */
package editor.gui.scene;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class MessageBox extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel panel1 = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();

	private JButton jButton1 = new JButton();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JTextArea jTextArea1 = new JTextArea();

	public MessageBox(Frame frame, String title, String msg) {
		super(frame, title, true);
		try {
			jTextArea1.setText(msg);
			jbInit();
			pack();
			setLocationRelativeTo(frame);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setEditable(boolean editable) {
		jTextArea1.setEditable(editable);
	}

	/**
	 * Writes the exception's stack trace into a string and centres the dialog over frame after
	 * pack, because the dialog's size is only known then. For a frame at (100, 50) sized 800x600
	 * and a 500x360 dialog, the location is (250, 170). Setup errors are printed, not rethrown.
	 */
	public MessageBox(Frame frame, String title, Exception e) {
		super(frame, title, true);
		try {
			StringWriter w = new StringWriter();
			e.printStackTrace(new PrintWriter(w));
			jTextArea1.setText(w.toString());
			jbInit();
			pack();
			// center the dialog over the owner frame
			Point p = frame.getLocation();
			Dimension df = frame.getSize();
			Dimension mf = getSize();
			setLocation(p.x + (df.width - mf.width) / 2, p.y
					+ (df.height - mf.height) / 2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		panel1.setLayout(borderLayout1);
		jButton1.setText("OK");
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		jTextArea1.setPreferredSize(null);
		jTextArea1.setColumns(200);
		jTextArea1.setRows(100);
		jTextArea1.setTabSize(4);
		jScrollPane1.setPreferredSize(new Dimension(480, 320));
		getContentPane().add(panel1);
		panel1.add(jButton1, BorderLayout.SOUTH);
		panel1.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTextArea1, null);
	}

	void jButton1_actionPerformed(ActionEvent e) {
		dispose();
	}
}
