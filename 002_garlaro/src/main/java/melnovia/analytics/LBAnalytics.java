/*
 * Static reporter that turns billing, recharge and consume events into SXMLRoot request records.
 * Each record is posted at once through a new SenderIPTV, and the completion callback passes the
 * serial on to AnaData.del. init stores the context and the identity values that most records
 * carry, and starts a timer that calls AnaData.flush periodically. Events sent before init carry
 * the default identity.
 */
package melnovia.analytics;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

import melnovia.connect.PostCallBack;
import melnovia.connect.SenderIPTV;
import melnovia.data.AnaData;
import melnovia.data.LBUserDefault;
import melnovia.simplexml.SXMLRoot;
import melnovia.util.DLOG;

/**
 * Static event reporter. The defaults below hold until init replaces them, and every event is
 * posted to one report server, which the system property lbanalytics.server names; unset, it
 * is stubs' DataServer on this machine, http://127.0.0.1:23030.
 */
public class LBAnalytics {
	private static Context context;
	/**
	 * Identity values copied into most outgoing records; billingResult records carry none of them,
	 * and only billingRequest adds VERSION.
	 */
	private static String GAMEID = "TESTANALYTICS",
			VERSION = "1.0", USERID = "WAK", SENDER = "EMU";

	public static void init(Context c, String gameID, String version,
			String sender, String userID) {
		context = c;
		LBUserDefault.setContext(context);
		
		setGAMEID(gameID);
		setVERSION(version);
		setSENDER(sender);
		setUSERID(userID);

		// First flush runs after 60000 ms, then every 0x493E0 ms, which is 300000 ms or five
		// minutes. Each init call starts another timer thread, so init is meant to run once.
		new Timer().scheduleAtFixedRate(new TimerTask() {
			public void run() {
				AnaData.flush();
			}

		}, 60000, 0x493E0);

	}

	public static void billingResult(String serial, int billingResult, String billingMsg) {
		SXMLRoot values = new SXMLRoot("request");

		values.put("msgtype", "BillingResult");
		values.put("transid", serial);
		// Timestamp in milliseconds since the epoch, taken when the record is built rather than
		// when it is sent.
		values.put("longtime", System.currentTimeMillis());
		values.put("billingresult", billingResult);
		values.put("billingmsg", billingMsg);
		putEvent(values);
	}
	public static void RechargeLog(
	int feeCode){
		SXMLRoot values = new SXMLRoot("request");

		values.put("msgtype", "RechargeLog");
		values.put("sender", getSENDER());
		values.put("userid", getUSERID());
		values.put("gameid", getGAMEID());
		values.put("feecode", feeCode);
		
		putEvent(values);
	}
	public static void billingRequest(String serial, String propName, int priHDNum, String RMBPrice) {

		SXMLRoot values = new SXMLRoot("request");

		values.put("msgtype", "Billing");
		values.put("transid", serial);
		values.put("gameid", getGAMEID());
		values.put("version", getVERSION());
		values.put("userid", getUSERID());
		values.put("sender", getSENDER());
		values.put("propName", propName);
		values.put("propprice", priHDNum);
		values.put("rams", RMBPrice);
		values.put("longtime", System.currentTimeMillis());
		DLOG.pln(values);
		putEvent(values);

	}
	public static void ConsumeNotifyLog(
	String consumeId, 
	int feeCode, 
	String reason, 
	int coinlocal, 
	String memo, 
	String userIp){
		SXMLRoot values = new SXMLRoot("request");

		values.put("msgtype", "ConsumeNotifyLog");
		values.put("sender", getSENDER());
		values.put("userid", getUSERID());
		values.put("gameid", getGAMEID());
		values.put("consumeid", consumeId);
		values.put("feecode", feeCode);
		values.put("reason", reason);
		values.put("coinlocal", coinlocal);
		values.put("memo", memo);
		values.put("userip", userIp);
		DLOG.pln(values);
		putEvent(values);

	}

	private static void putEvent(SXMLRoot data) {

		SenderIPTV sender = new SenderIPTV();
		// The msgtype value also becomes the msgType query parameter. For example, billingRequest
		// posts to the server base followed by /dataserver.jsp?msgType=Billing.
		final String serial = data.getValueByTag("msgtype");

		String url = System.getProperty("lbanalytics.server", "http://127.0.0.1:23030") + "/dataserver.jsp?msgType="
				+ serial;
		sender.send(url, data, new PostCallBack() {

			// onTimeOut and onException only log; a failed event is not retried here.
			public void onTimeOut() {
				DLOG.pln("------------onTimeOut");
			}

			public void onException(Exception e) {
				DLOG.pln("------------onException\n" + e);
			}

			// The serial given to onComplete is passed to AnaData.del.
			public void onComplete(String serial) {
				DLOG.pln("------------onComplete");
				AnaData.del(serial);
			}

		});

	}

	public static String getUSERID() {
		return USERID;
	}

	public static void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	public static String getVERSION() {
		return VERSION;
	}

	public static void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public static String getSENDER() {
		return SENDER;
	}

	public static void setSENDER(String sENDER) {
		SENDER = sENDER;
	}

	public static String getGAMEID() {
		return GAMEID;
	}

	public static void setGAMEID(String gAMEID) {
		GAMEID = gAMEID;
	}
}
