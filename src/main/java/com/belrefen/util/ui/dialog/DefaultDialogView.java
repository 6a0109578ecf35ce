/*
 * A masked view that acts as a dialog inside its own Activity. setData binds the TXT content, then
 * calls bindIntent so subclasses can wire their buttons. onClick turns button taps into result
 * codes, sends them to the listener with the dialog type and timeoutMillis, and finishes the
 * Activity. destroy reports -1020 and then drops the listener.
 */
package com.belrefen.util.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.common.R;

/**
 * 自定义Dialog默认View
 */
public class DefaultDialogView extends RelativeLayout implements View.OnClickListener {

	public long timeoutMillis;
	protected TextView contentView;
	/** 创建时间 */
	private final long createTime;
	private DialogResultListener listener;
	protected int dialogType;

	public DefaultDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(context.getResources().getColor(
				R.color.gen_view_mask));
		createTime = System.currentTimeMillis();
		// timeoutMillis starts as the creation time; setCallback replaces it unless given 0. Type
		// 3 marks the base view, and subclasses overwrite it.
		timeoutMillis = createTime;
		dialogType = 3;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_confirm) {
			// 确定按钮
			notifyResult(-1021);
			dismiss();
		} else if (id == R.id.btn_cancel) {
			dismiss();
			// 取消按钮
			notifyResult(-1023);
		} else if (id == R.id.btn_done) {
			dismiss();
			// 确定按钮
			notifyResult(-1024);
		} else if (id == R.id.gp_root && isExpired()) {
			dismiss();
		}
	}

	/**
	 * 设置弹层回调及时间,时间为0时保留原值
	 */
	public final void setCallback(DialogResultListener listener, long time) {
		this.listener = listener;
		if (time != 0) {
			this.timeoutMillis = time;
		}
	}

	/**
	 * 关闭弹层
	 */
	public final void dismiss() {
		// The context must be an Activity. It is finished with no transition, and a dismiss while
		// it is already finishing is skipped.
		Activity activity = (Activity) getContext();
		if (!activity.isFinishing()) {
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * 设置弹层数据
	 */
	public final void setData(Intent intent) {
		setOnClickListener(this);
		// The body gets this listener so its taps reach onClick with an id that matches no branch,
		// and so they never dismiss.
		findViewById(R.id.gp_body).setOnClickListener(this);

		// ----- 内容
		String content = intent.getStringExtra("TXT");
		if (content != null) {
			contentView = (TextView) findViewById(R.id.tv_content);
			contentView.setText(content);
		}
		bindIntent(intent);

	}

	protected void bindIntent(Intent intent) {

	}

	/**
	 * 释放资源
	 */
	public final void destroy() {
		clearViews();
		contentView = null;
		// The result is sent before the listener is cleared; in the other order the -1020 notice
		// would be lost.
		notifyResult(-1020);
		listener = null;
	}

	protected void clearViews() {
	}

	/**
	 * 弹层是否允许过期
	 */
	public boolean isExpired() {
		long now = System.currentTimeMillis();
		// Expired once more than 10000 ms have passed since construction.
		return now - createTime > 10000;
	}

	/**
	 * 弹层响应
	 * 
	 * @param result 结果码
	 */
	public final void notifyResult(int result) {
		if (listener != null) {
			listener.onDialogResult(result, dialogType, timeoutMillis);
		}
	}

}
