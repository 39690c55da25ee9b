// Stand-in for cn.cmgame.sdk.widget.LinkSpan, the carrier billing SDK's clickable piece of text.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; ViewFactory.createStyledText makes it clickable.
package cn.cmgame.sdk.widget;

import android.view.View;

import cn.cmgame.sdk.view.StyledText;

public abstract class LinkSpan extends StyledText {
	public LinkSpan(String text) {
		super(text);
	}

	public abstract void onClick(View view);
}
