// Stand-in for cn.cmgame.sdk.view.Layouts, the carrier billing SDK's row alignments. These machines
// lack that SDK (no carrier servers, SMS charging or native library). Only the members the SDK
// copies call.
package cn.cmgame.sdk.view;

public class Layouts {
	public enum Alignment {
		ALIGN_LEFT, ALIGN_ENDS_BOTH, ALIGN_SPREAD
	}
}
