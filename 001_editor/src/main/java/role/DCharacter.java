/*
 * Desktop player of a packed .role animation (layout in format.role.AnimatPak). It loads the
 * images named in the file from the .role's folder and loops action 0. Each logicAnimation call
 * places the character and moves on one tick; drawAnimation draws the current frame there.
 */
package role;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import format.role.AnimatPak;

public class DCharacter {
	private BufferedImage[] images;
	/** per module: image, x, y, w, h */
	private int[][] modules;
	/** per frame, per sprite: module, transform, x, y */
	private int[][][] frames;
	/** per action: frame, duration, frame, duration, ... */
	private int[][] steps;
	private int step;
	private int shown;
	private int x;
	private int y;

	public DCharacter(String path) throws IOException {
		File file = new File(path);
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		try {
			byte[] magic = new byte[4];
			in.readFully(magic);
			if (!new String(magic, "ISO-8859-1").equals(AnimatPak.MAGIC) || in.readByte() != AnimatPak.VERSION)
				throw new IOException("Not a .role file: " + path);
			images = new BufferedImage[in.readShort()];
			for (int i = 0; i < images.length; i++)
				images[i] = ImageIO.read(new File(file.getParentFile(), in.readUTF()));
			modules = new int[in.readShort()][];
			for (int i = 0; i < modules.length; i++)
				modules[i] = new int[] { in.readByte() & 0xff, in.readShort(), in.readShort(), in.readShort(), in.readShort() };
			frames = new int[in.readShort()][][];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = new int[in.readShort()][];
				for (int j = 0; j < frames[i].length; j++)
					frames[i][j] = new int[] { in.readShort(), in.readByte(), in.readShort(), in.readShort() };
			}
			steps = new int[in.readShort()][];
			for (int i = 0; i < steps.length; i++) {
				in.readUTF();
				steps[i] = new int[in.readShort() * 2];
				for (int j = 0; j < steps[i].length; j++)
					steps[i][j] = in.readShort();
			}
		} finally {
			in.close();
		}
	}

	public void logicAnimation(int x, int y) {
		this.x = x;
		this.y = y;
		if (steps.length == 0 || steps[0].length == 0)
			return;
		if (shown >= steps[0][step * 2 + 1]) {
			step = (step + 1) % (steps[0].length / 2);
			shown = 0;
		}
		shown++;
	}

	public void drawAnimation(Graphics g) {
		if (steps.length == 0 || steps[0].length == 0)
			return;
		for (int[] s : frames[steps[0][step * 2]]) {
			int[] m = modules[s[0]];
			BufferedImage img = images[m[0]];
			if (img == null)
				continue;
			int[] t = AnimatPak.TRANS[s[1]];
			// shift so that the turned rectangle's top-left corner lands on the sprite's x, y
			AffineTransform at = new AffineTransform(t[0], t[2], t[1], t[3],
					x + s[2] - Math.min(t[0] * m[3], 0) - Math.min(t[1] * m[4], 0),
					y + s[3] - Math.min(t[2] * m[3], 0) - Math.min(t[3] * m[4], 0));
			((Graphics2D) g).drawImage(img.getSubimage(m[1], m[2], m[3], m[4]), at, null);
		}
	}
}
