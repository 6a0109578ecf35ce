/*
 * Binds ranking items to item_my_ranking rows, giving every row the adapter's code before its
 * data.
 */
package com.belrefen.option.adapter;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.option.model.RankingItem;
import com.belrefen.option.view.MyRankingItemView;
import com.ixberix.dayicpa.R;

public class MyRankingAdapter extends BaseListAdapter<RankingItem> {
	/**
	 * Fixed at construction and set on each bind, before bindData, so a reused row takes this
	 * adapter's code.
	 */
	private short code;

	public MyRankingAdapter(short code) {
		this.code = code;
	}

	@Override
	protected int getLayoutId(int position) {
		return R.layout.item_my_ranking;
	}

	@Override
	protected void bindView(View view, int position) {
		MyRankingItemView itemView = (MyRankingItemView) view;
		itemView.setCode(code);
		((MyRankingItemView) view).bindData(items.get(position), position);
	}

}
