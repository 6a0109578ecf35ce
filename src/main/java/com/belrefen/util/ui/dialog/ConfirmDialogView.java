/*
 * A confirm dialog view, type 1, with yes and no buttons labelled from the BTN_YES and BTN_NO
 * extras. An optional highlight line comes from HILITE.
 */
package com.belrefen.util.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.belrefen.common.R;

/**
 * 确认弹层View
 */
public final class ConfirmDialogView extends DefaultDialogView {
	private TextView btnYes, btnNo, hiLineView;

	public ConfirmDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dialogType = 1;
	}

	@Override
	protected final void bindIntent(Intent intent) {

		String hiLineText = intent.getStringExtra("HILITE");
		String confirmTxt = intent.getStringExtra("BTN_YES");
		boolean rerecord = false;
		// When the yes label equals the text_rerecording string, the highlight and content text
		// are restyled below. contentView is the one setData bound from the TXT extra before
		// calling bindIntent.
		if (confirmTxt != null
				&& confirmTxt.equals(getContext().getString(
						R.string.text_rerecording))) {
			rerecord = true;
		}
		if (hiLineText != null) {
			hiLineView = (TextView) findViewById(R.id.tv_hiline);
			hiLineView.setText(hiLineText);
			if (rerecord) {
				hiLineView.setTextSize(13.f);
				hiLineView.setTextColor(0xff1f1f1f);
				contentView.setTextSize(18.f);
				contentView.setLineSpacing(8.f, 1.f);
				contentView.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			// The highlight line is made visible only when HILITE is present.
			hiLineView.setVisibility(VISIBLE);
		}

		// ----- 按钮
		btnYes = (TextView) findViewById(R.id.btn_confirm);
		btnYes.setOnClickListener(this);
		if (confirmTxt != null) {
			btnYes.setText(confirmTxt);
		}
		// The yes button always gets the app main colour, whatever its label.
		btnYes.setTextColor(getContext().getResources().getColor(
				R.color.app_main_color));
		btnNo = (TextView) findViewById(R.id.btn_cancel);
		btnNo.setOnClickListener(this);
		String cancelTxt = intent.getStringExtra("BTN_NO");
		if (cancelTxt != null) {
			btnNo.setText(cancelTxt);
		}
	}

	@Override
	public final void clearViews() {
		hiLineView = null;
		btnYes = null;
		btnNo = null;
	}

	@Override
	public final boolean isExpired() {
		return true;
	}
}
