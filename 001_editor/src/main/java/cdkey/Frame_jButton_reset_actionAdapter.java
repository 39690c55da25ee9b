/*
 * Forwards the reset button's action events to the CDKey instance given at construction.
 */
package cdkey;

import java.awt.event.ActionEvent;

class Frame_jButton_reset_actionAdapter implements java.awt.event.ActionListener {
	private CDKey adaptee;
	Frame_jButton_reset_actionAdapter(CDKey adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton_reset_actionPerformed(e);
	}
}
