package javax.microedition.lcdui;

/**
 * A J2ME image. The game's garlaro.utils.BitmapImage is the one kind, over an Android Bitmap;
 * ImageCreat (and Tools' readImage) make them from the app's assets.
 */
public abstract class Image {
	public abstract int getWidth();

	public abstract int getHeight();

	/** Frees the pixels; the image draws nothing afterwards. */
	public abstract void recycle();

	public abstract boolean isRecycled();
}
