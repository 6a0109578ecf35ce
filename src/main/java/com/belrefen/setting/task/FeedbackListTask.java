/*
 * Requests one page of the user's feedback history and turns the response into FeedbackItem
 * objects. buildParams sends uid, limit and page plus the auth fields for the action.
 * onStringResponse lets parseJson set statusCode, copies it to resultCode, reads the "data" array
 * and then hands over to the base class.
 */
package com.belrefen.setting.task;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.setting.model.FeedbackItem;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能: 获取反馈记录（每页10条）
 */
public class FeedbackListTask extends ThreadApiTask {
	private final String action = "feedbackList";
	private final int limit = 10;
	private int page;

	/** 结果码，同statusCode；没有响应时为0（网络错误） */
	public int resultCode = 0;
	/**
	 * Null until a non-empty response arrives. After that it is a list, which is empty when "data"
	 * is missing or is not an array.
	 */
	public List<FeedbackItem> items;

	public FeedbackListTask(ResultCallback callback, short task, int page) {
		super(callback, task);
		url = ApiUrls.otherUrl;
		disableSleep();
		this.page = page;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserInfo.getInstance().getUid() + "");
		params.put("limit", limit + "");
		params.put("page", page + "");
		ApiUrls.addAuthParams(params, action);
		return params;
	}

	@Override
	protected boolean onStringResponse(String resp)
			throws UnsupportedEncodingException, JSONException {
		if (!AppUtils.isEmptyString(resp)) {
			parseJson(resp);
			JSONObject jo = new JSONObject(resp);
			resultCode = statusCode;
			JSONArray ja = jo.optJSONArray("data");
			items = new ArrayList<FeedbackItem>();
			if (ja != null) {
				JSONObject row;
				FeedbackItem item;
				for (int i = 0; i < ja.length(); i++) {
					// A non-object entry throws JSONException here, which leaves items partly
					// filled and skips the super call.
					row = ja.getJSONObject(i);
					item = new FeedbackItem();
					item.setType(row.optString("type"));
					item.setContent(row.optString("content"));
					item.setReply(row.optString("reply"));
					// optLong gives 0 when dateline is missing, and FeedbackItemView shows that as
					// no time.
					item.setTime(row.optLong("dateline"));
					items.add(item);
				}
			}
		}
		return super.onStringResponse(resp);
	}

	public void release() {
		cancel();
	}
}
