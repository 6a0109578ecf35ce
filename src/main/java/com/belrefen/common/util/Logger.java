/*
 * Writes debug messages to Logcat under one fixed tag, at info, error or debug level.
 */
package com.belrefen.common.util;

import android.util.Log;

import java.util.Map;

/**
 * 调试日志
 */
public final class Logger {

	private static final String TAG = "dayicpa";

	public static void info(String msg) {
		// String.valueOf turns a null message into "null" instead of passing null on to Log.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void logRequest(Map<String, String> params, String url, String resp) {
		// Params print in the map's toString form, for example {act=delete, uid=5}.
		Log.d(TAG, "request " + url + " " + params + " -> " + resp);
	}
}
