// Stand-in for cn.cmgame.sdk.util.ViewFactory, the carrier billing SDK's view factory. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; plain Android widgets, each carrying LinearLayout.LayoutParams.
package cn.cmgame.sdk.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cmgame.sdk.view.Layouts;
import cn.cmgame.sdk.view.StyledText;
import cn.cmgame.sdk.widget.LinkSpan;

public class ViewFactory {
	private static <T extends View> T fit(T view, boolean matchParent) {
		view.setLayoutParams(new LinearLayout.LayoutParams(
				matchParent ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return view;
	}

	private static <T extends TextView> T style(T view, String text, int foreground, float fontSize) {
		view.setText(text);
		view.setTextColor(foreground);
		view.setTextSize(fontSize);
		return fit(view, false);
	}

	public static LinearLayout createLayout(Context c, boolean vertical, boolean matchParent, int gravity,
			int padding) {
		LinearLayout l = fit(new LinearLayout(c), matchParent);
		l.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		l.setGravity(gravity);
		l.setPadding(padding, padding, padding, padding);
		return l;
	}

	public static LinearLayout createLine(Context c, boolean matchParent, int color, int size) {
		LinearLayout l = createLayout(c, false, matchParent, Gravity.CENTER, 0);
		l.setBackgroundColor(color);
		l.getLayoutParams().height = size;
		return l;
	}

	public static LinearLayout createLabelBox(Context c, String text, int padding, int strokeWidth, int fontSize,
			int foreground, int background) {
		LinearLayout l = createLayout(c, false, false, Gravity.CENTER, padding);
		GradientDrawable d = new GradientDrawable();
		d.setColor(background);
		d.setStroke(strokeWidth, foreground);
		l.setBackgroundDrawable(d);
		l.addView(createText(c, text, foreground, fontSize));
		return l;
	}

	public static LinearLayout createAlignedRow(Context c, Layouts.Alignment alignment, boolean matchParent,
			int marginWidth, View... views) {
		LinearLayout l = createLayout(c, false, matchParent, Gravity.CENTER_VERTICAL, 0);
		for (View v : views) {
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, alignment == Layouts.Alignment.ALIGN_LEFT ? 0 : 1);
			p.setMargins(marginWidth, 0, marginWidth, 0);
			l.addView(v, p);
		}
		return l;
	}

	public static Button createButton(Context c, boolean clip, String text, int foreground, int fontSize,
			float contentWidth, int padding) {
		Button b = style(new Button(c), text, foreground, fontSize);
		b.setPadding(padding, padding, padding, padding);
		return b;
	}

	public static CheckBox createCheckBox(Context c, String text, int foreground, int fontSize) {
		return style(new CheckBox(c), text, foreground, fontSize);
	}

	public static TextView createText(Context c, String text, int foreground, int fontSize) {
		return style(new TextView(c), text, foreground, fontSize);
	}

	public static TextView createClickableText(Context c, String text, int foreground, int fontSize,
			View.OnClickListener listener) {
		TextView t = createText(c, text, foreground, fontSize);
		t.setOnClickListener(listener);
		return t;
	}

	public static TextView createMultiLineText(Context c, String text, int foreground, int fontSize,
			String... more) {
		for (String s : more) {
			text += "\n" + s;
		}
		return createText(c, text, foreground, fontSize);
	}

	public static TextView createTextLines(Context c, String text, int fontSize, String... more) {
		return createMultiLineText(c, text, Color.BLACK, fontSize, more);
	}

	public static TextView createTextWithIcon(Context c, String text, Drawable icon, int foreground,
			int fontSize) {
		TextView t = createText(c, text, foreground, fontSize);
		t.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		return t;
	}

	/** text with {0}, {1}, ... replaced by the styled pieces; a LinkSpan piece is clickable. */
	public static TextView createStyledText(Context c, String text, int foreground, int fontSize,
			StyledText... pieces) {
		SpannableStringBuilder s = new SpannableStringBuilder(text);
		for (int i = 0; i < pieces.length; i++) {
			final StyledText piece = pieces[i];
			int at = s.toString().indexOf("{" + i + "}");
			if (at < 0) {
				continue;
			}
			s.replace(at, at + 3, piece.text);
			if (piece instanceof LinkSpan) {
				s.setSpan(new ClickableSpan() {
					public void onClick(View v) {
						((LinkSpan) piece).onClick(v);
					}
				}, at, at + piece.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		TextView t = createText(c, "", foreground, fontSize);
		t.setText(s);
		t.setMovementMethod(LinkMovementMethod.getInstance());
		return t;
	}

	public static EditText createInput(Context c, String hint, float width, int level, Drawable clear) {
		EditText e = fit(new EditText(c), true);
		e.setHint(hint);
		return e;
	}

	public static ScrollView createScrollView(Context c, float ratio) {
		return fit(new ScrollView(c), true);
	}
}
