/*
 * Stateless static helpers for input checks, keyboard control, package and network queries,
 * query-string building, a shared avatar temp file, request-dialog teardown and analytics events.
 * Several methods only forward to ActivityUtils or MobclickAgent, and no method keeps state
 * between calls.
 */
package com.belrefen.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.util.codec.ActivityUtils;
import com.belrefen.util.http.RequestThread;
import com.ixberix.dayicpa.CustDialogActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;

/**
 * 通用工具方法
 */
public final class AppUtils {

	public static Toaster getToaster(Context context) {
		return new Toaster(context);
	}

	public static boolean isEmptyString(String s) {
		// Trimming means a string of only spaces, such as "   ", also counts as empty.
		return s == null || s.trim().length() == 0;
	}

	public static void hideKeyboard(Activity activity) {
		if (activity == null)
			return;
		View focus = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void toggleKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static String getDeviceId(Context context) {
		return ActivityUtils.getDeviceId(context);
	}

	public static Point getScreenSize(Context context) {
		return ActivityUtils.getScreenSize(context);
	}

	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 非空且全部为数字 */
	public static boolean isDigits(String s) {
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++) {
			// Character.isDigit also accepts non-ASCII digits, for example full-width ones, not
			// only '0' to '9'.
			if (!Character.isDigit(s.charAt(i)))
				return false;
		}
		return true;
	}

	/** 11位手机号码 */
	public static boolean isPhoneNumber(String s) {
		// matches tests the whole string, so "1" followed by exactly ten digits passes:
		// "13800000000" yes, "138000000001" no.
		return s != null && s.matches("^1\\d{10}$");
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 头像拍照与裁剪共用的临时文件 */
	public static Uri headerImageUri() {
		File file = new File(Environment.getExternalStorageDirectory(), "eduvendor/header_image.jpg");
		// Creates the folder on external storage so the camera and crop steps can write the file;
		// each call returns the same path, so every photo overwrites the last.
		file.getParentFile().mkdirs();
		return Uri.fromFile(file);
	}

	/** 拼成查询串 k1=v1&k2=v2（tikuUrl 已以 ? 结尾） */
	public static String mapToQuery(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			// Only values are URI-encoded and null values become empty: {a: "x y", b: null} gives
			// "a=x%20y&b=". Pairs appear in the map's iteration order.
			sb.append(e.getKey()).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
		}
		return sb.toString();
	}

	/** 取消请求并关闭等待对话框 */
	public static void hideDialog(RequestThread task) {
		if (task != null) {
			task.cancel();
		}
		// The waiting dialog is closed even when there was no task to cancel.
		CustDialogActivity.finishCurrent();
	}

	public static void startRefreshDelayed(final SwipeRefreshLayout layout) {
		// Deferred to the view's message queue, so the refresh indicator is switched on in a later
		// UI loop pass rather than during the current one.
		layout.post(new Runnable() {
			@Override
			public void run() {
				layout.setRefreshing(true);
			}
		});
	}

	/** 统计事件（登录、注册、第三方登录） */
	public static void showToast(Context context, String eventId) {
		// Records eventId with MobclickAgent, the same call as EventTracker.onEvent, and displays
		// nothing.
		MobclickAgent.onEvent(context, eventId);
	}
}
