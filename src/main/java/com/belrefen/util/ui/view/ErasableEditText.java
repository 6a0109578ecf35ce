/*
 * A subclass that adds no behaviour; each constructor forwards to ErasableEditor, which loads the
 * clear icon and registers the text watcher.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带清除按钮的输入框, 与 {@link ErasableEditor} 相同.
 */
public class ErasableEditText extends ErasableEditor {

	public ErasableEditText(Context context) {
		super(context);
	}

	public ErasableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ErasableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
