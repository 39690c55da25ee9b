// Stand-in for cn.cmgame.billing.util.BitmapWrapper, the carrier billing SDK's bitmap holder. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; the SDK's pictures are not here.
package cn.cmgame.billing.util;

import android.graphics.Bitmap;

public class BitmapWrapper {
	private final Bitmap bitmap;

	public BitmapWrapper(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static BitmapWrapper fromName(String name) {
		return new BitmapWrapper(null);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
