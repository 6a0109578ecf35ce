/*
 * Binds log entries to rows from my_item_faq_coin_log; each row is cast to CoinLogItemView, so
 * that layout's root must be that view.
 */
package com.belrefen.option.adapter;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.option.model.LogEntry;
import com.belrefen.option.view.CoinLogItemView;
import com.ixberix.dayicpa.R;

public class CoinLogAdapter extends BaseListAdapter<LogEntry> {

	@Override
	protected int getLayoutId(int position) {
		return R.layout.my_item_faq_coin_log;
	}

	@Override
	protected void bindView(View view, int position) {
		((CoinLogItemView) view).bindData(items.get(position), position);

	}

}
