// Stand-in for cn.cmgame.sdk.util.XmlNode, the carrier billing SDK's XML tree node
// (BillingCompactView's DataNode is this class). These machines lack that SDK (no carrier servers,
// SMS charging or native library). Only the members the SDK copies call; it is a plain tree of
// named nodes.
package cn.cmgame.sdk.util;

import java.util.ArrayList;
import java.util.List;

public class XmlNode {
	private final String name;
	private String text = "";
	private final List<XmlNode> children = new ArrayList<XmlNode>();

	public XmlNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** The text of the first child named key, or null. */
	public String get(String key) {
		XmlNode child = getChild(key);
		return child == null ? null : child.text;
	}

	public void set(String key, String value) {
		XmlNode child = getChild(key);
		if (child == null) {
			child = new XmlNode(key);
			children.add(child);
		}
		child.text = value;
	}

	public XmlNode getChild(String key) {
		for (XmlNode child : children) {
			if (child.name.equals(key)) {
				return child;
			}
		}
		return null;
	}

	public List<XmlNode> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}
}
