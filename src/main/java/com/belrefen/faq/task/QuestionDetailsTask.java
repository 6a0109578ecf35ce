package com.belrefen.faq.task;

import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.util.http.ResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题详情和回复列表, 结果码固定为4019. The thread fields are written into the given question, which
 * may hold only its id (opened from a push message).
 */
public class QuestionDetailsTask extends FaqApiTask {

	private FaqQuestion question;
	private int page;

	/** 本页回复; 返回data时不为null */
	public List<FaqQuestion> replies;
	public int unreadQuoteCount;
	public int unreadPidCount;

	public QuestionDetailsTask(ResultCallback callback, FaqQuestion question, int page) {
		super(callback, (short) 4019, "threaddetail");
		this.question = question;
		this.page = page;
	}

	@Override
	protected void putParams(Map<String, String> params) {
		params.put("tid", String.valueOf(question.getQuestionId()));
		params.put("page", String.valueOf(page));
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		JSONObject data = json.optJSONObject("data");
		if (data == null) {
			return;
		}
		JSONObject thread = data.optJSONObject("thread");
		if (thread != null) {
			FaqListTask.parseQuestion(thread, question);
		}
		unreadQuoteCount = data.optInt("unread_quotepid_num");
		unreadPidCount = data.optInt("unread_pid_num");
		replies = FaqListTask.parseQuestions(data.optJSONArray("list"));
	}
}
