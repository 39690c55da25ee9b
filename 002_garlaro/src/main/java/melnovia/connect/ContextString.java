/*
 * Mutable text holder; Protocols.getValue cuts each tag it consumes out of it.
 */
package melnovia.connect;

public class ContextString {
	public String text;

	public ContextString(String t) {
		text = t;
	}
}
