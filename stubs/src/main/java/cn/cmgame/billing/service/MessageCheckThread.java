// Stand-in for cn.cmgame.billing.service.MessageCheckThread, the carrier billing SDK's message
// check thread. These machines lack that SDK (no carrier servers, SMS charging or native library).
// Only the members the SDK copies call; it checks nothing.
package cn.cmgame.billing.service;

import android.content.Context;

public class MessageCheckThread extends Thread {
	public MessageCheckThread(Context context) {
	}
}
