package com.belrefen.util.ui.dialog;

/**
 * 弹层结果回调
 */
public interface DialogResultListener {
	/**
	 * 弹层结果反馈
	 * 
	 * @param result 结果码
	 * @param type 弹层类型
	 * @param time 弹层时间
	 */
	public void onDialogResult(int result, int type, long time);
}
