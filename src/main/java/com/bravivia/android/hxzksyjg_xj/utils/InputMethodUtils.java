/*
 * Hides the soft keyboard for the window that holds the given view.
 */
package com.bravivia.android.hxzksyjg_xj.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

	/** 隐藏软键盘 */
	public static void InputMethodHide(View v, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard even if it was shown explicitly.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
