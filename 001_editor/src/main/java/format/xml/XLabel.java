/*
 * Holds one labelled value with its type and renders it as an XML element, a JSON member, or an
 * element whose tag comes from a Prograd instance; the Prograd passed at construction is consulted
 * once with the raw label before any rendering.
 */
package format.xml;

import format.util.Tools;

public class XLabel {
	private String value;
	private String type;
	private String label;
	/**
	 * コンストラクタ
	 * @param value
	 * @param type
	 * @param label
	 * @param prograd
	 */
	public XLabel(String value,String type,String label,Prograd prograd){
		this.value = value.trim();
		this.type = type.trim();
		this.label = Tools.filtration(label).trim();
		
		// The raw, unfiltered label is sent to prograd here and the returned tag is discarded, so
		// only the call's effect on prograd matters.
		prograd.getProgradTag(label);
	}
	/**
	 * typeを取得する。
	 * @return
	 */
	public String getType() {
		return type;
	}
	/**
	 * 値を取得する。
	 * @return
	 */
	public String getValue() {
		return value;
	}
	/**
	 * ラベルを取得する。
	 * @return
	 */
	public String getLabel(){
		return label;
	}
	/**
	 * 変数名を取得する。
	 * ラベルから使用できない文字を置き換えた文字列として生成する。
	 * @return
	 */
	public String getValName(){
		return Tools.replaceIllegal(label);
	}
	
	// XMLの変換
	/**
	 * XML形式に変換する。
	 * @return
	 */
	public String getContent() {
		StringBuffer sb = new StringBuffer("");
		sb.append("<" + label + ">");
		sb.append(value);
		sb.append("</" + label + ">\r\n");
		
		return sb.toString();
	}
	

	public String getJsonContent() {
		StringBuffer sb = new StringBuffer("");
		String token = "";// 文字列を上手くJsonで表現する為のtoken
		// String-like types are wrapped in quotes and all others are emitted bare: label hp with
		// value 10 gives "hp": 10 for int and "hp": "10" for String.
		switch(type){
		case "string":
		case "String":
		case "CCString":
			token = "\"";
		default:
			break;
		}
		sb.append("\"" + label + "\"" + ": " +token+value+token);
		return sb.toString();
	}
	/**
	 * {@link format.xml.Prograd Prograd}クラスを介し、
	 * プログラミング上に適したXML形式に変換する。
	 * @param p
	 * @return
	 */
	public String getProgradContent(Prograd p) {
		StringBuffer sb = new StringBuffer("");
		sb.append("<" + p.getProgradTag(label) + ">");
		sb.append(value);
		sb.append("</" + p.getProgradTag(label) + ">\r\n");
		
		return sb.toString();
	}
	/**
	 * 指定したタグ名でXML形式に変換する。
	 * @param tag
	 * @return
	 */
	public String getProgradContent(String tag) {
		StringBuffer sb = new StringBuffer("");
		sb.append("<" + tag + ">");
		sb.append(value);
		sb.append("</" + tag + ">\r\n");
		
		return sb.toString();
	}

	
}
