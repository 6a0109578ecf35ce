/*
 * Shows a live-session countdown in a TextView that redraws itself once a second by posting itself
 * as a Runnable on the view. startCountDown stores the start and end times in epoch seconds, draws
 * at once and schedules run, which redraws and schedules the next tick. Calling removeCallbacks
 * before each post keeps at most one tick pending. refreshText compares both times with the
 * current second and picks the in-progress text, the ended text or the remaining time.
 */
package com.belrefen.zhibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixberix.dayicpa.R;

/**
 * 倒计时Views
 */
public class CountDownView extends TextView implements Runnable {

	private long	startTime;
	private long	endTime;

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startCountDown(long start, long end) {
		startTime = start;
		endTime = end;
		refreshText(startTime, endTime);
		removeCallbacks(this);
		postDelayed(this, 1000L);
	}

	@Override
	public void run() {
		refreshText(startTime, endTime);
		removeCallbacks(this);
		postDelayed(this, 1000L);
	}

	private void refreshText(long startTime, long endTime) {
		// Seconds until the start. The current time is divided by 1000, so all comparisons here
		// are in whole seconds.
		long count = (startTime - (System.currentTimeMillis() / 1000));
		if (((endTime - (System.currentTimeMillis() / 1000)) > 0)
				&& count < 0) {
			setText(getContext().getString(R.string.live_timer)
					+ getContext().getString(R.string.live_being));
		} else if (count <= 0) {
			// Reached when both start and end have passed, or when count is exactly zero.
			setText(getContext().getString(R.string.live_timer)
					+ getContext().getString(R.string.live_end));
		} else {
			setText(formatRemaining(count,
					getContext()));
		}
	}

	/**
	 * 返回倒计时字符串
	 */
	public final String formatRemaining(long count, Context context) {
		StringBuffer sb = new StringBuffer(
				getContext()
						.getString(R.string.live_timer));
		String[] units = context.getResources()
				.getStringArray(R.array.gen_count_down);
		// Each field is padded to two digits. For example, 90061 seconds gives 1 day, 1 hour, 1
		// minute and 1 second, shown as "01", "01", "01", "01" with the unit strings between them.
		// Days are not reduced by a modulo, so 100 or more days show three digits. refreshText
		// only calls this with count > 0, so every >= 0 check passes.
		if (count / 86400 >= 0) {
			if (count / 86400 < 10) {
				sb.append("0");
			}
			sb.append(count / 86400 + units[0]);
		}
		if ((count / 3600) % 24 >= 0) {
			if ((count / 3600) % 24 < 10) {
				sb.append("0");
			}
			sb.append((count / 3600) % 24 + units[1]);
		}
		if ((count / 60) % 60 >= 0) {
			if ((count / 60) % 60 < 10) {
				sb.append("0");
			}
			sb.append((count / 60) % 60 + units[2]);
		}
		if (count % 60 >= 0) {
			if (count % 60 < 10) {
				sb.append("0");
			}
			sb.append(count % 60 + units[3]);
		}
		return sb.toString();
	}
}
