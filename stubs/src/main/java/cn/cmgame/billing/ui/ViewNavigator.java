// Stand-in for cn.cmgame.billing.ui.ViewNavigator, the carrier billing SDK's view stack. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; it keeps a stack and shows no window.
package cn.cmgame.billing.ui;

import android.content.Context;
import android.view.View;

import java.util.Stack;

public class ViewNavigator {
	private final Stack<View> viewStack = new Stack<View>();

	public static void open(Context context, View view, boolean a) {
	}

	public Stack<View> getViewStack() {
		return viewStack;
	}

	public boolean containsView(String className, Object extra) {
		for (View v : viewStack) {
			if (v.getClass().getName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	public void dismiss() {
		viewStack.clear();
	}

	public void pop() {
		if (!viewStack.isEmpty()) {
			viewStack.pop();
		}
	}
}
