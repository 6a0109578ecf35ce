/*
 * Sends the user's notification switch value to the server and records the returned status. The
 * value must be set with setValue before the task runs, because buildParams reads it at that
 * moment along with the current uid and the auth fields.
 */
package com.belrefen.setting.task;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 功 能: 设置消息通知开关（"2"开，"1"关）
 */
public class NoticeTask extends ThreadApiTask {
	private final String action = "setNotice";

	private String value;

	/** 结果码，同statusCode；没有响应时为0（网络错误） */
	public int resultCode = 0;

	public NoticeTask(ResultCallback callback, short task) {
		super(callback, task);
		url = ApiUrls.setUrl;
		disableSleep();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserInfo.getInstance().getUid() + "");
		params.put("notice", value);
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

	/**
	 * Only forwards to cancel().
	 */
	public void release() {
		cancel();
	}
}
