package com.belrefen.faq.task;

import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.util.http.ResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞问题(pid为0)或回复
 */
public class LikeTask extends FaqApiTask {

	private FaqQuestion item;
	private long likeCount;

	public LikeTask(ResultCallback callback, short taskId, FaqQuestion item) {
		super(callback, taskId, "like");
		this.item = item;
	}

	@Override
	protected void putParams(Map<String, String> params) {
		params.put("tid", String.valueOf(item.getQuestionId()));
		params.put("pid", String.valueOf(item.getReplyCount()));
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			likeCount = data.optLong("likes");
		}
	}

	/**
	 * 点赞后的总数
	 */
	public long getLikeCount() {
		return likeCount;
	}
}
