/*
 * Forwards string emptiness checks to StringUtils.isEmpty.
 */
package com.bravivia.android.hxzksyjg_xj;

import com.bravivia.android.hxzksyjg_xj.utils.StringUtils;

public class ExampleUtil {

	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}
}
