package garlaro.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.lcdui.Image;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Images from the app's assets, kept by path. A J2ME path such as "/ui/jmian04.png" names
 * assets/ui/jmian04.png; with or without the leading "/" it is the same entry. A missing or
 * unreadable file gives null, which Tools' draw calls skip.
 * <p>
 * The assets come from setAssets, which MainActivity calls before the game loads anything.
 */
public class ImageCreat {
	private static AssetManager assets;
	private static final HashMap<String, Image> images = new HashMap<String, Image>();

	public static synchronized void setAssets(AssetManager assetManager) {
		assets = assetManager;
	}

	/** The cache key and asset name of a path: without its leading "/". */
	private static String key(String path) {
		return path.startsWith("/") ? path.substring(1) : path;
	}

	public static synchronized Image createImage(String path) {
		if (path == null) {
			return null;
		}
		String key = key(path);
		Image img = images.get(key);
		// A screen may have recycled a shared image on leaving; it is read again.
		if (img != null && !img.isRecycled()) {
			return img;
		}
		if (assets == null) {
			DDeBug.pl("ImageCreat: no assets set, cannot load " + key);
			return null;
		}
		Bitmap bitmap = null;
		try {
			InputStream in = assets.open(key);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			DDeBug.pl("ImageCreat: missing image " + key);
			return null;
		}
		if (bitmap == null) {
			DDeBug.pl("ImageCreat: unreadable image " + key);
			return null;
		}
		img = new BitmapImage(bitmap);
		images.put(key, img);
		return img;
	}

	/** Drops the entry; a later createImage reads the file again. */
	public static synchronized void removeImage(String path) {
		if (path != null) {
			images.remove(key(path));
		}
	}

	public static synchronized void removeAllImage() {
		images.clear();
	}
}
