package garlaro.pet.effect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import garlaro.data.PetDataBase;
import garlaro.utils.Tools;

/**
 * The skill-name banners of the image fight: each slides in from its side's screen edge into its
 * half of the screen, stays a while and goes.
 */
public class MoveSkillName {
	private static final int W = 636, Y = 170, H = 64, IN_FRAMES = 8, SHOW_FRAMES = 36;

	/** Each banner: x, side, skill, frames shown. */
	private Vector<int[]> names = new Vector<int[]>();

	/** A banner for skill at x (0 the player's half, 644 the enemy's); not a skill, no banner. */
	public void add(int x, int side, int skill) {
		if (PetDataBase.isSkill(skill)) {
			names.addElement(new int[] { x, side, skill, 0 });
		}
	}

	public void run() {
		for (int i = names.size() - 1; i >= 0; i--) {
			if (++names.elementAt(i)[3] > SHOW_FRAMES) {
				names.removeElementAt(i);
			}
		}
	}

	public void draw(Graphics g) {
		for (int i = 0; i < names.size(); i++) {
			int[] n = names.elementAt(i);
			int off = Math.max(0, IN_FRAMES - n[3]) * W / IN_FRAMES;
			int x = n[1] == 0 ? n[0] - off : n[0] + off;
			Tools.fillRect(g, x, Y, W, H, 0x301008);
			Tools.drawString(g, PetDataBase.getSkillName(n[2]), x + W / 2, Y + 10, 0xffe060, 40,
					true, 0x000000, 1);
		}
	}
}
