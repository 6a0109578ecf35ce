/*
 * Formats Unix timestamps given in seconds through a single private helper that converts them to
 * milliseconds and applies a SimpleDateFormat pattern with the CHINA locale in the device's
 * default time zone.
 */
package com.belrefen.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化；参数为秒级时间戳
 */
public final class DateUtils {

	private static String format(String pattern, long seconds) {
		// A new formatter per call, since SimpleDateFormat instances are not thread-safe;
		// seconds*1000 turns 1462102200 into 1462102200000 ms.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
	}

	/** 2016年05月01日 */
	public static String formatChineseDate(long seconds) {
		return format("yyyy年MM月dd日", seconds);
	}

	/** 2016-05-01 19:30 */
	public static String formatDateTime(long seconds) {
		return format("yyyy-MM-dd HH:mm", seconds);
	}

	/** 19:30 */
	public static String formatHourMinute(long seconds) {
		return format("HH:mm", seconds);
	}

	/** 05月01日 19:30 */
	public static String formatMonthDayTime(long seconds) {
		return format("MM月dd日 HH:mm", seconds);
	}
}
