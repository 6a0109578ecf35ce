package com.belrefen.faq.task;

import com.belrefen.util.http.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未读的回复数, 用于提示角标; 成功时服务端status为5100.
 */
public class UnreadPollTask extends FaqApiTask {

	private int quoteCount;
	private int pidCount;

	public UnreadPollTask(ResultCallback callback, short taskId) {
		super(callback, taskId, "unread");
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			quoteCount = data.optInt("unread_quotepid_num");
			pidCount = data.optInt("unread_pid_num");
		}
	}

	/**
	 * 服务端返回的原始status
	 */
	public int getStatus() {
		return serverStatus;
	}

	public int getQuoteCount() {
		return quoteCount;
	}

	public int getPidCount() {
		return pidCount;
	}
}
