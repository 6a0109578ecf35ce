package com.belrefen.faq.task;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答请求的公共部分: 请求ApiUrls.cpaUrl, 参数为act、uid和鉴权参数, 返回{status, ret, data}.
 * statusCode is the mapped status of ThreadApiTask; serverStatus keeps the raw value.
 */
abstract class FaqApiTask extends ThreadApiTask {

	private final String action;
	/** 服务端返回的原始status, 未返回时为-1 */
	protected int serverStatus = -1;

	FaqApiTask(ResultCallback callback, short taskId, String action) {
		super(callback, taskId);
		this.action = action;
		url = ApiUrls.cpaUrl;
	}

	/**
	 * 子类添加自己的请求参数
	 */
	protected void putParams(Map<String, String> params) {
	}

	/**
	 * 子类解析data; 状态码已由applyStatus处理
	 */
	protected void parseData(JSONObject json) throws JSONException {
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", action);
		params.put("uid", String.valueOf(UserInfo.getInstance().getUid()));
		putParams(params);
		// Runs after putParams, so the auth step sees the full parameter set.
		ApiUrls.addAuthParams(params, action);
		return params;
	}

	@Override
	protected boolean onStringResponse(String resp)
			throws UnsupportedEncodingException, JSONException {
		// An empty or broken reply throws here and reaches onError, which reports a network error.
		JSONObject json = new JSONObject(resp);
		// A missing or null status becomes -1; a non-numeric one throws and goes to onError.
		serverStatus = json.isNull("status") ? -1 : json.getInt("status");
		// applyStatus runs before parseData, so a JSONException in parseData still leaves the
		// status applied.
		applyStatus(serverStatus, json.isNull("ret") ? null : json.getString("ret"));
		parseData(json);
		// Subclass fields are filled before super handles the response.
		return super.onStringResponse(resp);
	}

	@Override
	protected void onError(Exception e) {
		// 0: 网络错误
		applyStatus(-1, null);
	}
}
