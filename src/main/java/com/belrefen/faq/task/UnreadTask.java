package com.belrefen.faq.task;

import com.belrefen.util.http.ResultCallback;

/**
 * The same unread request as UnreadPollTask, under the name MySpaceFragment uses.
 */
public class UnreadTask extends UnreadPollTask {

	public UnreadTask(ResultCallback callback, short taskId) {
		super(callback, taskId);
	}

	/**
	 * 服务端返回的原始status, 5100为成功
	 */
	public int getStatusCode() {
		return getStatus();
	}
}
