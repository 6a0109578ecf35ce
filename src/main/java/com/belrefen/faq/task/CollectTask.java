/*
 * Sends the "collect" action to add or remove a question bookmark. The caller sets the parameters
 * on the task after building it, and getType lets the result handler tell which of the two
 * operations finished.
 */
package com.belrefen.faq.task;

import com.belrefen.util.http.ResultCallback;

import java.util.Map;

/**
 * 收藏(type 1)或取消收藏(type 2)问题
 */
public class CollectTask extends FaqApiTask {

	private int type;
	private long questionId;
	private String title;

	public CollectTask(ResultCallback callback, short taskId) {
		super(callback, taskId, "collect");
	}

	/**
	 * Must be called before the request parameters are built; otherwise type and tid go out as 0
	 * and subject as null.
	 */
	public void setParams(int type, long questionId, String title) {
		this.type = type;
		this.questionId = questionId;
		this.title = title;
	}

	public int getType() {
		return type;
	}

	@Override
	protected void putParams(Map<String, String> params) {
		params.put("type", String.valueOf(type));
		params.put("tid", String.valueOf(questionId));
		params.put("subject", title);
	}
}
