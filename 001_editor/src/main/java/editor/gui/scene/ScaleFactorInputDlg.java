/*
 * Asks for the factors that scale a scene's actor positions and active zones, and for a shift of
 * the whole level to the left and up, counted in tiles. After a modal show, canceled tells
 * whether OK was pressed with valid numbers.
 */
package editor.gui.scene;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ScaleFactorInputDlg extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;
	public boolean canceled = true;
	public double x_value = 1.0;
	public double y_value = 1.0;
	public int x_left;
	public int y_up;

	JTextField fdX = new JTextField("1.0", 8);
	JTextField fdY = new JTextField("1.0", 8);
	JTextField fdLeft = new JTextField("0", 8);
	JTextField fdUp = new JTextField("0", 8);
	JButton btnOK = new JButton("OK");
	JButton btnCancel = new JButton("Cancel");

	public ScaleFactorInputDlg(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		JPanel cp = new JPanel(new GridLayout(5, 2, 5, 5));
		cp.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		cp.add(new JLabel("X scale:"));
		cp.add(fdX);
		cp.add(new JLabel("Y scale:"));
		cp.add(fdY);
		cp.add(new JLabel("Shift left (tiles):"));
		cp.add(fdLeft);
		cp.add(new JLabel("Shift up (tiles):"));
		cp.add(fdUp);
		cp.add(btnOK);
		cp.add(btnCancel);
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);
		getContentPane().add(cp, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(frame);
	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == btnOK)
		{
			try
			{
				x_value = Double.parseDouble(fdX.getText().trim());
				y_value = Double.parseDouble(fdY.getText().trim());
				x_left = Integer.parseInt(fdLeft.getText().trim());
				y_up = Integer.parseInt(fdUp.getText().trim());
			}
			catch(NumberFormatException ex)
			{
				// stays open until the numbers are right
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			canceled = false;
		}
		dispose();
	}
}
