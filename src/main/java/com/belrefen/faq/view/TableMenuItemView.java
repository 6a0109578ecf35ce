package com.belrefen.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.model.Category;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.util.ui.view.BaseItemView;
import com.ixberix.dayicpa.R;

import java.util.List;

/**
 * 科目菜单item; 当前选中的科目高亮. The keyword names the screen, which decides where the current
 * subject is kept.
 */
public class TableMenuItemView extends BaseItemView {

	private TextView nameText;
	private String keyword;

	public TableMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		nameText = (TextView) findViewById(R.id.tv_table);
	}

	/**
	 * The list is the adapter's whole list; the keyword is the host screen's name.
	 */
	public void setData(List<Category> list, String keyword) {
		this.keyword = keyword;
	}

	@Override
	protected void bindData(Object data) {
		Category item = (Category) data;
		if (item == null) {
			return;
		}
		nameText.setText(item.getName());
		Category current = getCurrent();
		boolean selected = current != null && current.getCategoryId() == item.getCategoryId();
		setBackgroundResource(selected ? R.drawable.faq_bg_table_menu2 : R.drawable.faq_bg_table_menu);
		nameText.setTextColor(selected ? 0xff378CEC : 0xff333333);
	}

	private Category getCurrent() {
		if ("FaqTrendsFragment".equals(keyword)) {
			return AskPlayerState.getInstance().getCurrentItem();
		} else if ("MyAskDetailsFragment".equals(keyword)) {
			return AskPlayerState.getPlaybackState().getCurrentItem();
		} else if ("SelectSubjectFragment".equals(keyword)) {
			return TikuManager.getInstance().getSelectedSubject();
		}
		return null;
	}

	@Override
	protected void reset() {
	}
}
