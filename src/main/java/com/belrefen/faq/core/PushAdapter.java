/*
 * List adapter over Notice items, backed by the list passed to its constructor; each row inflates
 * faq_item_push, must be a FaqPushItemView, and gets its notice and position.
 */
package com.belrefen.faq.core;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.faq.model.Notice;
import com.belrefen.faq.view.FaqPushItemView;
import com.ixberix.dayicpa.R;

import java.util.List;

public class PushAdapter extends BaseListAdapter<Notice> {

	public PushAdapter(List<Notice> list) {
		super(list);
	}
	
	@Override
	protected int getLayoutId(int position) {
		return R.layout.faq_item_push;
	}

	@Override
	protected void bindView(View convertView, int position) {
		((FaqPushItemView) convertView).bindData(items.get(position), position);
	}
}
