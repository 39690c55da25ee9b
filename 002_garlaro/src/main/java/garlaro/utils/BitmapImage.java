/*
 * Wraps one Android Bitmap as a J2ME Image. Size and recycling go straight to the bitmap, and
 * CanvasSurface.image reaches the bitmap through getBitmap to draw it.
 */
package garlaro.utils;

import javax.microedition.lcdui.Image;

import android.graphics.Bitmap;

/** The game's images: a J2ME Image over an Android Bitmap. */
public class BitmapImage extends Image {
	private final Bitmap bitmap;

	public BitmapImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void recycle() {
		bitmap.recycle();
	}

	@Override
	public boolean isRecycled() {
		return bitmap.isRecycled();
	}
}
