package com.belrefen.faq.task;

import com.belrefen.util.http.ResultCallback;

/**
 * 获取信息; 调用方只使用请求完成的回调
 */
public class MessageListTask extends FaqApiTask {

	public MessageListTask(ResultCallback callback, short taskId) {
		super(callback, taskId, "messagelist");
	}
}
