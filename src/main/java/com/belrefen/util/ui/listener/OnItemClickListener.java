package com.belrefen.util.ui.listener;

import android.view.View;

/**
 * item click listener
 */
public interface OnItemClickListener {
	/**
	 * click item
	 */
	public void onItemClick2(View view, int position);
}
