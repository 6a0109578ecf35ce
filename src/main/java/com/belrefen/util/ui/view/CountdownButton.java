/*
 * A self-posting Runnable countdown. startCountdown disables the view and posts this every second;
 * run decrements remaining and reposts until it reaches zero, then stopCountdown re-enables the
 * view and the recoverCode text replaces the count.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrefen.common.R;

/**
 * 获取短信验证码的按钮: 开始倒计时后不可点击, 每秒显示剩余秒数, 结束后恢复为"重新获取".
 */
public class CountdownButton extends TextView implements Runnable {

	/** 两次发送验证码的间隔(秒) */
	private static final int SECONDS = 60;

	private int remaining;

	public CountdownButton(Context context) {
		super(context);
	}

	public CountdownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountdownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void startCountdown() {
		// Removing pending posts first keeps a second start from running two countdowns at once.
		removeCallbacks(this);
		remaining = SECONDS;
		setEnabled(false);
		setBackgroundResource(R.drawable.getcode_unchecked_bt_bg);
		showRemaining();
		postDelayed(this, 1000);
	}

	/** 停止倒计时, 按钮恢复可点击 */
	public void stopCountdown() {
		removeCallbacks(this);
		remaining = 0;
		setEnabled(true);
		setBackgroundResource(R.drawable.getcode_bt_bg);
	}

	public void resetCountdown() {
		stopCountdown();
	}

	@Override
	public void run() {
		// With 60 seconds, the view shows 60 at start, then 59 down to 1 at one-second steps, and
		// is restored after 60 seconds.
		remaining--;
		if (remaining > 0) {
			showRemaining();
			postDelayed(this, 1000);
		} else {
			stopCountdown();
			setText(R.string.recoverCode);
		}
	}

	private void showRemaining() {
		setText(remaining + getResources().getString(R.string.sAftRecoverCode));
	}
}
