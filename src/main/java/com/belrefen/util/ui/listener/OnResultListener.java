package com.belrefen.util.ui.listener;

/**
 * result listener
 */
public interface OnResultListener {

	/**
	 * return specified result
	 */
	public void onResult(short result);
}
