/*
 * Holds one child element's tag and text and writes them as <tag>text</tag>, which SXMLRoot
 * appends in order.
 */
package melnovia.simplexml;

/**
 * One element: a tag and its text.
 */
public class SXMLNode {
	private String tag;
	private String value;

	public SXMLNode(String tag, String value) {
		this.tag = tag;
		this.value = value;
	}

	public String getTag() {
		return tag;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return "<" + tag + ">" + value + "</" + tag + ">";
	}
}
