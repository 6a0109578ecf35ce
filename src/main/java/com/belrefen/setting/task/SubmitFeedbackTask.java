/*
 * Posts a feedback text together with the app version name. submit only stores the text and the
 * version; the request runs when the task is executed. submit therefore has to come first, or
 * content and appVersion are sent as null. The outcome is copied into resultCode from statusCode.
 */
package com.belrefen.setting.task;

import android.content.Context;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.codec.ActivityUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 功 能: 提交反馈
 */
public class SubmitFeedbackTask extends ThreadApiTask {
	private final String action = "feedback";

	private String content;
	private String appVersion;

	/** 结果码，同statusCode；没有响应时为0（网络错误） */
	public int resultCode = 0;

	public SubmitFeedbackTask(ResultCallback callback, short task) {
		super(callback, task);
		url = ApiUrls.otherUrl;
		disableSleep();
	}

	/**
	 * 设置反馈内容，随内容一起发送当前版本
	 */
	public void submit(Context context, String content) {
		this.content = content;
		// The version name is read at submit time, not when the request is built.
		this.appVersion = ActivityUtils.getVersionName(context);
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserInfo.getInstance().getUid() + "");
		params.put("content", content);
		params.put("appVersion", appVersion);
		ApiUrls.addAuthParams(params, action);
		return params;
	}

	@Override
	protected boolean onStringResponse(String resp)
			throws UnsupportedEncodingException, JSONException {
		if (!AppUtils.isEmptyString(resp)) {
			parseJson(resp);
			resultCode = statusCode;
		}
		return super.onStringResponse(resp);
	}

	public void release() {
		cancel();
	}
}
