/*
 * Adapts a list of Category entries into item_table_menu rows; the keyword given at construction
 * stays fixed for the adapter's life and is passed to every row along with the full list.
 */
package com.belrefen.faq.core;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.faq.model.Category;
import com.belrefen.faq.view.TableMenuItemView;
import com.ixberix.dayicpa.R;

import java.util.List;

public class TableMenuAdapter extends BaseListAdapter<Category> {

	private String keyword;

	public TableMenuAdapter(List<Category> list, String keyword) {
		super(list);
		this.keyword = keyword;
	}

	/*
	 * (non-Javadoc)
	 * @see com.belrefen.common.adapter.BaseListAdapter#getLayoutId(int)
	 */
	@Override
	protected int getLayoutId(int position) {
		return R.layout.item_table_menu;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.belrefen.common.adapter.BaseListAdapter#bindView(android.view.View,
	 * int)
	 */
	@Override
	protected void bindView(View convertView, int position) {
		// Each row receives the whole list and the keyword through setData before bindData, so the
		// row already holds them when its own item is bound.
		TableMenuItemView view = (TableMenuItemView) convertView;
		view.setData(items, keyword);
		view.bindData(items.get(position), position);
	}
}
