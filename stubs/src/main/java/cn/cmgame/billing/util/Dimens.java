// Stand-in for cn.cmgame.billing.util.Dimens, the carrier billing SDK's UI sizes and colours of the
// pay view. These machines lack that SDK (no carrier servers, SMS charging or native library). Only
// the members the SDK copies call; plain sizes and colours.
package cn.cmgame.billing.util;

import android.graphics.Color;

public class Dimens {
	public static int colorHint = Color.GRAY, colorLink = Color.BLUE, colorSecondary = Color.DKGRAY,
			colorTitle = Color.BLACK;
	public static int iconSize = 48, picCodeWidth = 80, screenWidth = 480, screenHeight = 800,
			sectionMargin = 12;
	public static int paddingTiny = 2, paddingSmall = 4, paddingMedium = 8, paddingLarge = 12,
			paddingXLarge = 16;
	public static int textSizeTiny = 12, textSizeSmall = 14, textSizeNormal = 16, textSizeLarge = 18,
			textSizeXLarge = 20, textSizeDialog = 16;
}
