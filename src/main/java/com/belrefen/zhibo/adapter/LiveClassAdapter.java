/*
 * List adapter for ClassInfo rows. Each row inflates zb_item_class, whose root must be a
 * LiveClassItemView, and receives its item and position through setData.
 */
package com.belrefen.zhibo.adapter;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.zhibo.model.ClassInfo;
import com.belrefen.zhibo.view.LiveClassItemView;
import com.ixberix.dayicpa.R;

/**
 * 课程列表的自适应器。
 * 
 */
public final class LiveClassAdapter extends BaseListAdapter<ClassInfo>{

	@Override
	protected int getLayoutId(int index) {
		return R.layout.zb_item_class;
	}

	@Override
	protected void bindView(View convertView, int index) {
		LiveClassItemView item = (LiveClassItemView) convertView;
		item.setData(items.get(index), index);
	}

}
