// Stand-in for cn.cmgame.billing.util.BitmapLoader, the carrier billing SDK's bitmap loader. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; the SDK's pictures are not here, so it finds none.
package cn.cmgame.billing.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapLoader {
	public static Bitmap load(Context context, String name) {
		return null;
	}
}
