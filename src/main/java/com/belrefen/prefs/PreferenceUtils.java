/*
 * Typed get/put wrappers over one private SharedPreferences file named "settings", which each call
 * reopens through prefs(). Writes use commit, so each put writes synchronously on the calling
 * thread.
 */
package com.belrefen.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的唯一存储（"settings" 文件）。不放在 UserPrefs 的 "user" 文件里，因为退出登录时
 * saveUser(null) 会清空那个文件。Preferences、PrefsHelper、UserSettings 和 UserPrefs.saveLong
 * 都读写这里。
 */
public final class PreferenceUtils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * The overload is picked by the static type of def: get(ctx, key, 0) reads an int and get(ctx,
	 * key, 0L) reads a long. Reading a key stored as another type throws ClassCastException.
	 */
	public static int get(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public static long get(Context context, String key, long def) {
		return prefs(context).getLong(key, def);
	}

	public static boolean get(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	public static String get(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	public static void put(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void put(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static void put(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void put(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
