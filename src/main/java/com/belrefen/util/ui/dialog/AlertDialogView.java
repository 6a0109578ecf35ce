/*
 * An alert dialog view, type 2, with a single done button. The button's label and an optional
 * highlight line come from the BTN_DONE and HILITE extras.
 */
package com.belrefen.util.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrefen.common.R;

/**
 * 提示弹层View
 */
public final class AlertDialogView extends DefaultDialogView {
	private TextView btnDone, hiLineView;

	public AlertDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dialogType = 2;
	}

	@Override
	protected final void bindIntent(Intent intent) {
		btnDone = (TextView) findViewById(R.id.btn_done);
		btnDone.setOnClickListener(this);
		String btnDoneText = intent.getStringExtra("BTN_DONE");
		if (btnDoneText != null) {
			btnDone.setText(btnDoneText);
		}
		String hiLineText = intent.getStringExtra("HILITE");
		if (hiLineText != null) {
			hiLineView = (TextView) findViewById(R.id.tv_hiline);
			hiLineView.setText(hiLineText);
		}
	}

	@Override
	public final void clearViews() {
		btnDone = null;
	}

	@Override
	public final boolean isExpired() {
		// Always true, so a tap on the root dismisses the alert at once instead of after the base
		// class's 10-second wait.
		return true;
	}

}
