/*
 * Small display helpers: dp-to-pixel conversion, byte-size text, view size with a fallback
 * measure, and an install check that forwards to AppUtils.
 */
package com.belrefen.util;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.belrefen.common.util.AppUtils;

import java.util.Locale;

/**
 * 尺寸与显示相关工具
 */
public final class DisplayUtil {

	public static int dp2px(Context context, int dp) {
		// Adding 0.5 before truncation rounds the result; for example, 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 字节数显示为 B / K / M */
	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			// Locale.US keeps a dot as the decimal point. For example, 1536 bytes gives "1.5K" and
			// 1023 gives "1023B".
			return String.format(Locale.US, "%.1fK", bytes / 1024f);
		}
		return String.format(Locale.US, "%.1fM", bytes / 1048576f);
	}

	/** 视图的宽高；尚未布局时先测量 */
	public static Point getViewSize(View view) {
		int w = view.getWidth();
		int h = view.getHeight();
		if (w == 0 || h == 0) {
			// Unspecified specs measure the view at its wanted size, which can differ from the
			// size that layout later gives it.
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			w = view.getMeasuredWidth();
			h = view.getMeasuredHeight();
		}
		return new Point(w, h);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return AppUtils.isAppInstalled(context, packageName);
	}
}
