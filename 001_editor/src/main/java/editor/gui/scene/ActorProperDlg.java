/*
 * Modal dialog for editing one actor's placement settings. It shows the actor's class, instance
 * ID, first action, locked state, a checkbox per world flag, and one editor per class parameter,
 * all in a four-column grid. Pressing OK copies every control's value back into the actor and then
 * closes. Pressing Cancel closes without changing anything. Parameter editors are built by
 * initParameter and read back in actionPerformed using the same type codes and index offsets, so
 * the two switches must be kept in step.
 */
package editor.gui.scene;

import editor.world.Actor;
import editor.world.ActorFlag;
import editor.world.MyEvent;
import editor.world.Scene;
import editor.world.World;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ActorProperDlg extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	World world;
	Actor actor;
	JTextField fdClass;
	JTextField fdInstanceID;
	JComboBox cbAction;
	JButton btnOK;
	JButton btnCancel;
	JCheckBox locked;
	JCheckBox[] flags;
	Component[] pars;
	
	int nFlag;
	int nPar;
	
	/**
	 * Reads names from the animation of the actor field's class, so entry i is the name of action
	 * id i.
	 */
	String[] GetActionNames(Actor a)
	{
		String[] sa=new String[actor.getActorClass().getAnimation().getActionCount()];
		for (int i=0;i<sa.length;i++)
			sa[i]=actor.getActorClass().getAnimation().getActionName(i);
		
		return sa;
	}
	
	public ActorProperDlg(Frame frame,World w, Actor a, Scene scn,int instID)
	{
		super(frame, "Actor Properties", true);
		
		world=w;
		actor=a;
		
		this.getContentPane().setLayout(new BorderLayout());
		JPanel cp=new JPanel();
		cp.setMinimumSize(new Dimension(600,260));
		this.getContentPane().add(cp,BorderLayout.CENTER);
		
		nFlag=world.getActorFlagCount();
		nPar=actor.getActorClass().getParameterCount();
		
		// Rows are: the class/ID row, the action/locked row, the button row, then flags at four
		// per row and parameters at two per row; for example, nFlag=5 and nPar=3 give 3+2+2 = 7
		// rows.
		cp.setLayout(new GridLayout(1+1+1+(nFlag+3)/4+(nPar+1)/2,4,4,4));
		
		JLabel label=new JLabel("Actor Class: ");
		cp.add(label);
		fdClass=new JTextField(actor.getActorClass().getName());
		fdClass.setEditable(false);
		cp.add(fdClass);
		
		label=new JLabel("Instance ID: ");
		cp.add(label);
		fdInstanceID=new JTextField(String.valueOf(instID));
		fdInstanceID.setEditable(false);
		cp.add(fdInstanceID);
		
		label=new JLabel("First Action: ");
		cp.add(label);
		String[] sa=GetActionNames(a);
		cbAction=new JComboBox(sa);
		cbAction.setSelectedIndex(actor.getActionId(actor.getAction())); 
		cp.add(cbAction);
	
		cp.add(new JLabel());
		
		locked=new JCheckBox("Locked");
		locked.setSelected(a.isLocked());
		cp.add(locked);
		
		flags = new JCheckBox[nFlag];
		int f=actor.getFlag();
		for (int i=0;i<nFlag;i++)
		{
			ActorFlag fl=world.getActorFlag(i);
			flags[i]=new JCheckBox(fl.getName());
			// The checkbox starts ticked when the flag's own bit (from getBit, not the loop index)
			// is set in the actor's mask.
			if ((f&(1<<(fl.getBit())))!=0) flags[i].setSelected(true);
			cp.add(flags[i]);
		}
		
		// This parses as (4-nFlag)&3, which gives the number of fillers needed to finish the last
		// flag row; for example, nFlag=5 gives -1&3 = 3 blanks.
		int n=(nFlag&3)!=0?(4-nFlag&3):0;
		for (int i=0;i<n;i++)
			cp.add(new JLabel());
		
		pars = new Component[nPar];
		for (int i=0;i<nPar;i++)
		{
			label=new JLabel(actor.getActorClass().getParameter(i).getName() + ": ");
			label.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			cp.add(label);
			
			pars[i]=initParameter(actor,i,scn,world);
			cp.add(pars[i]);
		}
		
		// An odd parameter count leaves half a row, so two blank cells keep the next row aligned.
		if ((nPar & 1) !=0)
		{
			cp.add(new JLabel());
			cp.add(new JLabel());
		}
		// Two blanks put OK and Cancel in the last two columns of the final row.
		for ( int i=0; i<2; i++) 
			cp.add(new JLabel());
		
		this.btnOK =new JButton("OK");
		cp.add(btnOK);
		this.btnOK.addActionListener(this);
		
		btnCancel =new JButton("Cancel");
		cp.add(btnCancel);
		this.btnCancel.addActionListener(this);
		
		pack();
		
	}
	
	
	/**
	 * Type codes: 0 is a text field; 1 and 4 are combos whose index equals the stored value; 2, 3
	 * and 5 are combos with a leading entry (such as "None") at index 0, so a stored -1 maps to
	 * index 0. Any other type yields null.
	 */
	Component initParameter(Actor a,int idPar, Scene scn, World world)
	{
		switch (a.getActorClass().getParameter(idPar).getType())
		{
			case 0:
				return new JTextField(String.valueOf(actor.getParameter(idPar)));
				
			case 1:
			{
				String[] s={"false","true"};
				JComboBox cb=new JComboBox(s);
				cb.setSelectedIndex(a.getParameter(idPar));
				return cb;
			}
			case 2:
			{
				String[] s=new String[scn.getActorCount() + 1];
				s[0] = "None";
				for (int i=0; i< s.length-1; i++)
				{
					Actor p=scn.getActorById(i);
					// The number before the colon is the scene actor index i, which is stored as
					// the parameter value.
					s[i+1] = i + ": " + p.getActorClass().getName() + " (" + p.getPositionX() + ", " + p.getPositionY() + ")";
				}
				JComboBox cb=new JComboBox(s);
				cb.setSelectedIndex(a.getParameter(idPar)+1);
				return cb;
			}
			
			case 3:
			{
				JComboBox cb = new JComboBox (World.getStringCombo());
				cb.setSelectedIndex(a.getParameter(idPar)+1);
				return cb;
			}
			
			case 4:
			{
				String[] sa = GetActionNames(a);
					JComboBox cb = new JComboBox(sa);
				cb.setSelectedIndex(a.getParameter(idPar));
				return cb;
			}
			
			case 5:
			{
				String[] s=new String[world.getEventCount() + 1];
				s[0] = "None";
				for (int i=0; i< s.length-1; i++)
				{
					MyEvent e=world.getEvent(i);
					s[i+1] = e.m_sName;
				}
				JComboBox cb=new JComboBox(s);
				cb.setSelectedIndex(a.getParameter(idPar)+1);
				return cb;
			}
			
		}
		
		return null;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource()==btnCancel)
			dispose();
		else if (e.getSource()==btnOK)
		{
			// A type-0 field that is not a number keeps the dialog open before anything is written.
			try
			{
				for (int i=0;i<nPar;i++)
					if (actor.getActorClass().getParameter(i).getType()==0)
						Integer.parseInt(((JTextField)pars[i]).getText());
			}
			catch(NumberFormatException ex)
			{
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			actor.setAction(cbAction.getSelectedIndex(),true);
			actor.setLocked(locked.isSelected());
			
			// The mask is rebuilt from zero, so bits that belong to no world flag end up cleared.
			int n=0;
			for (int i=0;i<nFlag;i++)
			{
				if (flags[i].isSelected())
					n |= (1<<world.getActorFlag(i).getBit());
			}
			actor.setFlag(n);
			
			for (int i=0;i<nPar;i++)
			{
				switch (actor.getActorClass().getParameter(i).getType())
				{
					case 0:
						actor.setParameter(i,Integer.parseInt(((JTextField)pars[i]).getText()));
						break;
						
					case 1:
					case 4:   
						actor.setParameter(i,((JComboBox)pars[i]).getSelectedIndex());
						break;
						
					case 2:
					case 3:
					case 5:
						// Subtracting 1 removes the leading-entry offset, so choosing index 0
						// stores -1.
						actor.setParameter(i,( ( JComboBox) pars[i] ).getSelectedIndex()-1 );
						break;

				}
			}
			
			dispose();
		}
	}
	

}
