/*
 * Adapts FaqQuestion items into faq_item_trends_list rows and flags the final one: with 5 items
 * only position 4 gets setIsLast(true), and that flag is set before the item is bound.
 */
package com.belrefen.faq.core;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.faq.view.FaqTrendsItemView;
import com.ixberix.dayicpa.R;

public class TrendsAdapter extends BaseListAdapter<FaqQuestion> {

	@Override
	protected int getLayoutId(int position) {
		return R.layout.faq_item_trends_list;
	}

	@Override
	protected void bindView(View convertView, int position) {
		((FaqTrendsItemView) convertView).setIsLast(items.size() - 1 == position);
		((FaqTrendsItemView) convertView).bindData(items.get(position), position);
	}
}
