package scale.data;

/**
 * 系统常量
 *
 */
public class Bit {
	/** 屏幕宽度	 */
	public static int WIDTH = 0;
	/** 屏幕高度	 */
	public static int HEIGHT = 0;
	
	/** xml标头	 */
	public static final String XMLHEAD = "<?xml version=\"1.0\"?>";
	
	/** xml标签	 */
	public static final String XMLTAG = "message";
	
	/** xml中的变量标签	 */
	public static final String XMLLABEL = "var";
}
