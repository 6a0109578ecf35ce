/*
 * Binds trade records to rows from my_chongzhi_item; each row is cast to ProductItem, so that
 * layout's root must be that view.
 */
package com.belrefen.option.adapter;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.option.model.TradeRecord;
import com.belrefen.option.view.ProductItem;
import com.ixberix.dayicpa.R;

public class ProductAdapter extends BaseListAdapter<TradeRecord> {

	@Override
	protected int getLayoutId(int position) {
		return R.layout.my_chongzhi_item;
	}

	@Override
	protected void bindView(View itemView, int position) {
		((ProductItem) itemView).bindData(items.get(position), position);
	}

}
