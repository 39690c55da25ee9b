/*
 * The scene editor's About box: product name, version and an OK button.
 */
package editor.gui.scene;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the product name, version and a one-line description as three labels above an OK button.
 * The dialog is built and packed once in the constructor, and pressing OK disposes it.
 */
public class MainFrame_AboutBox extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;
	JButton button1 = new JButton("OK");
	String product = "场景编辑器";
	String version = "1.0";
	String comments = "Scenes, actors and trailers of the world file";

	public MainFrame_AboutBox(Frame parent)
	{
		super(parent);
		setTitle("关于");
		// Three rows, one per label, each given the same height.
		JPanel text = new JPanel(new GridLayout(3, 1));
		text.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		text.add(new JLabel(product));
		text.add(new JLabel("Version " + version));
		text.add(new JLabel(comments));
		JPanel buttons = new JPanel();
		buttons.add(button1);
		button1.addActionListener(this);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setResizable(false);
		// Packed after every component is added, so the fixed, non-resizable size fits all the
		// labels and the button.
		pack();
	}

	public void actionPerformed(ActionEvent e)
	{
		// This dialog is only registered as the listener of button1, so dispose runs on OK.
		if(e.getSource() == button1)
			dispose();
	}
}
