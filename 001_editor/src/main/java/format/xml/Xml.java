/*
 * Collects XElement rows under one name and serialises them as plain XML, Prograd-tagged XML, XML
 * with every tag set to a, JSON, or a C++ header and source pair for a cocos2d Node subclass. The
 * shared prograd object is created in the constructor, used for the root tag and passed to every
 * element, so all Prograd output shares one tag mapping. The C++ generators take their fields only
 * from the first element, reading each XLabel's getValName and getType, and translate the type
 * strings through small switch helpers.
 */
package format.xml;

import format.util.Tools;

import java.util.Vector;

/**
 * xml変換クラス
 * <p>
 * 
 * 使用方法<br>
 * 複数の並び順を成すラベルが付けられたXMLファイルの情報を格納した
 * {@link format.xml.XElement XElement} の情報を
 * {@code addXElements(XElement xElement) メソッド}で追加する。
 * </p>
 * XML形式の出力には{@code getContent()}を、
 * プログラミングに適した形式には{@code getProgradContent()}を使用する。
 */
public class Xml {
	/**
	 * Rows are kept in insertion order; elementAt and length index into this vector directly.
	 */
	private Vector<XElement> xElements;
	private String xmlName;
	public Prograd prograd;
	
	/**
	 * コンストラクタ
	 * @param xmlName {@code String} xmlのラベル。
	 */
	public Xml(String xmlName){
		this.xmlName = Tools.filtration(xmlName);
		prograd = new Prograd();
		
		// The raw name, not the filtered xmlName, is sent to prograd, and the Prograd rendering
		// methods later look up that same raw name.
		prograd.getProgradTag(xmlName);
		
		xElements = new Vector<XElement>();
	}
	/**
	 * 要素を追加する。
	 * @param xElement
	 */
	public void addXElements(XElement xElement){
		xElements.addElement(xElement);
	}
	/**
	 * 指定するIndexの情報を取得する。
	 * @param index
	 * @return
	 */
	public XElement elementAt(int index){
		return xElements.elementAt(index);
	}
	/**
	 * 位置名を取得する。
	 * @return
	 */
	public String getName(){
		return xmlName;
	}
	/**
	 * 位置名を取得する。<BR>
	 * ラベルから使用できない文字を置き換えた文字列として生成する。
	 * @return
	 */
	public String getValName(){
		return Tools.replaceIllegal(xmlName);
	}
	/**
	 * 長さを取得する。
	 * @return
	 */
	public int length(){
		return xElements.size();
	}
	/**
	 * XML形式に変換し、表記する。
	 * @return
	 */
	public String getContent() {
		StringBuffer sb = new StringBuffer("");
		sb.append("<?xml version=\"1.0\"?>\r\n");
		sb.append("\r\n");
		sb.append("<messages>\r\n");


		// Each element renders its own lines, and the root is always messages whatever xmlName
		// holds.
		for(int i=0;i< length();i++){
			sb.append(elementAt(i).getContent());
		}
		sb.append("</messages>\r\n");
		return sb.toString();
	}
	/**
	 * {@link format.xml.Prograd Prograd}クラスを介し、
	 * プログラミングに適した形式のXMLに変換し、表記する。
	 * @return
	 */
	public String getProgradContent() {
		StringBuffer sb = new StringBuffer("");
		sb.append("<?xml version=\"1.0\"?>\r\n");
		sb.append("\r\n");
		sb.append("<" + prograd.getProgradTag(xmlName) + ">\r\n");


		for(int i=0;i< length();i++){
			sb.append(elementAt(i).getProgradContent(prograd));
		}
		sb.append("</" + prograd.getProgradTag(xmlName) + ">\r\n");
		return sb.toString();
	}
	
	public String getJsonCode() {
		StringBuffer sb = new StringBuffer("");
		sb.append("{\r\n");
		sb.append("    \"entities\": [ \r\n");
		sb.append("        {\r\n");
		
		// A comma follows every entry except the last: with three elements, entries 0 and 1 get
		// one and entry 2 does not.
		for(int i=0;i<length();i++){
			sb.append(elementAt(i).getJsonContent("entity"));
			if(i!=length()-1){
				sb.append(",");
			}
			sb.append("\r\n");
		}
		
		
		sb.append("        }\r\n");
		sb.append("    ]\r\n");
		sb.append("}\r\n");
		return sb.toString();
	}
	
	/**
	 * Produces the same text as getProgradContent, with the root tag and per-element tags taken
	 * from the shared prograd.
	 */
	public String getProgradJsonCodeContent() {
		StringBuffer sb = new StringBuffer("");
		sb.append("<?xml version=\"1.0\"?>\r\n");
		sb.append("\r\n");
		sb.append("<" + prograd.getProgradTag(xmlName) + ">\r\n");


		for(int i=0;i< length();i++){
			sb.append(elementAt(i).getProgradContent(prograd));
		}
		sb.append("</" + prograd.getProgradTag(xmlName) + ">\r\n");
		return sb.toString();
	}

	/**
	 * 全データタグ名をaにして
	 * プログラミングに適した形式のXMLに変換し、表記する。
	 * @return
	 */
	public String getAContent() {
		StringBuffer sb = new StringBuffer("");
		sb.append("<?xml version=\"1.0\"?>\r\n");
		sb.append("\r\n");
		sb.append("<a>\r\n");


		for(int i=0;i< length();i++){
			// Both arguments are a, and the root is likewise fixed to a regardless of xmlName.
			sb.append(elementAt(i).getProgradContent("a","a"));
		}
		sb.append("</a>\r\n");
		return sb.toString();
	}
	/**
	 * 変数名に変換する。 
	 * 先頭だけ小文字に変換する。
	 * @param objectName
	 * @return
	 */
	private String[] getVarName(String[] objectName){
		String[] ret = new String[objectName.length];
		
		for(int i = 0;i<objectName.length;i++){
			ret[i] = toLowerCaseFirstOne(objectName[i]);
		}
		
		return ret;
	}
	/**
	 * メソッド内の変数名に変換する。 
	 * 先頭だけ小文字に変換する。
	 * @param objectName
	 * @return
	 */
	private String[] getVarNameInMethod(String[] objectName){
		String[] ret = new String[objectName.length];
		
		for(int i = 0;i<objectName.length;i++){
			ret[i] = toLowerCaseFirstOne(objectName[i]);
		}
		
		return ret;
	}
	/** 空か否か */
	public boolean isEmpty(){

		// Empty means no rows, or a first row that reports itself empty; later rows are not
		// checked.
		if(xElements == null){
			return true;
		}
		
		if(length() == 0){
			return true;
		}
		
		return elementAt(0).isEmpty();

	}
	
	/**
	 * 先頭の英字を小文字に変換する。
	 * @param s
	 * @return {@code String} 先頭の英字が小文字になった文字列。
	 */
	public static String toLowerCaseFirstOne(String s){
		String ret = "";
		// An empty string makes charAt throw, which is caught and printed, so the result is "_"; a
		// null input likewise becomes "_null".
		try{
			if(Character.isLowerCase(s.charAt(0))){
				ret = s;
			}else{
				ret = Character.toLowerCase(s.charAt(0)) + s.substring(1);
			}
		}catch(Exception ex){
			System.err.println(ex);
			ret = "_"+s;
		}
		
		return ret;
	}
	/**
	 * 先頭の英字を大文字に変換する。
	 * @param s
	 * @return {@code String} 先頭の英字が大文字になった文字列。
	 */
	public static String toUpperCaseFirstOne(String s){
		// Unlike toLowerCaseFirstOne, an empty or null input is not caught here and the exception
		// reaches the caller.
		if(Character.isUpperCase(s.charAt(0))){
			return s;
		}
		else{
			return Character.toUpperCase(s.charAt(0)) + s.substring(1);
		}
	}
	
	public String getCClassCode() {
		// cppソース生成
		StringBuffer sb = new StringBuffer("");

		
		sb.append("#include <" + getValName() + ".h>\r\n");

		
		if(!isEmpty()){
			XElement xElement = elementAt(0);
			
			String[] objectName = new String[xElement.length()];
			String[] objectType = new String[xElement.length()];
			for(int i = 0;i<objectName.length;i++){
				// 変数名の作成
				objectName[i] = xElement.elementAt(i).getValName();
				objectType[i] = xElement.elementAt(i).getType();
			}
			// getVarName and getVarNameInMethod both lower only the first character, so varName
			// and objectName end up equal; a label valName Score yields field score, setter
			// setscore and getter getscore.
			String[] varName = getVarName(objectName);
			objectName = getVarNameInMethod(objectName);
			
			
			for(int i = 0;i<objectType.length;i++){
				// For a string field named name this emits a setter taking const char * name
				// whose body stores new CCString(name), while the getter returns CCString *.
				sb.append("void " + getValName() + "::set" + objectName[i] + "(" + getArgumentType(objectType[i]) + " " + varName[i] + ")\r\n{\r\n");
				sb.append("    this->" + varName[i] + " = "  + getSetterLine(objectType[i],varName[i]) + ";\r\n");
				sb.append("}\r\n");
				sb.append("\r\n");
				
				sb.append(getDimType(objectType[i])+" " + getValName() + "::get" + objectName[i].trim() + "()\r\n{\r\n");
				sb.append("    return " + varName[i] + ";\r\n");
				sb.append("}\r\n");
				sb.append("\r\n");
			}
			
			sb.append("void " + getValName() + "::puts()\r\n{\r\n");
			
			for(int i = 0;i<objectName.length;i++){
				// Each line logs through the getter with a printf symbol from getTypeSym; a string
				// field name becomes CCLOG("name = %s",getname()->getCString());.
				sb.append("    CCLOG(\""+ varName[i] + " = " + getTypeSym(objectType[i]) + "\",get" + getOutLine(objectType[i],objectName[i]) + "()" + ");\r\n");
				
			}
			sb.append("}\r\n");
			
			
			sb.append("void " + getValName() + "::toInstance(const rapidjson::Value &jsonValue)\r\n{\r\n");
			sb.append("    const rapidjson::Value &valueEnt = jsonValue;\r\n");
			// hasString makes the temporary s appear only before the first string field, since a
			// second declaration in the same C++ block would not compile.
			boolean hasString = false;
			for(int i = 0;i<objectName.length;i++){
				switch(objectType[i]){
				case "string":
				case "String":
				case "CCString":
					// 一時変数sは一度だけ宣言する
					if(!hasString){
						sb.append("    string s;\r\n");
						hasString = true;
					}
					
					// String fields are read from the JSON member keyed by the label (the JSON's key)
					// into s and passed on as a C string; other types go straight from the
					// matching Get call into the setter.
					sb.append("    s = valueEnt[\"" + xElement.elementAt(i).getLabel() + "\"].Get" + getJsonTypeDef(objectType[i]) + ";\r\n");
					sb.append("    set" + objectName[i] + "(s.c_str());\r\n");
					break;
				default:
				    sb.append("    set" + objectName[i] + "(valueEnt[\"" + xElement.elementAt(i).getLabel() + "\"].Get" + getJsonTypeDef(objectType[i])+ ");\r\n");
					break;
				}
			}
			
			sb.append("}\r\n\r\n");
		}

		
		
		return sb.toString();
	}
	
	private String getSetterLine(String type, String name) {

		// Only string-like types are wrapped, so the stored member becomes a CCString object that
		// new leaves retained, not autoreleased; other values are assigned as given.
		switch(type){
		case "string":
		case "String":
		case "CCString":
			return " new CCString(" + name + ")";
		default:
			break;
		}
		
		return name;
	}
	private String getOutLine(String type, String name) {
		switch(type){
		case "string":
		case "String":
		case "CCString":
			return name + "()->getCString";
		default:
			break;
		}
		
		return name;
	}
	/**
	 * String-like types become const char * parameters; any other type string is copied verbatim
	 * into the C++ signature.
	 */
	private String getArgumentType(String string) {
		switch(string){
		case "string":
		case "String":
		case "CCString":
			return "const char *";
		default:
			break;
		}
		return string;
	}
	/**
	 * Types not listed fall back to %s; bool is printed as a number, as printf promotes it to int.
	 */
	private String getTypeSym(String string) {
		switch(string){
		case "int":
		case "Int":
		case "bool":
		case "boolean":
			return "%d";
		case "string":
		case "String":
		case "CCString":
			return "%s";
		case "float":
		case "double":
			return "%f";
		default:
			break;
		}
		
		return "%s";
	}
	/**
	 * Each case gives the rapidjson getter suffix; types not listed fall back to String().
	 */
	private String getJsonTypeDef(String type) {
		switch(type){
		case "int":
			return "Int()";
		case "string":
		case "String":
		case "CCString":
			return "String()";
		case "float":
			return "Float()";
		case "double":
			return "Double()";
		case "bool":
		case "boolean":
			return "Bool()";
		}
		return "String()";
	}
	/**
	 * Emits the class declaration whose members and prototypes match what getCClassCode defines;
	 * fields come from the first element only, and the members and closing brace are written only
	 * when isEmpty is false.
	 */
	public String getCHeadFileCode() {
		StringBuffer sb = new StringBuffer("");
		sb.append("#pragma once");
		sb.append("\r\n");
		
		sb.append("#include <iostream>\r\n");
		sb.append("#include <cocos2d.h>\r\n");
		sb.append("#include <cocostudio/CocoStudio.h>\r\n");
		sb.append("#include <string>\r\n");
		sb.append("\r\n");
		sb.append("using namespace std;\r\n");
		sb.append("USING_NS_CC;\r\n");
		sb.append("\r\n");
		sb.append("class " + getValName()+":public Node\r\n");
		sb.append("{\r\n");
		
		
			if(!isEmpty()){
				XElement xElement = elementAt(0);
				
				String[] objectName = new String[xElement.length()];
				String[] objectType = new String[xElement.length()];
				for(int i = 0;i<objectName.length;i++){
					// 変数名の作成
					objectName[i] = xElement.elementAt(i).getValName();
					objectType[i] = xElement.elementAt(i).getType();
				}
				String[] varName = getVarName(objectName);
				objectName = getVarNameInMethod(objectName);

				sb.append("private:\r\n");
				for(int i = 0;i<objectType.length;i++){
					sb.append(" " + getDimType(objectType[i]) +" "+ varName[i] + ";\r\n");
				}
				sb.append("\r\n");
				sb.append("public:\r\n");
				
				
				
				for(int i = 0;i<objectType.length;i++){
					sb.append("void set" + objectName[i] + "(" + getArgumentType(objectType[i]) + " " + varName[i] + ");\r\n");
					sb.append("\r\n");
					sb.append(getDimType(objectType[i])+" get" + objectName[i] + "();\r\n");
					sb.append("\r\n");
				}
				sb.append("void puts();\r\n");
				sb.append("void toInstance(const rapidjson::Value &jsonValue);\r\n");
				sb.append("};\r\n");
			}
		
		
		return sb.toString();
	}
	/**
	 * String-like types become CCString pointers, as their setters store; any other type string
	 * is copied verbatim into the declaration.
	 */
	private String getDimType(String type) {
		switch(type){
		case "string":
		case "String":
		case "CCString":
			return "CCString *";
		default:
			break;
		}
		
		return type;
	}
	
}
