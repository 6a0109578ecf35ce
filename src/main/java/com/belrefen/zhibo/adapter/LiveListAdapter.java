/*
 * List adapter for LiveInfo list rows. Each row inflates zb_item_list, whose root must be a
 * LiveListItemView, and receives its item and position through setData.
 */
package com.belrefen.zhibo.adapter;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.zhibo.model.LiveInfo;
import com.belrefen.zhibo.view.LiveListItemView;
import com.ixberix.dayicpa.R;

/**
 * 直播列表的自适应器。
 * 
 */
public class LiveListAdapter extends BaseListAdapter<LiveInfo>{

	@Override
	protected int getLayoutId(int index) {
		return R.layout.zb_item_list;
	}

	@Override
	protected void bindView(View convertView, int index) {
		LiveListItemView item = (LiveListItemView) convertView;
		item.setData(items.get(index), index);
	}

}
