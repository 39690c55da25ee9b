// Stand-in for cn.cmgame.sdk.util.XmlParser, the carrier billing SDK's XML parser (also stands for
// DataSerializer.serialize, as toXml). These machines lack that SDK (no carrier servers, SMS
// charging or native library). Only the members the SDK copies call; it reads and writes plain XML.
package cn.cmgame.sdk.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlParser {
	/** The tree of xml, or null when xml is null or empty; throws IllegalArgumentException when it is not XML. */
	public static XmlNode parse(String xml) {
		if (xml == null || xml.trim().length() == 0) {
			return null;
		}
		try {
			return toNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement());
		} catch (Exception e) {
			throw new IllegalArgumentException("Not XML: " + xml, e);
		}
	}

	private static XmlNode toNode(Element e) {
		XmlNode node = new XmlNode(e.getTagName());
		StringBuilder text = new StringBuilder();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				node.getChildren().add(toNode((Element) n));
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(n.getNodeValue());
			}
		}
		node.setText(text.toString().trim());
		return node;
	}

	/** The node as XML, with an XML declaration when header is true. */
	public static String toXml(XmlNode node, boolean header) {
		StringBuilder s = new StringBuilder(header ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" : "");
		append(s, node);
		return s.toString();
	}

	private static void append(StringBuilder s, XmlNode node) {
		s.append('<').append(node.getName()).append('>');
		if (node.isLeaf()) {
			s.append(String.valueOf(node.getText()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		for (XmlNode child : node.getChildren()) {
			append(s, child);
		}
		s.append("</").append(node.getName()).append('>');
	}
}
