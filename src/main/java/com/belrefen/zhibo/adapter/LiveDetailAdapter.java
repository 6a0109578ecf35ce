/*
 * List adapter for LiveInfo detail rows. Each row inflates zb_item_detail as a
 * LiveDetailsItemView, and a null item skips setData, so that row is left unbound.
 */
package com.belrefen.zhibo.adapter;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.zhibo.model.LiveInfo;
import com.belrefen.zhibo.view.LiveDetailsItemView;
import com.ixberix.dayicpa.R;

/**
 * 直播简介的列表自适应器。
 * 
 */
public class LiveDetailAdapter extends BaseListAdapter<LiveInfo> {

	@Override
	protected int getLayoutId(int index) {
		return R.layout.zb_item_detail;
	}

	@Override
	protected void bindView(View convertView, int index) {
		LiveDetailsItemView item = (LiveDetailsItemView) convertView;
		LiveInfo tmp = items.get(index);
		if (tmp != null)
			item.setData(items.get(index), index);
	}

}
