/*
 * A dialog body for version update prompts that reports button taps to an OnResultListener as
 * short codes. setTexts must be called first, because it is the only place the child views are
 * looked up. setSingleBtn, showTwoButtons and setContentGravity all dereference those fields.
 * After that, either the single confirm button or the cancel/done pair is shown, and onClick
 * forwards the code of the tapped button.
 */
package com.belrefen.option.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.belrefen.util.ui.listener.OnResultListener;

public class UpdateVersionView extends RelativeLayout implements View.OnClickListener {
	private TextView updateTitleView;
	private TextView titleView;
	private TextView contentView;

	private TextView confirmButton;
	private TextView doneButton;
	private TextView cancelButton;
	
	private LinearLayout buttonLayout;

	private OnResultListener listener;

	public UpdateVersionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * An empty or null argument leaves that view's text from the layout untouched, so callers can
	 * set only the fields they need.
	 */
	public void setTexts(String updateTitle, String title, String text) {
		contentView = (TextView) findViewById(R.id.tv_content);
		updateTitleView = (TextView) findViewById(com.ixberix.dayicpa.R.id.tv_update_title);
		titleView = (TextView) findViewById(com.ixberix.dayicpa.R.id.tv_title);
		confirmButton = (TextView) findViewById(R.id.btn_confirm);
		doneButton = (TextView) findViewById(R.id.btn_done);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		buttonLayout = (LinearLayout) findViewById(com.ixberix.dayicpa.R.id.ll_update);
		if(!TextUtils.isEmpty(updateTitle)){
			updateTitleView.setText(updateTitle);
		}
		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
		}
		if(!TextUtils.isEmpty(text)){
			contentView.setText(text);
		}
	}

	public void setOnListener(OnResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows only the confirm button and hides the two-button row; text is a string resource id.
	 */
	public void setSingleBtn(int text) {
		buttonLayout.setVisibility(GONE);
		confirmButton.setVisibility(VISIBLE);
		confirmButton.setText(text);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Both arguments are string resource ids; the single confirm button is hidden in favour of
	 * this pair.
	 */
	public void showTwoButtons(int cancelText, int doneText) {
		buttonLayout.setVisibility(VISIBLE);
		confirmButton.setVisibility(GONE);
		doneButton.setText(doneText);
		cancelButton.setText(cancelText);
		doneButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public TextView setContentGravity(int gravity) {
		contentView.setGravity(gravity);
		return contentView;
	}

	/**
	 * Done maps to -1, cancel to -2 and confirm to -3. Without a listener, or for any other view
	 * id, the tap is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (null != listener) {
			switch (v.getId()) {
			case R.id.btn_done:
				listener.onResult((short) -1);
				break;
			case R.id.btn_cancel:
				listener.onResult((short) -2);
				break;
			case R.id.btn_confirm:
				listener.onResult((short) -3);
				break;
			}
		}
	}
}
