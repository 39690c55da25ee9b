/*
 * Packs an animation XML (see editor.world.animation.Animation) into the .role file the game and
 * the slide rule play. This is the one definition of the format. Big-endian, as DataOutputStream
 * writes it:
 *
 *   byte[4] "ROLE"
 *   byte    version, 1
 *   short   image count;  per image:  UTF file name without folder, found beside the .role
 *   short   module count; per module: byte image, short x, y, w, h (the rectangle in that image)
 *   short   frame count;  per frame:  short sprite count; per sprite:
 *                                     short module, byte transform, short x, y
 *   short   action count; per action: UTF name, short step count; per step:
 *                                     short frame, short duration in ticks (at least 1)
 *
 * transform is a MIDP Sprite.TRANS_* code (see TRANS); x, y is where the top-left corner of the
 * transformed module lands, relative to the actor's position, so a player draws each sprite with
 * drawRegion(image, module rect, transform, x, y, TOP|LEFT). Frames are numbered in the order the
 * XML's actions hold them. A sprite matrix that is not a mirror or quarter turn cannot be packed.
 */
package format.role;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import editor.world.animation.Action;
import editor.world.animation.Animation;
import editor.world.animation.Frame;
import editor.world.animation.Module;
import editor.world.animation.Sprite;

public class AnimatPak {
	public static final String MAGIC = "ROLE";
	public static final int VERSION = 1;

	/**
	 * The 2x2 matrix {m00, m01, m10, m11} of each MIDP transform code 0..7: NONE, MIRROR_ROT180,
	 * MIRROR, ROT180, MIRROR_ROT270, ROT90, ROT270, MIRROR_ROT90.
	 */
	public static final int[][] TRANS = { { 1, 0, 0, 1 }, { 1, 0, 0, -1 }, { -1, 0, 0, 1 }, { -1, 0, 0, -1 },
			{ 0, 1, 1, 0 }, { 0, -1, 1, 0 }, { 0, 1, -1, 0 }, { 0, -1, -1, 0 } };

	public AnimatPak() {
	}

	/**
	 * The .role beside the XML: "a/hero.xml" (or "hero_xml") gives "a/hero.role".
	 */
	public String getExtractFilePath(String xmlAbsPath, String dirAbsPath) {
		String name = new File(xmlAbsPath).getName().replaceFirst("(?i)[._]xml$", "");
		return new File(dirAbsPath, name + ".role").getPath();
	}

	public void readXMLFile(String xmlPath, DataOutputStream out) throws Exception {
		Animation anim = Animation.Create();
		InputStream in = new FileInputStream(xmlPath);
		try {
			anim.importXML(in);
		} finally {
			in.close();
		}
		write(anim, out);
	}

	public static void write(Animation anim, DataOutputStream out) throws Exception {
		out.writeBytes(MAGIC);
		out.writeByte(VERSION);
		out.writeShort(anim.getImageNum());
		for (String path : anim.images) {
			String[] parts = path.split("[/\\\\:]");
			out.writeUTF(parts[parts.length - 1]);
		}
		out.writeShort(anim.modules.size());
		for (Module m : anim.modules) {
			out.writeByte(m.imageId);
			out.writeShort(m.x);
			out.writeShort(m.y);
			out.writeShort(m.w);
			out.writeShort(m.h);
		}
		Vector<Frame> frames = new Vector<>();
		for (Action a : anim.actions)
			frames.addAll(a.frames);
		out.writeShort(frames.size());
		for (Frame f : frames) {
			out.writeShort(f.sprites.size());
			for (Sprite s : f.sprites) {
				if (s.moduleId < 0 || s.moduleId >= anim.modules.size())
					throw new Exception("Sprite names a missing module " + s.moduleId);
				Module m = anim.modules.get(s.moduleId);
				int t = transform(s);
				int[] mt = TRANS[t];
				out.writeShort(s.moduleId);
				out.writeByte(t);
				out.writeShort((int) Math.round(s.m02) + Math.min(mt[0] * m.w, 0) + Math.min(mt[1] * m.h, 0));
				out.writeShort((int) Math.round(s.m12) + Math.min(mt[2] * m.w, 0) + Math.min(mt[3] * m.h, 0));
			}
		}
		out.writeShort(anim.actions.size());
		int frame = 0;
		for (Action a : anim.actions) {
			out.writeUTF(a.name);
			out.writeShort(a.frames.size());
			for (Frame f : a.frames) {
				out.writeShort(frame++);
				out.writeShort(f.duration);
			}
		}
		out.flush();
	}

	private static int transform(Sprite s) throws Exception {
		double[] m = { s.m00, s.m01, s.m10, s.m11 };
		for (int t = 0; t < TRANS.length; t++) {
			boolean same = true;
			for (int i = 0; i < 4; i++)
				same &= Math.abs(m[i] - TRANS[t][i]) < 0.01;
			if (same)
				return t;
		}
		throw new Exception("Sprite of module " + s.moduleId + " is neither mirrored nor turned by a quarter");
	}
}
