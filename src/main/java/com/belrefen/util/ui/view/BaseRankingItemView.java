/*
 * Adds to BaseItemView a callback type that takes a row position and a short result, plus a
 * protected field to hold one; the constructors only forward to the superclass.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 排行/成绩类列表项的基类, 可把点击结果连同位置报给监听者.
 */
public abstract class BaseRankingItemView extends BaseItemView {

	public interface OnItemResultListener {
		void onResult(int position, short result);
	}

	protected OnItemResultListener listener;

	public BaseRankingItemView(Context context) {
		super(context);
	}

	public BaseRankingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseRankingItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
