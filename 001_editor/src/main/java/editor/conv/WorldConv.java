/*
 * Number conversions for values read from world files.
 */
package editor.conv;

public class WorldConv
{
	/**
	 * Parses a decimal number, ignoring surrounding blanks. An empty or missing value gives 0, so
	 * older files without the attribute still load; any other text that is not a number throws.
	 */
	public static int convertStringToInt(String s) throws Exception
	{
		if(s == null || s.trim().length() == 0)
			return 0;
		return Integer.parseInt(s.trim());
	}
}
