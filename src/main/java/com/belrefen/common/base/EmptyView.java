/*
 * Holder for an empty-state layout: init looks up the list, refresh layout, container, image, text
 * and retry button by id within a given view, and the setters then change those views. Only
 * setContainerVisible checks that init has run; the other setters and getters rely on it and see
 * null fields before it.
 */
package com.belrefen.common.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.common.R;
import com.belrefen.common.ui.SwipeRefreshLayout;

/**
 * 通用空布局，在一般布局的基础上加了图、提示文字，一般用于真实数据为空的情况下，代替原有数据内容。
 * 
 */
public class EmptyView {

	private LinearLayout container;
	private ImageView image;
	private TextView text;
	private View retryButton;
	private ListView listView;
	private SwipeRefreshLayout refreshLayout;
	private int initFlag = 0; // 0 未初始化 1已初始化

	public void init(View container) {
		// The list view is looked up on the passed view directly and the rest in bindViews; any id
		// that is not found leaves its field null.
		listView = (ListView) container.findViewById(R.id.gen_empty_data_container);
		bindViews(container);
		initFlag = 1;
	}

	public void setContainerVisible(boolean visible) {
		if (initFlag == 0) {
			throw new IllegalArgumentException("Must init first");
		}
		container.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public SwipeRefreshLayout getRefreshLayout() {
		return refreshLayout;
	}

	public ListView getListView() {
		return listView;
	}

	public void setImageRes(int resId) {
		image.setImageResource(resId);
	}

	public void setText(String text) {
		this.text.setText(text);
	}

	public void setBackgroundRes(int resId) {
		container.setBackgroundResource(resId);
	}

	/**
	 * Returns the button so a caller can chain setOnClickListener.
	 */
	public View setRetryVisible(boolean visible) {
		retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		return retryButton;
	}

	private void bindViews(View view) {
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.gen_empty_refresh_layout);
		container = (LinearLayout) view
				.findViewById(R.id.gen_empty_layout);
		image = (ImageView) view.findViewById(R.id.gen_empty_image);
		text = (TextView) view.findViewById(R.id.gen_empty_text);
		retryButton = view.findViewById(R.id.gen_again_load_data);
	}

}
