/*
 * Builds a modal form for one task of an event, with a label and an editor component for each task
 * parameter, and writes the edited values back into the task when OK is pressed. The constructor
 * asks initParameter for each component in index order and keeps them in pars. actionPerformed and
 * itemStateChanged later read them back by position: 0 is the read-only type, 1 begin, 2 duration,
 * 3 the actor or string combo, 4 and 7 action combos, and 5 and 6 numeric fields. The event's
 * group list is turned into a flat list when the dialog opens, and OK either adds a new task or
 * converts the list back when editing.
 */
package editor.gui.scene;

import editor.world.Actor;
import editor.world.MyEvent;
import editor.world.Scene;
import editor.world.Task;
import editor.world.World;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TaskProperDlg extends JDialog implements ItemListener,
		ActionListener {

	private static final long serialVersionUID = 1L;
	JButton btnOK;
	JButton btnCancel;
	MainFrame mainframe;
	World world;
	Scene scene;
	Actor actor;
	MyEvent event;
	Task task;
	Component[] pars;
	int nPar;
	static final int BASE_COMBO_INDEX = 3;
	static final int LINK_COMBO_INDEX1 = 4;
	static final int LINK_COMBO_INDEX2 = 7;
	boolean edit;
	/**
	 * Set while the action combos are rebuilt, so nested item events do not start the rebuild
	 * again.
	 */
	boolean inItemStateChange = false;

	public TaskProperDlg(MainFrame frame, World w, MyEvent e, Task t,
			boolean ed) {
		super(frame, "Task Properties", true);
		mainframe = frame;
		world = w;
		event = e;
		task = t;
		edit = ed;
		scene = event.m_scene;
		event.grouplistToList();
		getContentPane().setLayout(new BorderLayout());
		JPanel cp = new JPanel();
		cp.setMinimumSize(new Dimension(600, 260));
		getContentPane().add(cp, BorderLayout.CENTER);

		nPar = task.getParamCount();
		// Four columns hold two label/field pairs per row, plus one row for the buttons; 7
		// parameters give (7+1)/2+1 = 5 rows.
		cp.setLayout(new GridLayout((nPar + 1) / 2 + 1, 4, 5, 5));
		pars = new Component[nPar];

		JLabel label;
		for (int i = 0; i < nPar; i++) {
			label = new JLabel(task.getParamName(i) + ": ");
			label.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			cp.add(label);
			pars[i] = initParameter(task, i, scene, world);
			cp.add(pars[i]);
		}
		// With an odd count the last parameter row is half full, so two blank cells complete it;
		// the button row is then two blanks followed by OK and Cancel.
		if ((nPar & 1) != 0) {
			cp.add(new JLabel());
			cp.add(new JLabel());
		}
		for (int i = 0; i < 2; i++) {
			cp.add(new JLabel());
		}
		btnOK = new JButton("OK");
		cp.add(btnOK);
		btnOK.addActionListener(this);
		btnCancel = new JButton("Cancel");
		cp.add(btnCancel);
		btnCancel.addActionListener(this);
		pack();
	}

	Component initParameter(Task t, int idPar, Scene scn, World world) {
		if (idPar == 0) {
			JTextField text = new JTextField(Task.getTypeString(t.getType()));
			text.setEditable(false);
			return text;
		} else if (idPar == 1) {
			return new JTextField(Integer.toString(t.m_begin));
		} else if (idPar == 2) {
			return new JTextField(Integer.toString(t.m_duration));
		} else if (task.isTypeCamera()) {
			if (idPar == 5) {
				// The byte is read unsigned, so a stored 255 (or -1) is shown as 255 and saved back
				// as it was.
				if ((t.m_bParam3 & 0xff) == 255) {
					return new JTextField(Integer.toString(255));
				} else {
					return new JTextField(Integer.toString(t.m_bParam3 & 0xff));
				}
			} else if (idPar == 6) {
				if ((t.m_bParam4 & 0xff) == 255) {
					return new JTextField(Integer.toString(255));
				} else {
					return new JTextField(Integer.toString(t.m_bParam4 & 0xff));
				}
			}
		} else if (task.isTypeActor()) {
			int selAction = 0;
			// Resolves the task's actor into the actor field, which the action combos at indices 4
			// and 7 read; the constructor's ascending loop builds index 3 before them.
			int selActor = t.getActorId(t.m_bParam1);
			actor = scn.getActorById(selActor);

			if (idPar == 3) {
				String[] sa = getActorArrayInScene(scn);
				JComboBox cb = new JComboBox(sa);
				// Entry 0 of the list stands for -1, so a stored m_bParam1 of -1 selects index 0
				// and actor 2 selects index 3; actionPerformed subtracts the 1 again.
				cb.setSelectedIndex(t.m_bParam1 + 1);
				cb.addItemListener(this);
				sa = null;
				return cb;
			} else if (idPar == 4 || idPar == 7) {
				String[] sAction = new String[actor.getActorClass()
						.getAnimation().getActionCount()];
				for (int i = 0; i < sAction.length; i++) {
					sAction[i] = actor.getActorClass().getAnimation()
							.getActionName(i);
				}

				// Index 4 shows m_bParam2 and index 7 shows m_bParam5.
				selAction = (idPar != LINK_COMBO_INDEX1) ? t.m_bParam5
						: t.m_bParam2;
				JComboBox cb = new JComboBox(sAction);
				cb.setSelectedIndex(selAction);
				return cb;
			} else if (idPar == 5) {
				if ((t.m_bParam3 & 0xff) == 255) {
					return new JTextField(Integer.toString(255));
				} else {
					return new JTextField(Integer.toString(t.m_bParam3 & 0xff));
				}
			} else if (idPar == 6) {
				if ((t.m_bParam4 & 0xff) == 255) {
					return new JTextField(Integer.toString(255));
				} else {
					return new JTextField(Integer.toString(t.m_bParam4 & 0xff));
				}
			}
		} else if (task.isTypeHint() || task.isTypeDialog()) {
			if (idPar == 3) {
				JComboBox cb = new JComboBox(World.getStringCombo());
				cb.setSelectedIndex(t.m_bParam1 + 1);
				cb.addItemListener(this);
				return cb;
			}
		}
		// Every slot without an editor becomes an empty label, so pars has a component at every
		// index.
		return new JLabel();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnOK) {
			// parseInt throws on non-numeric text before dispose is reached, so the dialog stays
			// open.
			int begin = Integer.parseInt(((JTextField) pars[1]).getText());
			task.m_duration = Integer.parseInt(((JTextField) pars[2])
					.getText());
			task.m_begin = begin;
			if (task.isTypeActor()) {
				task.m_bParam1 = ((JComboBox) pars[BASE_COMBO_INDEX])
						.getSelectedIndex() - 1;
				task.m_bParam2 = ((JComboBox) pars[LINK_COMBO_INDEX1])
						.getSelectedIndex();
				task.m_bParam3 = Integer
						.parseInt(((JTextField) pars[5]).getText());
				task.m_bParam4 = Integer
						.parseInt(((JTextField) pars[6]).getText());
				task.m_bParam5 = ((JComboBox) pars[LINK_COMBO_INDEX2])
						.getSelectedIndex();
			} else if (task.isTypeCamera()) {
				task.m_bParam3 = Integer
						.parseInt(((JTextField) pars[5]).getText());
				task.m_bParam4 = Integer
						.parseInt(((JTextField) pars[6]).getText());
			}else{
				task.m_bParam1 = ((JComboBox) pars[BASE_COMBO_INDEX])
						.getSelectedIndex() - 1;
			}

			// A new task is appended here; an edited task was changed in place, so only the list
			// built in the constructor is written back to the group list.
			if (!edit) {
				event.addTask(task);
			} else {
				event.listToGroupList();
			}
			this.dispose();
			mainframe.setRefrech();
		} else if (e.getSource() == btnCancel) {
			this.dispose();
		}
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED && !inItemStateChange) {
			if (task.isTypeActor()) {
				inItemStateChange = true;
				// update combo box of link actions
				JComboBox cb = (JComboBox) pars[BASE_COMBO_INDEX];
				// Maps the combo index back through the same -1 offset used in initParameter, then
				// refills both action combos with that actor's actions and selects the first one.
				int selIndex = task.getActorId(cb.getSelectedIndex() - 1);
				Actor actor = scene.getActorById(selIndex);
				updateActionCombo(actor, LINK_COMBO_INDEX1);
				updateActionCombo(actor, LINK_COMBO_INDEX2);
				inItemStateChange = false;
			}
		}
	}

	void updateDuration(String s) {
		JTextField tf = (JTextField) pars[2];
		tf.setText(s);
	}

	void updateActionCombo(Actor actor, int cbIndex) {
		// Leaves the combo unchanged when no actor has the id.
		if (actor == null)
			return;
		JComboBox cb = (JComboBox) pars[cbIndex];
		cb.removeAllItems();
		String[] sAction = new String[actor.getActorClass().getAnimation()
				.getActionCount()];
		for (int i = 0; i < sAction.length; i++) {
			cb.addItem(actor.getActorClass().getAnimation().getActionName(i));
		}
		cb.setSelectedIndex(0);
	}

	String[] getActorArrayInScene(Scene scn) {
		String[] s = new String[scn.getActorCount() + 1];

		// Index 0 is the no-actor entry; actor i follows at index i+1 as "i: class (x, y)".
		s[0] = "-1";
		for (int i = 0; i < scn.getActorCount(); i++) {
			Actor p = scn.getActorById(i);
			s[i + 1] = i + ": " + p.getActorClass().getName() + " ("
					+ p.getPositionX() + ", " + p.getPositionY() + ")";
		}

		return s;
	}
}
