package garlaro.pet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

/**
 * The buffs on one pet. A skill's buff is that of its series; it lasts ROUNDS rounds, counted down
 * at each round's end, and a new buff of a kind replaces the old one. Burn and poison take their
 * value from the pet's HP at each round's end; a stun makes the pet lose its next turn.
 */
public class BuffFactory {
	public static final int DEF_UP = 0;// 土 坚守
	public static final int BURN = 1;// 火 灼烧
	public static final int ATK_DOWN = 2;// 水 虚弱
	public static final int STUN = 3;// 电 麻痹
	public static final int POISON = 4;// 草 中毒
	public static final int ATK_UP = 5;// 风 疾风
	public static final String[] NAME = { "坚守", "灼烧", "虚弱", "麻痹", "中毒", "疾风" };
	/** Whether the buff goes on the attacker rather than the one it strikes. */
	public static final boolean[] ON_SELF = { true, false, false, false, false, true };
	public static final int[] ROUNDS = { 2, 3, 2, 2, 4, 2 };
	public static final int[] ATK_MOD = { 0, 0, -30, 0, 0, 30 };
	public static final int[] DEF_MOD = { 50, 0, 0, 0, 0, 0 };
	public static final int[] COLOR = { 0xb08040, 0xff4020, 0x4080ff, 0xffe020, 0x40c040, 0x80ffe0 };

	/** Each buff: kind, value, rounds left. */
	private Vector<int[]> buffs = new Vector<int[]>();
	private int iconX, iconY, iconDx;
	private Image[] icons;

	public BuffFactory() {
	}

	/** Icons drawn from (x, y), each next one dx along. */
	public BuffFactory(int x, int y, int dx) {
		iconX = x;
		iconY = y;
		iconDx = dx;
	}

	public void add(int kind, int value, int rounds) {
		remove(kind);
		buffs.addElement(new int[] { kind, value, rounds });
	}

	public boolean has(int kind) {
		return find(kind) != null;
	}

	private int[] find(int kind) {
		for (int i = 0; i < buffs.size(); i++) {
			if (buffs.elementAt(i)[0] == kind) {
				return buffs.elementAt(i);
			}
		}
		return null;
	}

	public void remove(int kind) {
		int[] b = find(kind);
		if (b != null) {
			buffs.removeElement(b);
		}
	}

	/** Attack in percent: 100 plus the buffs' changes. */
	public int atkPercent() {
		int p = 100;
		for (int i = 0; i < buffs.size(); i++) {
			p += ATK_MOD[buffs.elementAt(i)[0]];
		}
		return p;
	}

	public int defPercent() {
		int p = 100;
		for (int i = 0; i < buffs.size(); i++) {
			p += DEF_MOD[buffs.elementAt(i)[0]];
		}
		return p;
	}

	/** The round's end: returns the damage burn and poison do, and counts every buff down. */
	public int roundEnd() {
		int dot = 0;
		for (int i = buffs.size() - 1; i >= 0; i--) {
			int[] b = buffs.elementAt(i);
			dot += b[1];
			if (--b[2] <= 0) {
				buffs.removeElementAt(i);
			}
		}
		return dot;
	}

	public void drawAllIcon(Graphics g) {
		if (icons == null) {
			icons = new Image[NAME.length];
			for (int i = 0; i < icons.length; i++) {
				icons[i] = ImageCreat.createImage(iconPath(i));
			}
		}
		for (int i = 0; i < buffs.size(); i++) {
			int[] b = buffs.elementAt(i);
			int x = iconX + i * iconDx;
			if (icons[b[0]] != null) {
				Tools.drawImage(g, icons[b[0]], x, iconY, false);
			} else {
				Tools.fillRect(g, x, iconY, 40, 40, COLOR[b[0]]);
			}
			Tools.drawString(g, "" + b[2], x + 30, iconY + 22, 0xffffff, 20, true, 0, 0);
		}
	}

	public static String iconPath(int kind) {
		return "/ui_tubiao/buff" + kind + ".png";
	}

	public void free() {
		if (icons != null) {
			for (int i = 0; i < icons.length; i++) {
				ImageCreat.removeImage(iconPath(i));
			}
			icons = null;
		}
	}
}
