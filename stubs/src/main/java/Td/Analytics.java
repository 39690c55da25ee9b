// Stand-in for the Td analytics wrapper the game reports tutorial and battle events to (an outside
// analytics SDK that no registry serves): it only logs the event.
package Td;

import android.util.Log;

public class Analytics {
	public static void onEvent(String event) {
		Log.i("Analytics", "event: " + event);
	}
}
