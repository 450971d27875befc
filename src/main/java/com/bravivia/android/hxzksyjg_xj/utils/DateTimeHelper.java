/*
 * Formats a millisecond timestamp string with a given pattern.
 */
package com.bravivia.android.hxzksyjg_xj.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeHelper {

	/**
	 * 毫秒数(文本)按格式转换为时间文本
	 */
	public static String getStrTime(String millis, String pattern) {
		// parseLong throws on non-numeric text, and the device's default time zone applies.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
	}
}
