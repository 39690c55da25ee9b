package garlaro.atk;

import java.util.Vector;

/**
 * The blows of one round in order; read once through haseNext/getNext.
 */
public class Round {
	private Vector<Attack> attacks = new Vector<Attack>();
	private int index;

	public void addAttack(Attack attack) {
		attacks.addElement(attack);
	}

	public boolean haseNext() {
		return index < attacks.size();
	}

	public Attack getNext() {
		return attacks.elementAt(index++);
	}
}
