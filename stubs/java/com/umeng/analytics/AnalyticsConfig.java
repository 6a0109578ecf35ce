/* Stand-in for Umeng analytics' AnalyticsConfig: keeps the channel the app reports under. */
package com.umeng.analytics;

public class AnalyticsConfig {
	private static String channel;

	/**
	 * Stored only and never read, unlike Umeng analytics, which sends the channel with its
	 * reports.
	 */
	public static void setChannel(String name) {
		channel = name;
	}
}
