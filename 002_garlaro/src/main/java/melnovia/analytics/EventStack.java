/*
 * Holds one private, class-wide stack of strings shared by the whole class.
 */
package melnovia.analytics;

import java.util.Stack;

public class EventStack {
	private static Stack<String> events=new Stack<String>();
}
