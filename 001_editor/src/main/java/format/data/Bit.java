/*
 * Shared screen size, filled in by the window at startup, plus fixed XML markup strings.
 */
package format.data;

public class Bit {
	public static int WIDTH;
	public static int HEIGHT;
	public static final String XMLHEAD = "<?xml version=\"1.0\"?>";
	public static final String XMLTAG = "message";
	public static final String XMLLABEL = "var";
}
