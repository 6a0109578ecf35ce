/*
 * Template for list row views whose subclasses fill in three hooks. The framework calls initViews
 * when XML inflation finishes, the adapter's data reaches bindData through setData, bind or
 * bindData(Object, int), and reset runs when the view leaves the window. The row's position is
 * stored before each bind so that bindData can read it.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belrefen.util.ui.listener.OnActionListener;

/**
 * 列表项的基类: 布局加载完成后找控件, 适配器绑定数据时记下位置再显示数据, 离开窗口时释放.
 */
public abstract class BaseItemView extends RelativeLayout {

	protected Context context;
	/** 打开其他页面用的宿主 */
	protected Context hostContext;
	/** 当前数据在列表中的位置 */
	protected int position;
	protected int type;
	protected OnActionListener itemListener;

	public BaseItemView(Context context) {
		super(context);
		this.context = context;
		this.hostContext = context;
	}

	public BaseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.hostContext = context;
	}

	public BaseItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.hostContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onFinishInflate runs only for views built from XML, so initViews is never called for a
		// row made with new.
		initViews();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		reset();
	}

	public void setData(Object data, int position) {
		this.position = position;
		bindData(data);
	}

	public void bindData(Object data, int position) {
		// bindData(Object, int) and bind both route through setData, so position is always stored
		// before the abstract bindData runs.
		setData(data, position);
	}

	public void bind(Object data, int position) {
		setData(data, position);
	}

	public void setISortItemCallback(OnActionListener listener) {
		itemListener = listener;
	}

	/** 找到子控件 */
	protected abstract void initViews();

	/** 显示一条数据 */
	protected abstract void bindData(Object data);

	/** 释放 */
	protected abstract void reset();
}
