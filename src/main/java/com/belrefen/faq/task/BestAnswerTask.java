/*
 * Sends the "bestanswer" action with the thread id and the chosen reply's id. The shared request
 * setup, response parsing and status handling come from FaqApiTask.
 */
package com.belrefen.faq.task;

import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.util.http.ResultCallback;

import java.util.Map;

/**
 * 把一条回复设为最佳答案, 结果码固定为4025
 */
public class BestAnswerTask extends FaqApiTask {

	private FaqQuestion reply;

	public BestAnswerTask(ResultCallback callback, FaqQuestion reply) {
		super(callback, (short) 4025, "bestanswer");
		this.reply = reply;
	}

	@Override
	protected void putParams(Map<String, String> params) {
		params.put("tid", String.valueOf(reply.getQuestionId()));
		// The reply's "pid" is stored in replyCount by FaqListTask.parseQuestion, so this sends
		// the reply id back.
		params.put("pid", String.valueOf(reply.getReplyCount()));
	}
}
