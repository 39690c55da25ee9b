// Stand-in for cn.cmgame.billing.util.UiConfig, the carrier billing SDK's UI sizes and colours of
// the base view. These machines lack that SDK (no carrier servers, SMS charging or native library).
// Only the members the SDK copies call; plain sizes and colours.
package cn.cmgame.billing.util;

import android.graphics.Color;

public class UiConfig {
	public static int SCREEN_WIDTH = 480, SCREEN_HEIGHT = 800;
	public static int FONT_SIZE = 16, LARGE_FONT_SIZE = 18, TITLE_FONT_SIZE = 20;
	public static int PADDING_HORIZONTAL = 12, PADDING_VERTICAL = 8, PADDING_INNER = 4;
	public static int DIVIDER_COLOR = Color.LTGRAY, DIVIDER_HEIGHT = 1, INPUT_TEXT_COLOR = Color.BLACK,
			PRESSED_COLOR = Color.LTGRAY, THEME_COLOR = Color.rgb(46, 158, 62),
			TITLE_BACKGROUND_COLOR = Color.rgb(46, 158, 62), STEP_FOCUSED_COLOR = Color.rgb(46, 158, 62);
	public static int PIC_CODE_WIDTH = 60, PIC_CODE_HEIGHT = 24;
	public static int[] STEP_BACKGROUND_COLORS = { Color.LTGRAY, Color.GRAY, Color.DKGRAY };

	public static void init() {
	}
}
