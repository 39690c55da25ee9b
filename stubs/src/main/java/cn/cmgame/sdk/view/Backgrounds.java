// Stand-in for cn.cmgame.sdk.view.Backgrounds, the carrier billing SDK's backgrounds. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; a plain rounded box of one colour.
package cn.cmgame.sdk.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class Backgrounds {
	public static Drawable create(int radius) {
		GradientDrawable d = new GradientDrawable();
		d.setCornerRadius(radius);
		d.setColor(Color.LTGRAY);
		return d;
	}
}
