// Stand-in for TalkingData's game analytics item class (com.tendcloud.tenddata.TDGAItem, an outside
// SDK that no registry serves): it only logs the purchase report.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	public static void onPurchase(String item, int number, int price) {
		Log.i("TDGAItem", "purchase: " + item + " x" + number + " for " + price);
	}
}
