/*
 * Adapts a list of FeedbackItem objects to a list view. Every row comes from one layout, and
 * binding is passed to FeedbackItemView with the item and its position.
 */
package com.belrefen.setting.adapter;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.setting.model.FeedbackItem;
import com.belrefen.setting.view.FeedbackItemView;
import com.ixberix.dayicpa.R;

import java.util.List;

public class FeedbackListAdapter extends BaseListAdapter<FeedbackItem> {

	public FeedbackListAdapter(List<FeedbackItem> feedback) {
		super(feedback);
	}

	@Override
	protected int getLayoutId(int drawableId) {
		// The argument is ignored, so all rows share one layout.
		return R.layout.st_iem_fb;
	}

	@Override
	protected void bindView(View view, int position) {
		((FeedbackItemView) view).bindData(items.get(position), position);
	}

}
