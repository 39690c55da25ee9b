package melnovia.connect;

import melnovia.simplexml.SXMLRoot;

/**
 * Posts reports. Every sender shares one HttpConnet, whose worker sends the queue in order.
 */
public class SenderIPTV {
	static HttpConnet connet;
	private static int count;

	/**
	 * Queues data as an XML request to url under a new serial, which the callback's onComplete
	 * gets back. HttpConnet keeps it in AnaData until then.
	 */
	public void send(String url, SXMLRoot data, PostCallBack callBack) {
		Protocols pt = new Protocols(url, nextSerial(), callBack);
		pt.write(data);
		connet(this).addConnet(pt);
	}

	/**
	 * Queues a kept body again under its serial, unless a request with that serial is still
	 * queued or being sent.
	 */
	public void resend(String url, String serial, String body, PostCallBack callBack) {
		HttpConnet c = connet(this);
		synchronized (c.httpQueue) {
			for (Protocols pt : c.httpQueue) {
				if (pt.serial.equals(serial)) {
					return;
				}
			}
			c.httpQueue.addElement(new Protocols(url, serial, body, callBack));
		}
	}

	private static synchronized HttpConnet connet(SenderIPTV sender) {
		if (connet == null) {
			connet = new HttpConnet(sender);
		}
		return connet;
	}

	private static synchronized String nextSerial() {
		return System.currentTimeMillis() + "_" + (++count);
	}
}
