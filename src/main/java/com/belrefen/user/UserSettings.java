/*
 * Boolean and string pass-through to PreferenceUtils. SettingTask writes the "hotline" key through
 * setString, so getString(ctx, "hotline", def) returns def until a fetch has stored a hotline.
 */
package com.belrefen.user;

import android.content.Context;

import com.belrefen.prefs.PreferenceUtils;

/**
 * 用户设置（消息通知、客服电话），存于 PreferenceUtils
 */
public final class UserSettings {

	public static boolean getBoolean(Context context, String key, boolean def) {
		return PreferenceUtils.get(context, key, def);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		PreferenceUtils.put(context, key, value);
	}

	public static String getString(Context context, String key, String def) {
		return PreferenceUtils.get(context, key, def);
	}

	public static void setString(Context context, String key, String value) {
		PreferenceUtils.put(context, key, value);
	}
}
