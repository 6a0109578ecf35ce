package com.belrefen.faq.task;

import com.belrefen.faq.model.Notice;
import com.belrefen.util.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息, 按页加载; dateline为秒.
 */
public class PushMessageTask extends FaqApiTask {

	private int page;
	private List<Notice> notices;

	public PushMessageTask(ResultCallback callback, short taskId, int page) {
		super(callback, taskId, "pushmessage");
		this.page = page;
	}

	@Override
	protected void putParams(Map<String, String> params) {
		params.put("page", String.valueOf(page));
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		JSONArray list = json.optJSONArray("data");
		if (list != null) {
			notices = new ArrayList<Notice>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				Notice notice = new Notice();
				notice.setTitle(item.optString("title"));
				notice.setName(item.optString("message"));
				notice.setTimestamp(item.optLong("dateline"));
				notices.add(notice);
			}
		}
	}

	/**
	 * 服务端返回的原始status, 100为成功
	 */
	public int getResultCode() {
		return serverStatus;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * 本页有消息
	 */
	public boolean hasMore() {
		return notices != null && notices.size() > 0;
	}

	/**
	 * 请求成功且至少有一条消息
	 */
	public boolean isSuccess() {
		return serverStatus == 100 && hasMore();
	}

	public List<Notice> getNotices() {
		return notices;
	}

	public List<Notice> getMessages() {
		return notices;
	}
}
