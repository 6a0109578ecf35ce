/* Stand-in for Baidu mobile statistics (StatService): the statistics service can't be had here, so
 * page views are only written to the log. */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

public class StatService {
	private static final String TAG = "StatService";

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context);
	}

	public static void onResume(Fragment fragment) {
		Log.d(TAG, "resume " + fragment);
	}

	public static void onPause(Fragment fragment) {
		Log.d(TAG, "pause " + fragment);
	}

	public static void setAppChannel(Context context, String channel, boolean save) {
		Log.d(TAG, "channel " + channel);
	}
}
