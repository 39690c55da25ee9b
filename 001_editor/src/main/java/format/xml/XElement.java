/*
 * One spreadsheet row: its XLabels in column order, rendered as a message element, as an element
 * with Prograd tags or given tags, or as one JSON object.
 */
package format.xml;

import format.data.Bit;

import java.util.Vector;

public class XElement {
	private Vector<XLabel> xLabels;
	
	public XElement(){
		xLabels = new Vector<XLabel>();
	}
	/**
	 * ラベルを追加する。
	 * @param xLabel
	 */
	public void addXLabel(XLabel xLabel){
		xLabels.addElement(xLabel);
	}
	public XLabel elementAt(int index){
		return xLabels.elementAt(index);
	}
	public int length(){
		return xLabels.size();
	}
	/** ラベルが無いか、全ての値が空か否か */
	public boolean isEmpty(){
		for(int i=0;i<length();i++){
			if(elementAt(i).getValue().length() > 0){
				return false;
			}
		}
		return true;
	}
	/**
	 * XML形式に変換する。
	 * @return
	 */
	public String getContent() {
		StringBuffer sb = new StringBuffer("");
		sb.append("<" + Bit.XMLTAG + ">\r\n");
		for(int i=0;i<length();i++){
			sb.append(elementAt(i).getContent());
		}
		sb.append("</" + Bit.XMLTAG + ">\r\n");
		return sb.toString();
	}
	/**
	 * The row tag is the Prograd tag of Bit.XMLTAG, each label's tag that of its label.
	 */
	public String getProgradContent(Prograd p) {
		StringBuffer sb = new StringBuffer("");
		sb.append("<" + p.getProgradTag(Bit.XMLTAG) + ">\r\n");
		for(int i=0;i<length();i++){
			sb.append(elementAt(i).getProgradContent(p));
		}
		sb.append("</" + p.getProgradTag(Bit.XMLTAG) + ">\r\n");
		return sb.toString();
	}
	/**
	 * 指定したタグ名でXML形式に変換する。
	 * @param tag 行のタグ名
	 * @param labelTag 全ラベルのタグ名
	 * @return
	 */
	public String getProgradContent(String tag, String labelTag) {
		StringBuffer sb = new StringBuffer("");
		sb.append("<" + tag + ">\r\n");
		for(int i=0;i<length();i++){
			sb.append(elementAt(i).getProgradContent(labelTag));
		}
		sb.append("</" + tag + ">\r\n");
		return sb.toString();
	}
	/**
	 * "name": { members }, without a line end after the closing brace, as Xml adds the comma.
	 */
	public String getJsonContent(String name) {
		StringBuffer sb = new StringBuffer("");
		sb.append("            \"" + name + "\": {\r\n");
		for(int i=0;i<length();i++){
			sb.append("                " + elementAt(i).getJsonContent());
			if(i!=length()-1){
				sb.append(",");
			}
			sb.append("\r\n");
		}
		sb.append("            }");
		return sb.toString();
	}
}
