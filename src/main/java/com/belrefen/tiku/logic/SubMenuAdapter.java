/*
 * Lists subjects by name and draws the selected one in a different text colour from the rest.
 */
package com.belrefen.tiku.logic;

import android.view.View;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.faq.model.Category;
import com.ixberix.dayicpa.R;

import java.util.List;

/**
 * 题库首页标题下拉的科目列表，当前科目高亮
 */
public class SubMenuAdapter extends BaseListAdapter<Category> {

	private static final int COLOR_SELECTED = 0xFF378CEC;
	private static final int COLOR_NORMAL = 0xFF333333;

	public SubMenuAdapter() {
		super();
	}

	public void setItems(List<Category> subjects) {
		replaceAll(subjects);
	}

	@Override
	protected int getLayoutId(int position) {
		return R.layout.tk_item_subject;
	}

	@Override
	protected void bindView(View view, int position) {
		Category subject = items.get(position);
		TextView text = (TextView) view.findViewById(R.id.subject_text);
		text.setText(subject.getName());
		// A subject counts as selected when its category id equals UserInfo's getMaxLength value.
		// That value is read on every bind, so a change shows once the rows are bound again.
		boolean selected = subject.getCategoryId() == UserInfo.getInstance().getMaxLength();
		text.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
	}
}
