package scene;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.lcdui.Image;

import android.content.res.AssetManager;
import garlaro.utils.DDeBug;
import garlaro.utils.ImageCreat;

/**
 * Loads .role animations from the assets and keeps them by path. The layout is the one the
 * editor's format.role.AnimatPak writes:
 *
 *   byte[4] "ROLE", byte version 1
 *   short image count;  per image:  UTF file name, found in the .role's folder
 *   short module count; per module: byte image, short x, y, w, h
 *   short frame count;  per frame:  short sprite count; per sprite: short module, byte transform, short x, y
 *   short action count; per action: UTF name, short step count; per step: short frame, short duration
 *
 * A sprite is drawn with drawRegion(image, module rect, transform, actor x + x, actor y + y, top-left).
 * The images come through ImageCreat, so "/ui_mode/a.role" naming "a.png" loads "/ui_mode/a.png".
 * The assets come from setAssets, which MainActivity calls next to ImageCreat.setAssets.
 */
public class ResManager {
	private static AssetManager assets;
	private static final HashMap<String, Role> roles = new HashMap<String, Role>();

	/** One parsed .role; a DCharacter plays it, starting with action start. */
	public static class Role implements Cloneable {
		String[] imagePaths;
		Image[] images;
		/** per module: image, x, y, w, h */
		short[][] modules;
		/** per frame, per sprite: module, transform, x, y */
		short[][][] frames;
		String[] names;
		/** per action: frame, duration, frame, duration, ... */
		short[][] steps;
		int start;

		/** A view of the same data starting with another action. */
		Role at(int action) {
			try {
				Role r = (Role) clone();
				r.start = action;
				return r;
			} catch (CloneNotSupportedException e) {
				return this;
			}
		}
	}

	public static synchronized void setAssets(AssetManager assetManager) {
		assets = assetManager;
	}

	/**
	 * The animation at rolePath, read once and then kept until remove or removeAll; index is the
	 * action a character made from it starts with. A missing or broken file gives null.
	 */
	public static synchronized Object getDAnimat(String rolePath, int index) {
		Role r = roles.get(rolePath);
		if (r == null) {
			try {
				InputStream in = assets.open(rolePath.startsWith("/") ? rolePath.substring(1) : rolePath);
				try {
					r = read(in, rolePath.substring(0, rolePath.lastIndexOf('/') + 1));
				} finally {
					in.close();
				}
			} catch (Exception e) {
				DDeBug.pl("ResManager: cannot load " + rolePath + ": " + e);
				return null;
			}
			roles.put(rolePath, r);
		}
		return r.at(index);
	}

	static Role read(InputStream input, String folder) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(input));
		byte[] magic = new byte[4];
		in.readFully(magic);
		if (!new String(magic, "ISO-8859-1").equals("ROLE") || in.readByte() != 1) {
			throw new IOException("not a .role file");
		}
		Role r = new Role();
		r.imagePaths = new String[in.readShort()];
		r.images = new Image[r.imagePaths.length];
		for (int i = 0; i < r.images.length; i++) {
			r.imagePaths[i] = folder + in.readUTF();
			r.images[i] = ImageCreat.createImage(r.imagePaths[i]);
		}
		r.modules = new short[in.readShort()][];
		for (int i = 0; i < r.modules.length; i++) {
			r.modules[i] = new short[] { (short) (in.readByte() & 0xff), in.readShort(), in.readShort(),
					in.readShort(), in.readShort() };
		}
		r.frames = new short[in.readShort()][][];
		for (int i = 0; i < r.frames.length; i++) {
			r.frames[i] = new short[in.readShort()][];
			for (int j = 0; j < r.frames[i].length; j++) {
				r.frames[i][j] = new short[] { in.readShort(), in.readByte(), in.readShort(), in.readShort() };
			}
		}
		r.names = new String[in.readShort()];
		r.steps = new short[r.names.length][];
		for (int i = 0; i < r.names.length; i++) {
			r.names[i] = in.readUTF();
			r.steps[i] = new short[in.readShort() * 2];
			for (int j = 0; j < r.steps[i].length; j++) {
				r.steps[i][j] = in.readShort();
			}
		}
		return r;
	}

	/** Forgets the animation at rolePath and its images. */
	public static synchronized void remove(String rolePath) {
		Role r = roles.remove(rolePath);
		if (r != null) {
			removeImages(r);
		}
	}

	public static synchronized void removeAll() {
		for (Role r : roles.values()) {
			removeImages(r);
		}
		roles.clear();
	}

	static void removeImages(Role r) {
		for (String path : r.imagePaths) {
			ImageCreat.removeImage(path);
		}
	}
}
