/*
 * Every constructor ends in init, which loads a 20dp clear icon, registers the editor as its own
 * TextWatcher and sets the first icon state. The icon's visibility is recomputed on each focus
 * change and after each edit, and a tap in its area empties the text. The listener hears 3 or 4
 * after every edit, not only when emptiness flips, so typing three characters sends 3 three times.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.belrefen.common.R;
import com.belrefen.util.ui.listener.OnItemClickListener;

/**
 * 带清除按钮的输入框: 获得焦点且有内容时右侧显示删除图标, 点击清空内容.
 * 内容变为非空时通知监听者事件3, 变为空时通知事件4.
 */
public class ErasableEditor extends EditText implements TextWatcher {

	private static final int EVENT_NOT_EMPTY = 3;
	private static final int EVENT_EMPTY = 4;

	private Drawable clearIcon;
	private OnItemClickListener eventListener;

	public ErasableEditor(Context context) {
		super(context);
		init();
	}

	public ErasableEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ErasableEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		clearIcon = getResources().getDrawable(R.drawable.ic_modify_del_editor);
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		// setCompoundDrawables draws with a drawable's existing bounds, so the bounds are set here
		// once.
		clearIcon.setBounds(0, 0, size, size);
		addTextChangedListener(this);
		updateClearIcon();
	}

	public void setEventListener(OnItemClickListener listener) {
		eventListener = listener;
	}

	private void updateClearIcon() {
		boolean show = isFocused() && isEnabled() && length() > 0;
		Drawable[] ds = getCompoundDrawables();
		// Only the right slot changes and the left, top and bottom drawables are kept; this method
		// puts only clearIcon or null there, so a non-null right drawable means the icon is
		// showing.
		setCompoundDrawables(ds[0], ds[1], show ? clearIcon : null, ds[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// clearIcon stays null until init runs after the superclass constructor, so calls that
		// arrive earlier skip the update.
		if (clearIcon != null) {
			updateClearIcon();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit zone spans the icon's width left of the right padding, plus one pixel; for
			// example, width 600, right padding 20 and icon 60 give x from 520 to 581. The y
			// position is not checked.
			int left = getWidth() - getPaddingRight() - clearIcon.getBounds().width();
			if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight() + 1) {
				// Clearing triggers afterTextChanged, which hides the icon and reports 4;
				// returning true keeps this release from reaching EditText.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (clearIcon == null) {
			return;
		}
		updateClearIcon();
		if (eventListener != null) {
			eventListener.onItemClick2(this, s.length() > 0 ? EVENT_NOT_EMPTY : EVENT_EMPTY);
		}
	}
}
