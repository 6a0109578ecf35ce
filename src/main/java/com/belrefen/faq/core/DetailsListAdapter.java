/*
 * Binds each FaqQuestion to a FaqDetailsItemView row, giving the row its position and the shared
 * action listener.
 */
package com.belrefen.faq.core;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.faq.view.FaqDetailsItemView;
import com.belrefen.util.ui.listener.OnActionListener;
import com.ixberix.dayicpa.R;

public class DetailsListAdapter extends BaseListAdapter<FaqQuestion> {
	
	private OnActionListener callback;
	
	public DetailsListAdapter(OnActionListener callback) {
		this.callback = callback;
	}

	@Override
	protected int getLayoutId(int position) {
		return R.layout.faq_item_details_list;
	}

	@Override
	protected void bindView(View view, int position) {
		FaqDetailsItemView item = (FaqDetailsItemView) view;
		// Null items are skipped, so a recycled row keeps its old content. Only the final row is
		// flagged as last.
		if(items.get(position) != null){
			if(position == getCount()-1){
				item.setIsLast(true);
			}else{
				item.setIsLast(false);
			}
			item.setISortItemCallback(callback);
			item.setData(items.get(position),position);
		}
	}

}
