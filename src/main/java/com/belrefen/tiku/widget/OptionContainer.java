/*
 * Lays out OptionButtons in rows of four, lettered A to Z or as a two-button judgment pair, and
 * keeps them consistent: in single-selection mode, checking one button unchecks the rest. Every
 * status change from a child is passed on as the comma-joined values of the checked buttons. The
 * other setters restyle the existing children for answering or for showing results and assume
 * every child is an OptionButton.
 */
package com.belrefen.tiku.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.belrefen.common.util.AppUtils;
import com.ixberix.dayicpa.R;

/**
 * 排列选项按钮
 */
public class OptionContainer extends RelativeLayout implements
		OptionButton.OnOptionStatusChangedListener {

	public OptionContainer(Context context) {
		super(context);
		initResources(context);
	}

	public OptionContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	public OptionContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources(context);
	}

	private void initResources(Context context) {
		Resources res = getResources();
		// Column width is derived from the screen width, not from the measured width of this
		// layout.
		availableWidth = AppUtils.getScreenSize(getContext()).x
				- res.getDimensionPixelSize(R.dimen.tk_option_container_padding)
				* 2;
		buttonSize = res.getDimensionPixelSize(R.dimen.tk_option_btn_size);

		// These arrays are static, so each construction reloads them for all instances.
		optionTexts = res.getStringArray(R.array.tk_judge_option_text);
		optionValues = res.getStringArray(R.array.tk_judge_option_value);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When disabled, every touch is consumed here and never reaches the buttons.
		return isEnabled() ? super.dispatchTouchEvent(ev) : true;
	}

	/** 可用空间 */
	private int availableWidth;

	/** 选项按钮大小 */
	private int buttonSize;

	/** 每行需要显示的选项数 */
	private static final int COLUMN_COUNT = 4;

	/** 选项内容 */
	private static String[] optionTexts;

	/** 选项值 */
	private static String[] optionValues;

	/**
	 * 是否是单选
	 * 
	 * @param paramBoolean
	 */
	public void setSingleSelection(boolean paramBoolean) {
		singleSelection = paramBoolean;
	}

	/** 是否是单选 */
	private boolean singleSelection;

	/** 行距 */
	private int rowSpacing = 24;

	/**
	 * 设置按钮选项状态
	 * 
	 * @param data
	 *            要设置的选项数据<br>
	 *            为空或个数和当前按钮数不符时不会设置<br>
	 *            true 选中
	 */
	public void setUserOptionStatus(boolean[] data) {
		int count = getChildCount();
		// Nothing changes unless there is exactly one entry per child.
		if (data == null || count <= 0 || count != data.length) {
			return;
		}
		OptionButton item;
		for (int i = 0; i < count; i++) {
			item = (OptionButton) getChildAt(i);
			if (singleSelection) {
				item.setStatus(0);
			} else {
				item.setStatus(1);
			}
			item.setChecked(data[i]);
		}
	}

	/**
	 * 设置按钮选项答案结果
	 * 
	 * @param result
	 */
	public void setResultOptionStatus(int[] result) {
		int count = getChildCount();
		if (result == null || count <= 0 || count != result.length) {
			return;
		}
		OptionButton item;
		for (int i = 0; i < count; i++) {
			item = (OptionButton) getChildAt(i);
			if (singleSelection) {
				item.setStatus(2);
			} else {
				item.setStatus(4);
			}
			item.setCheckedStatus(result[i]);
		}
	}

	/** 两个选项-判断题 */
	public void addTwoOptions() {
		// Example: 1000 px of available width gives 250 px columns, so the two buttons start at 0
		// and 250.
		int wrapSize = availableWidth / COLUMN_COUNT;
		OptionButton btn;
		for (int i = 0; i < 2; i++) {
			btn = new OptionButton(getContext());
			btn.setOnOptionStatusChangedListener(this);
			// Both arrays need at least two entries.
			btn.setText(optionTexts[i]);
			btn.setOption(optionValues[i]);
			btn.setBackgroundResource(R.drawable.tk_sel_option_do_question_mutil);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = wrapSize * i;
			// addViewInLayout adds the child without requesting a new layout.
			addViewInLayout(btn, i, params);
		}
	}

	/**
	 * 动态新增按钮
	 * 
	 * @param size
	 *            最终的按钮个数
	 */
	public void addOptions(int size) {
		if (size <= 0) {
			throw new IllegalArgumentException(
					"param size cannot be less than 1");
		}

		int wrapSize = availableWidth / COLUMN_COUNT;
		// Example: size 6 gives 2 rows; row 0 holds A to D, and row 1 holds E and F before index 6
		// breaks out of both loops. A size above 26 runs past TEXT and charAt throws. Existing
		// children are not removed first.
		int count = (int) Math.ceil(size * 1d / COLUMN_COUNT);
		int current;
		int character;
		OptionButton btn;
		RelativeLayout.LayoutParams params;
		outer: for (int i = 0; i < count; i++) {
			character = i * COLUMN_COUNT;
			for (int n = 0; n < COLUMN_COUNT; n++) {
				current = character + n;
				if (current >= size) {
					break outer;
				}

				btn = new OptionButton(getContext());
				btn.setOnOptionStatusChangedListener(this);
				String text = TEXT.charAt(current) + "";
				btn.setText(text);
				btn.setOption(text);
				btn.setBackgroundResource(R.drawable.tk_sel_option_do_question_mutil);

				params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.leftMargin = n * wrapSize;
				// With buttonSize 100, row 1 starts 124 px down.
				params.topMargin = (buttonSize + rowSpacing) * i;
				addViewInLayout(btn, current, params);
			}

		}
	}

	/** 选项字母 */
	private static final String TEXT = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	@Override
	public void onStatusChanged(OptionButton sender, boolean checked) {
		if (singleSelection) { // 单选时一个选中另一个未选中
			OptionButton item;
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				item = (OptionButton) getChildAt(i);
				// Others are cleared only when the sender became checked, so unchecking the sender
				// can leave no option chosen.
				if (checked && sender != item) {
					item.setChecked(false);
				}
			}
		}

		if (checkedChangedListener != null) {
			checkedChangedListener.onOptionChanged(this, getOption());
		}
	}

	/**
	 * 获取用户选择的值
	 */
	public String getOption() {
		StringBuffer sb = new StringBuffer();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			OptionButton item = (OptionButton) getChildAt(i);
			if (item.isChecked()) {
				sb.append(item.getOption() + ",");
			}
		}

		String result = sb.toString();
		// Example: A and C checked give "A,C"; none checked gives an empty string.
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	private OnOptionChangedListener checkedChangedListener;

	public interface OnOptionChangedListener {
		void onOptionChanged(OptionContainer sender, String option);
	}

	/**
	 * 为选项设置监听器
	 * 
	 * @param listener
	 */
	public void setOnCheckedChangedListener(
			OnOptionChangedListener listener) {
		checkedChangedListener = listener;
	}

}
