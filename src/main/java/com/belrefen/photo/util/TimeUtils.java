/*
 * Date helpers built on SimpleDateFormat with the default time zone and locale. They format
 * millis, parse yyyy-MM-dd dates and place a time relative to today.
 */
package com.belrefen.photo.util;

import android.annotation.SuppressLint;

import com.belrefen.common.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统时间操作工具
 */
public final class TimeUtils {

	public static final long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * 格式化成指定类型
	 */
	@SuppressLint("SimpleDateFormat")
	public static final String formatDate(long time, String pattern) {
		SimpleDateFormat sf = new SimpleDateFormat(pattern);
		return sf.format(new Date(time));
	}

	/**
	 * 解析成日期
	 */
	public static long parseDate(String time) {
		// Unparseable text gives 0. Otherwise the result is local midnight of that day.
		long back = 0;
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			back = sf.parse(time).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return back;
	}

	/**
	 * 根据当前日期判断传入时间与今天的关系
	 * 
	 * @param time
	 * @return 今天1、明天2、昨天3、更早4、其他5
	 */
	public static short getDayRelation(long time) {
		String dayTime = formatDate(time, "yyyy-MM-dd");
		Logger.info("今天的时间：" + dayTime);
		// Formatting now and parsing it back gives today's local midnight T. A time at T+30 h
		// returns 2, T−2 h returns 3, and T+48 h or later returns 5.
		String date = formatDate(currentTimeMillis(), "yyyy-MM-dd");
		long today = parseDate(date);
		Logger.info("今天日期：" + today + "   传入日期：" + time);
		if (time >= today && time < today + 24 * 60 * 60 * 1000) {
			return 1;
		} else if (time >= today + 24 * 60 * 60 * 1000
				&& time < 2 * 24 * 60 * 60 * 1000 + today) {
			return 2;
		} else if (time < today && time >= today - 24 * 60 * 60 * 1000) {
			return 3;
		} else if (time < today - 24 * 60 * 60 * 1000) {
			return 4;
		}
		return 5;
	}

}
