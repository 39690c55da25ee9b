/*
 * Background sender whose one worker thread polls a queue of Protocols every 100 ms. It posts each
 * item to its server URL over HTTP and reports the result through the item's PostCallBack.
 * addConnet records the item in AnaData, then enqueues it. run takes the head item, sends it
 * unless the URL contains .png, .jpg or .txt, and then removes it. lock is cleared while a send
 * runs; close stops the loop after its current pass.
 */
package melnovia.connect;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import melnovia.data.AnaData;
import melnovia.util.DLOG;
import melnovia.util.DataUtil;

public class HttpConnet implements Runnable {
	public static final int CON_TYPE_DRCT = 0, CON_TYPE_AGENT = 1,
			CON_TYPE_SOCKET = 2;
	public int conType;
	public boolean alive;
	public Vector<Protocols> httpQueue = new Vector<Protocols>();
	public SenderIPTV httpListener;
	public HttpURLConnection hcon;
	public DataOutputStream dos = null;
	public DataInputStream dis = null;
	public boolean lock = true;
	public boolean ConnetNot;

	/**
	 * The thread starts inside the constructor, so the worker can run before the caller has set
	 * fields such as conType.
	 */
	public HttpConnet(SenderIPTV gd) {
		httpListener = gd;
		new Thread(this).start();

	}

	public void setConType(int type) {
		conType = type;
	}

	/**
	 * The AnaData record is made before queuing, so it exists even if the item is later skipped or
	 * fails.
	 */
	public void addConnet(Protocols pt) {
		new AnaData(pt.serial,pt.serverURL,pt.toString());
		httpQueue.addElement(pt);
	}

	@Override
	public void run() {
		alive = true;
		while (alive) {
			try {
				// Only the head item is handled per pass, so the queue drains at most one item per
				// 100 ms wait plus the time of the send.
				if (httpQueue.size() > 0 && lock) {
					Protocols pt = httpQueue.elementAt(0);

					if(pt.serverURL.indexOf(".png")<0
							&&pt.serverURL.indexOf(".jpg")<0
							&&pt.serverURL.indexOf(".txt")<0){
						sendPT(pt);
					}
					// The item is removed whether it was sent, skipped or failed; nothing is
					// queued again.
					httpQueue.removeElementAt(0);

				}

				// wait requires holding this object's monitor; with its 100 ms timeout it sets the
				// poll interval.
				synchronized (this) {
					wait(100);
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void sendPT(Protocols pt) {
		lock = false;

		// Allows one attempt. The first pass takes the counter from 1 to 0 and sends; after an
		// exception, the continue takes it to -1, which sets ConnetNot and breaks.
		int num_reConnect = 1;
		while (true) {
			byte[] sendData = pt.getData();
			try {
				if (--num_reConnect < 0) {
					ConnetNot = true;
					break;
				}
				String data;
				
				data = DataUtil.pack(pt);
				URL url = new URL(pt.serverURL);
				hcon = (HttpURLConnection) url.openConnection();
				hcon.setRequestProperty("Connection", "Keep-Alive");
				 hcon.setRequestProperty("Content-Type", "text/xml");
				 hcon.setRequestProperty("Content-Length", String
						 .valueOf(sendData.length));
				hcon.setRequestMethod("POST");
				hcon.setRequestMethod("GET");
				hcon.setConnectTimeout(30 * 1000);
				hcon.setReadTimeout(10 * 1000);
				hcon.setDoInput(true);
				hcon.setDoOutput(true);
				hcon.setUseCaches(false);

				hcon.setInstanceFollowRedirects(false);
				hcon.setRequestProperty("content-length", "" + data.getBytes().length); 
				hcon.connect();
				DLOG.pln("HttpConnect SendPT: serverURL = " + pt.serverURL);
				DLOG.pln("HttpConnect SendPT: content = " + pt.toString());

				dos = new DataOutputStream(hcon.getOutputStream());
				DLOG.pln("HttpConnect SendPT: data = " + data + "        \n" + data.length());
				DLOG.pln("HttpConnect SendPT: data = " + data + "        \n" + data.length());
				dos.write(data.getBytes("utf-8"));
				dos.close();

				// Only HTTP 200 with a non-empty body calls onComplete. An empty body or any other
				// status calls onException, and both paths then leave the loop by break.
				if (hcon.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// 成功的情况
					
					dis = new DataInputStream(hcon.getInputStream());

					int current;

					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					while ((current = dis.read()) != -1) {
						baos.write((byte) current);
						DLOG.pln(current+"");
					}
					
					String context;
					context = new String(baos.toByteArray(),"utf-8");
					if (context != null
							&& !context.equalsIgnoreCase("")) {
						DLOG.pln("HttpConnect SendPT: 返回="
								+ context);

						
						if(context.length()>0){
							pt.postCallBack.onComplete(pt.serial);
						}
						break;
					} else { // 如果postdata返回值没有result的情况
						DLOG.pln("HttpConnect SendPT: 没有返回值");

						pt.postCallBack.onException(new Exception(
								"NO RESULT CODE"));
					}

				} else {
					// 失败的情况
					pt.postCallBack.onException(new Exception("NET ERROR"));
				}

				break;
			} catch (Exception e) {
				pt.postCallBack.onException(e);
				e.printStackTrace();
				// The exception is already reported through onException; the retry is bounded by
				// num_reConnect, and finally closes the streams before the next pass.
				continue;
			} finally {
				closeConnect();
			}
			

		}
		// lock is restored only here, after the loop has ended by break on every path.
		lock = true;

	}

	/**
	 * Closes the input, the output and the connection, nulling each so a later call skips it;
	 * errors while closing are ignored.
	 */
	private void closeConnect() {
		try {
			if (dis != null) {
				dis.close();
				dis = null;
			}
			if (dos != null) {
				dos.close();
				dos = null;
			}
			if (hcon != null) {
				hcon.disconnect();
				hcon = null;
			}

		} catch (Exception ex) {
		}
	}

	public void close() {
		alive = false;
	}

}
