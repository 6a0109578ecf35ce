/*
 * Adapts NewsItem entries into headline_item_list rows; each inflated row must be a
 * HeadlineItemView, and it receives the item and position that it shows.
 */
package com.belrefen.faq.core;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.faq.model.NewsItem;
import com.belrefen.faq.view.HeadlineItemView;
import com.ixberix.dayicpa.R;

public class HeadlineAdapter extends BaseListAdapter<NewsItem> {

	
	@Override
	protected int getLayoutId(int position) {
		return R.layout.headline_item_list;
	}

	@Override
	protected void bindView(View convertView, int position) {
		((HeadlineItemView) convertView).bindData(items.get(position), position);
	}
}
