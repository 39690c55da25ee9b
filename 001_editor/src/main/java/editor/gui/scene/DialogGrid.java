/*
 * Modal dialog for editing a grid's width and height in tiles and its color. The color is chosen
 * by stepping left or right through a fixed palette and is previewed as a line painted between the
 * arrow buttons. A caller sets the starting values with setDefaultValue, shows the dialog, then
 * checks m_ok and reads the getValue methods. OK and Cancel only hide the dialog, so its fields
 * stay readable after a modal show returns.
 */
package editor.gui.scene;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogGrid extends JDialog
{
	private static final long serialVersionUID = 1L;
	private JPanel panel1= new JPanel();
	private JLabel jLabel1= new JLabel();
	private JLabel jLabel2= new JLabel();
	private JLabel jLabel3= new JLabel();
	private JLabel jLabel4= new JLabel();
	private JLabel jLabel5= new JLabel();
	private		  JButton jButtonOK= new JButton();
	private JButton jButtonCancel= new JButton();
	private JButton jButtonColorL= new JButton();
	private JButton jButtonColorR= new JButton();
	private ImageIcon image;
	/**
	 * Set true only by OK; Cancel or closing the window leaves it as it was.
	 */
	boolean m_ok = false;
	
	JTextField jTextField_width_t= new JTextField();
	JTextField jTextField_height_t= new JTextField();
	
	/**
	 * Opaque ARGB palette; its order is the order the arrow buttons cycle through, and
	 * getValueColor returns these exact values.
	 */
	private static final int[] colorArray =
		{ 0xff000000,
			0xffff0000,
			0xff00ff00,
			0xff0000ff,
			0xffffff00,
			0xffff00ff,
			0xff00ffff,
			0xffffffff,
			0xffcccccc,
			0xff888888,
			0xff444444,
		};
	private int colorIndex;
	
	public DialogGrid(MainFrame frame,String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// With the absolute layout, pack has no preferred size to work from, so a fixed size is
		// set afterwards.
		setSize(290,200);
	}
	
	public void setDefaultValue(int width_t, int height_t,
		int color)
	{
		jTextField_width_t.setText(Integer.toString(width_t));
		jTextField_height_t.setText(Integer.toString(height_t));
		
		// Despite its name, this assigns colorIndex rather than returning it.
		getColorIndex(color);
	}
	
	int getValueWidth_t()
	{
		// Throws NumberFormatException when the field holds non-numeric text; the height getter
		// behaves the same way.
		return Integer.parseInt(jTextField_width_t.getText());
	}
	
	int getValueHeight_t()
	{
		return Integer.parseInt(jTextField_height_t.getText());
	}
	
	int getValueColor()
	{
		return colorArray[colorIndex];
	}
	
	private void jbInit() throws Exception
	{
		// With no layout manager, every child below is placed only by its setBounds rectangle.
		panel1.setLayout(null);
		
		jLabel1.setText("Width:");
		jLabel1.setBounds(new Rectangle(36, 25, 80, 18));
		jTextField_width_t.setBackground(Color.white);
		jTextField_width_t.setBorder(BorderFactory.createLineBorder(Color.black));
		// Placeholder text; setDefaultValue replaces it with the real numbers.
		jTextField_width_t.setText("jTextField1");
		jTextField_width_t.setBounds(new Rectangle(100, 23, 63, 22));
		jLabel3.setText("tiles");
		jLabel3.setBounds(new Rectangle(169, 25, 41, 18));
		
		jLabel2.setText("Height:");
		jLabel2.setBounds(new Rectangle(36, 60, 80, 18));
		jTextField_height_t.setBackground(Color.white);
		jTextField_height_t.setBorder(BorderFactory.createLineBorder(Color.black));
		jTextField_height_t.setText("jTextField2");
		jTextField_height_t.setBounds(new Rectangle(100, 59, 63, 22));
		jLabel4.setText("tiles");
		jLabel4.setBounds(new Rectangle(169, 60, 41, 18));
		
		jLabel5.setText("Color:");
		jLabel5.setBounds(new Rectangle(36, 95, 80, 18));
		jButtonColorL.setBounds(new Rectangle(100, 94, 20, 20));

		image = new ImageIcon(MainFrame.class.getResource("/editor/left.png"));
		jButtonColorL.setIcon(image);
		
		jButtonColorL.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButtonColorL_actionPerformed();
				}
			});
		jButtonColorR.setBounds(new Rectangle(180, 94, 20, 20));
		
		image = new ImageIcon(MainFrame.class.getResource("/editor/right.png"));
		jButtonColorR.setIcon(image);
				
		
		jButtonColorR.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButtonColorR_actionPerformed();
				}
			});
		
		jButtonOK.setBounds(new Rectangle(26, 130, 79, 29));
		jButtonOK.setText("OK");
		jButtonOK.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButtonOK_actionPerformed(e);
				}
			});
		jButtonCancel.setBounds(new Rectangle(153, 130, 79, 29));
		jButtonCancel.setText("Cancel");
		jButtonCancel.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jButtonCancel_actionPerformed(e);
				}
			});
		panel1.add(jButtonOK, null);
		panel1.add(jButtonCancel, null);
		panel1.add(jLabel1, null);
		panel1.add(jTextField_width_t, null);
		panel1.add(jLabel3, null);
		panel1.add(jLabel2, null);
		panel1.add(jTextField_height_t, null);
		panel1.add(jLabel4, null);
		panel1.add(jLabel5, null);
		panel1.add(jButtonColorL, null);
		panel1.add(jButtonColorR, null);
		getContentPane().add(panel1, BorderLayout.CENTER);
		
	}
	
	void jButtonColorL_actionPerformed()
	{
		// Adding length-1 instead of subtracting 1 keeps the operand non-negative, so index 0
		// wraps to 10 (the last of 11 entries).
		colorIndex = (colorIndex + colorArray.length - 1) % colorArray.length;
		// Repaint so paint redraws the preview with the new index.
		repaint();
	}
	
	void jButtonColorR_actionPerformed()
	{
		colorIndex = (colorIndex + 1) % colorArray.length;
		repaint();
	}
	
	/**
	 * A color not found in the palette falls back to index 0.
	 */
	void getColorIndex(int color)
	{
		colorIndex = 0;
		for (int i = 0; i < colorArray.length; ++i)
		{
			if (color == colorArray[i])
			{
				colorIndex = i;
				break;
			}
		}
	}
	
	/**
	 * Draws in the dialog's own coordinates: a black bar spanning x 126 to 180, between the left
	 * button (ending at 120) and the right button (starting at 180), with a line in the chosen
	 * color across its middle.
	 */
	void drawButtonColor(Graphics g)
	{
		g.setColor(new Color(0));
		g.fillRect(126, 117, 55, 20);
		g.setColor(new Color(colorArray[colorIndex]));
		g.drawLine(126, 127, 180, 127);
	}
	
	void jButtonOK_actionPerformed(ActionEvent e)
	{
		m_ok = true;
		// Hide rather than dispose, so the caller can still read the text fields and colorIndex.
		hide();
	}
	
	void jButtonCancel_actionPerformed(ActionEvent e)
	{
		hide();
	}
	
	public void paint(Graphics g)
	{
		// Children paint first, then the preview is drawn on top so they don't cover it.
		super.paint(g);
		drawButtonColor(g);
	}
	
}
