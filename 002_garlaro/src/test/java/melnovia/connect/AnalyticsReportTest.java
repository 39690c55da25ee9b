/*
 * Runs LBAnalytics billing reports against a DataServer on the loopback address, named to the
 * sender through the lbanalytics.server property. Each test queues reports, then waits for
 * SenderIPTV.connet.httpQueue to empty before reading what the server recorded, so no assertion
 * runs ahead of the shared worker.
 */
package melnovia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dataserver.DataServer;
import melnovia.analytics.LBAnalytics;
import melnovia.data.AnaData;

/** Purchase reports from LBAnalytics reach the stand-in report server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>";
	/**
	 * Expected body for billingRequest("T1", "crystal", 1000, "5") after the init in setUp:
	 * gameid, version, sender and userid come from init, and rams comes from the fourth argument.
	 */
	private static final String BILLING = XML + "<msgtype>Billing</msgtype><transid>T1</transid>"
			+ "<gameid>GARLARO</gameid><version>2.0</version><userid>U7</userid><sender>S1</sender>"
			+ "<propname>crystal</propname><propprice>1000</propprice><rams>5</rams><longtime>N</longtime></request>";
	private DataServer server;

	/** The body received as report i, its time stamp as N. */
	private String body(int i) {
		// The send time varies, so its digits are masked: <longtime>123</longtime> becomes
		// <longtime>N</longtime>, which lets the body equal the constants.
		return server.getReports().get(i).body.replaceAll("<longtime>\\d+</longtime>", "<longtime>N</longtime>");
	}

	@Before
	public void setUp() throws Exception {
		LBAnalytics.init(RuntimeEnvironment.getApplication(), "GARLARO", "2.0", "S1", "U7");
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	private void use(int port) {
		// This is set after init, so the tests rely on the address being read when a report is
		// sent.
		System.setProperty("lbanalytics.server", "http://127.0.0.1:" + port);
	}

	/** Waits until the shared worker has sent (or failed) everything queued. */
	private static void drain() throws InterruptedException {
		// Polls at most 200 times, 50 ms apart, which is about 10 seconds, before the assertion
		// fails.
		for (int i = 0; i < 200 && !SenderIPTV.connet.httpQueue.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertTrue("queue not sent", SenderIPTV.connet.httpQueue.isEmpty());
	}

	@Test
	public void purchaseRequestAndResultReachTheServer() throws Exception {
		server = new DataServer(0, null);
		use(server.getPort());
		LBAnalytics.billingRequest("T1", "crystal", 1000, "5");
		LBAnalytics.billingResult("T1", 1, "ok");
		drain();

		assertEquals(2, server.getReports().size());
		assertEquals("Billing", server.getReports().get(0).msgType);
		assertEquals(BILLING, body(0));
		assertEquals("BillingResult", server.getReports().get(1).msgType);
		assertEquals(XML + "<msgtype>BillingResult</msgtype><transid>T1</transid><longtime>N</longtime>"
				+ "<billingresult>1</billingresult><billingmsg>ok</billingmsg></request>", body(1));
	}

	@Test
	public void failedSendIsKeptAndSentOnNextFlushOnly() throws Exception {
		int port;
		// Binding to port 0 on loopback takes a free port; closing the socket leaves it free, with
		// nothing listening, so the first send fails.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		use(port);
		LBAnalytics.billingRequest("T1", "crystal", 1000, "5");
		drain();

		server = new DataServer(port, null);
		// The report that failed earlier was kept; this flush sends it again, now to a listener.
		AnaData.flush();
		drain();
		assertEquals(1, server.getReports().size());
		assertEquals("Billing", server.getReports().get(0).msgType);
		assertEquals(BILLING, body(0));

		// A second flush must find nothing left to send.
		AnaData.flush();
		drain();
		assertEquals("a delivered report is not sent again", 1, server.getReports().size());
	}
}
