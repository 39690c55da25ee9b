package melnovia.simplexml;

import java.util.Vector;

/**
 * A root element holding a flat list of child elements in the order they were put.
 */
public class SXMLRoot {
	private String tag;
	private Vector<SXMLNode> nodes = new Vector<SXMLNode>();

	public SXMLRoot(String tag) {
		this.tag = tag;
	}

	/**
	 * Adds a child element whose text is String.valueOf(value).
	 */
	public void put(String tag, Object value) {
		nodes.addElement(new SXMLNode(tag, String.valueOf(value)));
	}

	/**
	 * The text of the first child with this tag, or null.
	 */
	public String getValueByTag(String tag) {
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.elementAt(i).getTag().equals(tag)) {
				return nodes.elementAt(i).getValue();
			}
		}
		return null;
	}

	public int size() {
		return nodes.size();
	}

	public SXMLNode childAt(int i) {
		return nodes.elementAt(i);
	}

	public String toString() {
		StringBuffer strbuff = new StringBuffer("<" + tag + ">");
		for (int i = 0; i < nodes.size(); i++) {
			strbuff.append(nodes.elementAt(i));
		}
		return strbuff.append("</" + tag + ">").toString();
	}
}
