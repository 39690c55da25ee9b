// Stand-in for cn.cmgame.sdk.util.ResourceUtil, the carrier billing SDK's resource lookup. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; the SDK's pictures are not here, so it finds none.
package cn.cmgame.sdk.util;

import android.graphics.drawable.Drawable;

public class ResourceUtil {
	public static Drawable getDrawable(String name) {
		return null;
	}

	public static int getDrawableId(String name) {
		return 0;
	}
}
