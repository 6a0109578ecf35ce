package com.belrefen.util.thread;

/**
 * 后台线程回调
 */
public interface TaskCallback {
	/**
	 * 状态变更回调
	 * 
	 * @param taskId 任务编号
	 * @param status 状态
	 */
	public void onStatusChanged(short taskId, short status);
}
