/*
 * List adapter for Category rows. Each row inflates zb_item_subject, whose root must be a
 * LiveSubjectItemView, and receives its item and position through setData.
 */
package com.belrefen.zhibo.adapter;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.faq.model.Category;
import com.belrefen.zhibo.view.LiveSubjectItemView;
import com.ixberix.dayicpa.R;

/**
 * 科目列表的自适应器。
 * 
 */
public class LiveSubjectAdapter extends BaseListAdapter<Category>{

	@Override
	protected int getLayoutId(int index) {
		return R.layout.zb_item_subject;
	}

	@Override
	protected void bindView(View convertView, int index) {
		LiveSubjectItemView item = (LiveSubjectItemView) convertView;
		item.setData(items.get(index), index);
	}

}
