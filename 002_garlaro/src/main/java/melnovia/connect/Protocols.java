/*
 * One outgoing request: target URL, serial, callback, and either a fixed body given at
 * construction or a list of tag fragments added by write. getData prefers the fixed body;
 * otherwise it wraps the fragments in an XML declaration and a request element, as UTF-8 bytes.
 * toString and getProtocols always build that wrapped form from the fragments. The static getValue
 * helpers read one tag from a ContextString and remove it, so repeated calls walk through repeated
 * tags.
 */
package melnovia.connect;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import melnovia.simplexml.SXMLNode;
import melnovia.simplexml.SXMLRoot;
import melnovia.util.DLOG;

public class Protocols {
	public Vector<String> protocols = new Vector<String>();
	private String sData = null;
	private String msgType = null;
	protected String serial;
	public String serverURL;
	protected PostCallBack postCallBack;

	public Protocols(String serverURL, String serial, String cons, PostCallBack callback) {
		postCallBack = callback;
		this.serverURL = serverURL;
		this.serial = serial;
		sData = cons;
	}

	public Protocols(String serverURL, String serial, PostCallBack callback) {
		postCallBack = callback;
		this.serverURL = serverURL;
		this.serial = serial;
	}

	/**
	 * Tag names are lowercased; for example, write("propName", "x") adds <propname>x</propname>.
	 */
	public void write(String key, String value) {
		protocols.addElement("<" + key.toLowerCase() + ">" + value + "</"
				+ key.toLowerCase() + ">");
	}

	public void write(SXMLRoot values) {
		DLOG.pln("Protocols write start--------------");
		// msgtype is recorded first. Every child of values, msgtype included, then becomes one
		// fragment, in order.
		msgType = values.getValueByTag("msgtype");
		DLOG.pln(getMsgType());
		for (int i = 0; i < values.size(); i++) {
			SXMLNode sxn = values.childAt(i);
			write(sxn.getTag(), sxn.getValue());
			DLOG.pln(sxn.getTag()+"      "+sxn.getValue());
		}
		DLOG.pln("Protocols write end--------------");
	}

	public byte[] getData() {
		// A body passed to the four-argument constructor wins. Fragments added with write are then
		// ignored by getData but still appear in toString.
		if(sData == null){
			StringBuffer strbuff = new StringBuffer();
			strbuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
					.append("<request>");
	
			for (int i = 0; i < protocols.size(); i++) {
				strbuff.append(protocols.elementAt(i).toString());
			}
			strbuff.append("</request>");
			try {
				return strbuff.toString().getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}
		try {
			return sData.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	public String toString() {
		StringBuffer strbuff = new StringBuffer();
		strbuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(
				"<request>");

		for (int i = 0; i < protocols.size(); i++) {
			strbuff.append(protocols.elementAt(i).toString());
		}
		strbuff.append("</request>");
		return strbuff.toString();
	}

	public String getProtocols() {
		StringBuffer strbuff = new StringBuffer();
		strbuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(
				"<request>");

		for (int i = 0; i < protocols.size(); i++) {
			strbuff.append(protocols.elementAt(i).toString());
		}
		strbuff.append("</request>");
		return strbuff.toString();
	}

	/**
	 * Returns the text between the first lowercased <key> and the first </key>, then cuts that
	 * whole element out of context.text. For example, key "A" with text "<a>1</a><a>2</a>" returns
	 * "1" and leaves "<a>2</a>". If the opening tag is absent it returns "" and leaves the text
	 * unchanged; a missing closing tag makes substring throw.
	 */
	public static String getValue(String key, ContextString context) {
		String value = "";
		String key1 = "<" + key.toLowerCase() + ">";
		String key2 = "</" + key.toLowerCase() + ">";
		if (context.text.indexOf(key1) >= 0) {
			int p1 = context.text.indexOf(key1) + key1.length(), // 开始标签后面的下一个位置
			p2 = context.text.indexOf(key2);

			value = context.text.substring(p1, p2);

			p1 = context.text.indexOf(key1);
			p2 = context.text.indexOf(key2) + key2.length();
			context.text = context.text.substring(0, context.text.indexOf(key1))
					+ context.text.substring(p2);
		}
		return value;
	}

	/**
	 * Same as getValue, but matches the key's case exactly, so <A> and <a> count as different
	 * tags.
	 */
	public static String getValueKeepCase(String key, ContextString context) {
		String value = "";
		String key1 = "<" + key + ">";
		String key2 = "</" + key + ">";
		if (context.text.indexOf(key1) >= 0) {
			int p1 = context.text.indexOf(key1) + key1.length(), // 开始标签后面的下一个位置
			p2 = context.text.indexOf(key2);

			value = context.text.substring(p1, p2);

			p1 = context.text.indexOf(key1);
			p2 = context.text.indexOf(key2) + key2.length();
			context.text = context.text.substring(0, context.text.indexOf(key1))
					+ context.text.substring(p2);
		}
		return value;
	}

	public String getMsgType() {
		return msgType;
	}
}
