package com.belrefen.util.ui.listener;

/**
 * action listener
 */
public interface OnActionListener {

	/**
	 * click action
	 * 
	 * @param from action from
	 * @param action action ordinals
	 */
	public void onAction(int from, short action);
}
