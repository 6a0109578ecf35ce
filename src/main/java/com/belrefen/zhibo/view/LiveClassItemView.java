/*
 * A list row for a class. bindData shows the ClassInfo name and uses the main app color when its
 * class id equals the class held by LiveChatHelper; otherwise it uses the normal content color.
 */
package com.belrefen.zhibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrefen.util.ui.view.BaseItemView;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.model.ClassInfo;
import com.ixberix.dayicpa.R;

public class LiveClassItemView extends BaseItemView {

	private TextView	nameView;

	public LiveClassItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		nameView = (TextView) findViewById(R.id.zb_tv_item_class);
	}

	@Override
	protected void reset() {

	}

	@Override
	protected void bindData(Object object) {
		ClassInfo info = (ClassInfo) object;
		if (info != null) {
			nameView.setText(info.getClassName());
			int select = getResources().getColor(
					cn.udesk.R.color.gen_txt_normal_content);
			ClassInfo isSelected = LiveChatHelper.getInstance().getClassItem();
			// The match is by id, so another ClassInfo instance with the same id still counts as
			// selected. A null selection leaves every row in the normal color.
			if (isSelected != null && info.getClassId() == isSelected.getClassId()) {
				select = getResources().getColor(cn.udesk.R.color.app_main_color);
			}
			nameView.setTextColor(select);
		}
	}
}
