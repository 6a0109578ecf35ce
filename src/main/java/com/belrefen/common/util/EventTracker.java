/*
 * Sends a named analytics event through MobclickAgent for the given context.
 */
package com.belrefen.common.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计事件
 */
public final class EventTracker {

	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
}
