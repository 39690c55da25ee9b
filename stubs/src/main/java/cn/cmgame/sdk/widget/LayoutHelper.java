// Stand-in for cn.cmgame.sdk.widget.LayoutHelper, the carrier billing SDK's row alignments. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; they are those of cn.cmgame.sdk.view.Layouts.
package cn.cmgame.sdk.widget;

import cn.cmgame.sdk.view.Layouts;

public class LayoutHelper {
	public static class Align {
		public static final Layouts.Alignment ALIGN_LEFT = Layouts.Alignment.ALIGN_LEFT;
		public static final Layouts.Alignment ALIGN_ENDS_BOTH = Layouts.Alignment.ALIGN_ENDS_BOTH;
	}
}
