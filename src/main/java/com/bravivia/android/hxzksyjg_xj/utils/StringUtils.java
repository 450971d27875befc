/*
 * Blank-string test: " " gives true and "a " gives false.
 */
package com.bravivia.android.hxzksyjg_xj.utils;

public class StringUtils {

	/** null或只有空白时为true */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
