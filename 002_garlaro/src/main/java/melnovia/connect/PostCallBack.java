/*
 * Callbacks that HttpConnet uses to report the outcome of a send; onComplete receives the item's
 * serial.
 */
package melnovia.connect;

public interface PostCallBack {
	void onTimeOut();
	void onException(Exception e);
	void onComplete(String serial);
}
