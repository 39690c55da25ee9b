/*
 * Holds one static directory path shared by every class that reads or assigns it.
 */
package editor.gui.animeditor;

public class Xclass
{
	public static String currDirectory="";
}
