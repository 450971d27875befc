/*
 * Provides click throttling shared by all callers, plus a fixed date formatter.
 */
package com.bravivia.android.hxzksyjg_xj.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	private static long lastClickTime;

	/**
	 * 防止连续点击: 距上次放行的点击不足500毫秒时返回false, 否则记下时间并返回true(可以执行)
	 */
	public static synchronized boolean isFastDoubleClick() {
		// Rejected clicks leave lastClickTime unchanged: clicks at 0, 300 and 600 ms give true,
		// false, true.
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return false;
		}
		lastClickTime = time;
		return true;
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String DateFormat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}
}
