// Stand-in for cn.cmgame.sdk.view.StyledText, the carrier billing SDK's styled piece of text. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it holds the text.
package cn.cmgame.sdk.view;

public class StyledText {
	public final String text;

	public StyledText(String text) {
		this.text = text;
	}
}
