/*
 * Gives every label a short tag that is safe in XML and in code: the first label asked for gets a,
 * the next new one b, then c .. z, aa, ab and so on. A label asked for again gets the tag it got
 * the first time. Labels are keyed after Tools.filtration, so a raw label and its filtered form
 * share one tag.
 */
package format.xml;

import format.util.Tools;

import java.util.Hashtable;

public class Prograd {
	private Hashtable<String, String> tags;
	
	public Prograd(){
		tags = new Hashtable<String, String>();
	}
	/**
	 * ラベルのタグを取得する。初めてのラベルには次のタグを割り当てる。
	 * @param label
	 * @return
	 */
	public String getProgradTag(String label){
		String key = Tools.filtration(label).trim();
		String tag = tags.get(key);
		if(tag == null){
			tag = toTag(tags.size());
			tags.put(key, tag);
		}
		return tag;
	}
	/**
	 * 0 gives a, 25 gives z, 26 gives aa.
	 */
	private static String toTag(int n){
		String tag = "";
		do{
			tag = (char)('a' + n % 26) + tag;
			n = n / 26 - 1;
		}while(n >= 0);
		return tag;
	}
}
