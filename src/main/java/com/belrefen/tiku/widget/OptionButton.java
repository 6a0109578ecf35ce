/*
 * Square toggle button used for answer options and answer-sheet cells. It has no button drawable
 * and a fixed size from resources; a status code picks its style, and the bits of an int set its
 * checked and selected states. Clicks toggle the checked state and are forwarded to
 * OnOptionStatusChangedListener, and read-only mode ignores touches.
 */
package com.belrefen.tiku.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.ixberix.dayicpa.R;

/**
 * 选项按钮
 */
public class OptionButton extends CompoundButton implements
		android.view.View.OnClickListener {

	public OptionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initButton(context);
	}

	public OptionButton(Context context) {
		super(context);
		initButton(context);
	}

	public OptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initButton(context);
	}

	private void initButton(Context context) {
		this.setButtonDrawable(null);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setGravity(Gravity.CENTER);
		this.setClickable(true);
		// CompoundButton toggles its checked state in performClick before the click listener runs,
		// so onClick sees the new state.
		this.setOnClickListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = getResources().getDimensionPixelSize(
				R.dimen.tk_option_btn_size);
		// Both dimensions come from the resource, ignoring the measure specs.
		this.setMeasuredDimension(size, size);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false in read-only mode leaves the touch unconsumed, so the button is neither
		// pressed nor toggled.
		return readOnly ? false : super.onTouchEvent(event);
	}

	/** 只读 */
	private boolean readOnly;

	/**
	 * 设置是否只读
	 * 
	 * @param paramBoolean
	 */
	public void setReadOnly(boolean paramBoolean) {
		readOnly = paramBoolean;
	}

	/** 选项指代 */
	private CharSequence option;

	/**
	 * 设置选项值得A,B,C,D
	 * 
	 * @param paramCharSequence
	 */
	public void setOption(CharSequence paramCharSequence) {
		// This value is what OptionContainer.getOption joins; it can differ from the shown text,
		// as the two-option layout sets them from separate arrays.
		option = paramCharSequence;
	}

	/**
	 * 获取选项的值
	 */
	public CharSequence getOption() {
		return option;
	}

	/**
	 * 设置该选项按钮的显示状态
	 * 
	 * @param checkedStatus
	 *            状态由int值的后两位决定，
	 *            第2位决定是否checked，第1位决定是否selected
	 */
	public void setCheckedStatus(int checkedStatus) {
		// Example: 3 gives checked and selected, 2 checked only, 1 selected only, 0 neither;
		// higher bits are ignored.
		setChecked((checkedStatus & 0x00000002) > 0);
		setSelected((checkedStatus & 0x00000001) > 0);
	}

	/**
	 * 设置选项按钮的显示状态
	 * 
	 * @param status
	 *            做答: 单选0，多选1; 看解析: 单选2，多选4; 看结果: 8
	 */
	public void setStatus(int status) {
		int background, color;
		// Any code outside 0, 1, 2, 4 and 8, such as 16, falls to the default style; codes 1 and 4
		// pick the multiple-choice drawables.
		switch (status) {
		case 0:
			background = R.drawable.tk_sel_option_do_question_single;
			color = R.drawable.tk_color_option_do_question;
			break;
		case 1:
			background = R.drawable.tk_sel_option_do_question_mutil;
			color = R.drawable.tk_color_option_do_question;
			break;
		case 2:
			background = R.drawable.tk_sel_option_show_answer_single;
			color = R.drawable.tk_color_option_show_answer;
			break;
		case 4:
			background = R.drawable.tk_sel_option_show_answer_mutil;
			color = R.drawable.tk_color_option_show_answer;
			break;
		case 8:
			background = R.drawable.tk_sel_option_show_done;
			color = R.drawable.tk_color_option_show_done;
			break;
		default:
			background = R.drawable.tk_sel_option_show_answer;
			color = R.drawable.tk_color_option_show_answer;
			break;
		}
		this.setBackgroundResource(background);
		this.setTextColor(getResources().getColorStateList(color));
	}

	/** 选择状态变化监听器 */
	private OnOptionStatusChangedListener statusListener;

	/**
	 * 設置选择状态变化监听器
	 * 
	 * @param statusChagnedListener
	 */
	public void setOnOptionStatusChangedListener(
			OnOptionStatusChangedListener statusChagnedListener) {
		statusListener = statusChagnedListener;
	}

	interface OnOptionStatusChangedListener {

		void onStatusChanged(OptionButton sender, boolean checked);
	}

	@Override
	public void onClick(View v) {
		if (statusListener != null) {
			statusListener.onStatusChanged(this, isChecked());
		}
	}

	Handler handler = new Handler();
	Runnable pressRunnable = new ButtonBlinker(this);
	String label;
}
