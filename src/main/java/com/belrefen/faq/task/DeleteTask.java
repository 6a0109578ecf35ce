/*
 * Sends the "delete" action for a single question id. The shared request setup and status handling
 * come from FaqApiTask.
 */
package com.belrefen.faq.task;

import com.belrefen.util.http.ResultCallback;

import java.util.Map;

/**
 * 删除问题
 */
public class DeleteTask extends FaqApiTask {

	private long questionId;

	public DeleteTask(ResultCallback callback, short taskId, long questionId) {
		super(callback, taskId, "delete");
		this.questionId = questionId;
	}

	@Override
	protected void putParams(Map<String, String> params) {
		params.put("tid", String.valueOf(questionId));
	}
}
