package melnovia.data;

import java.util.Map;

import melnovia.connect.PostCallBack;
import melnovia.connect.SenderIPTV;
import melnovia.util.DLOG;

/**
 * A report not yet delivered. Each one is kept in LBUserDefault under "anadata_" + serial, as its
 * URL and body on two lines, until del(serial); flush sends every kept report again.
 */
public class AnaData {
	private static final String PREFIX = "anadata_";
	public String serial, url, body;

	public AnaData(String serial, String url, String body) {
		this.serial = serial;
		this.url = url;
		this.body = body;
		LBUserDefault.putString(PREFIX + serial, url + "\n" + body);
	}

	public static void del(String serial) {
		LBUserDefault.remove(PREFIX + serial);
	}

	/**
	 * Queues every kept report again under its own serial; a delivered one is deleted.
	 */
	public static void flush() {
		for (Map.Entry<String, ?> e : LBUserDefault.getAll().entrySet()) {
			String record = String.valueOf(e.getValue());
			if (e.getKey().startsWith(PREFIX) && record.indexOf('\n') > 0) {
				new SenderIPTV().resend(record.substring(0, record.indexOf('\n')),
						e.getKey().substring(PREFIX.length()),
						record.substring(record.indexOf('\n') + 1), new PostCallBack() {
							public void onTimeOut() {
							}

							public void onException(Exception ex) {
								DLOG.pln("AnaData resend failed: " + ex);
							}

							public void onComplete(String serial) {
								del(serial);
							}
						});
			}
		}
	}
}
