/*
 * Holds settings for the whole process in static fields that other code reads and writes directly.
 * init fills the screen density and the version-name string from the context; the remaining flags
 * keep their defaults.
 */
package com.belrefen.common.util;

import android.content.Context;

import com.belrefen.util.codec.ActivityUtils;

/**
 * 全局运行配置
 */
public final class AppConfig {

	/** 屏幕密度（dp 转 px） */
	public static float density = 1f;
	/** 版本名，欢迎页显示为 "Version x" */
	public static String deviceId = "";
	/** 渠道名（assets/umeng） */
	public static String channelName = "";
	/** 老师模式 */
	public static boolean enabled;
	/** 2 老师 / 4 学员 */
	public static int mode = 4;
	/** 学员界面回到第1个标签（一次性） */
	public static boolean ready;
	public static boolean loaded;

	/**
	 * Until this runs, density stays 1, so dp-to-px conversions give unscaled values.
	 */
	public static void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		deviceId = ActivityUtils.getVersionName(context);
	}
}
