/*
 * A row in the live category list. bindData shows the Category name and uses the main app color
 * when its id equals the category held by LiveChatHelper; otherwise it uses the normal content
 * color.
 */
package com.belrefen.zhibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrefen.faq.model.Category;
import com.belrefen.util.ui.view.BaseItemView;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.ixberix.dayicpa.R;

/**
 * 直播类别项
 */
public class LiveSubjectItemView extends BaseItemView {

	private TextView	nameView;

	public LiveSubjectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		nameView = (TextView) findViewById(R.id.zb_tv_subject);
	}

	@Override
	protected void reset() {

	}

	@Override
	protected void bindData(Object object) {
		Category info = (Category) object;
		if (info != null) {
			nameView.setText(info.getName());
			int select = getResources().getColor(cn.udesk.R.color.gen_txt_normal_content);
			Category isSelected = LiveChatHelper.getInstance().getSubject();
			// The match is by category id, not by instance. A null selection leaves every row in
			// the normal color.
			if (isSelected != null && info.getCategoryId() == isSelected.getCategoryId()) {
				select = getResources().getColor(cn.udesk.R.color.app_main_color);
			}
			nameView.setTextColor(select);
		}
	}
}
