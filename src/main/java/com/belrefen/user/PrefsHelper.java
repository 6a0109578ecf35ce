/*
 * Pass-through to PreferenceUtils for ints and longs. A key written with putLong must not be read
 * back with getInt, which then throws ClassCastException.
 */
package com.belrefen.user;

import android.content.Context;

import com.belrefen.prefs.PreferenceUtils;

/**
 * 应用设置，存于 PreferenceUtils
 */
public final class PrefsHelper {

	public static int getInt(Context context, String key, int def) {
		return PreferenceUtils.get(context, key, def);
	}

	public static void putInt(Context context, String key, int value) {
		PreferenceUtils.put(context, key, value);
	}

	public static void putLong(Context context, String key, long value) {
		PreferenceUtils.put(context, key, value);
	}
}
