/*
 * Fetches server settings with guest parameters, so no uid is sent, and saves a non-empty
 * "hotline" into UserSettings. The value is written only when statusCode is 3 and "data" is an
 * object. In every other case the previously saved hotline stays.
 */
package com.belrefen.setting.task;

import android.content.Context;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.user.UserSettings;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能: 获取服务端设置（客服热线），存入UserSettings
 */
public class SettingTask extends ThreadApiTask {
	private final String action = "getSetting";

	private Context context;

	public SettingTask(ResultCallback callback, short task, Context ct) {
		super(callback, task);
		url = ApiUrls.setUrl;
		// Only the application context is kept, so the task holds no reference to the calling
		// activity.
		context = ct.getApplicationContext();
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		ApiUrls.addGuestParams(params, action);
		return params;
	}

	@Override
	protected boolean onStringResponse(String resp)
			throws UnsupportedEncodingException, JSONException {
		if (!AppUtils.isEmptyString(resp)) {
			parseJson(resp);
			JSONObject jo = new JSONObject(resp);
			JSONObject data = jo.optJSONObject("data");
			if (statusCode == 3 && data != null) {
				String hotline = data.optString("hotline");
				if (!AppUtils.isEmptyString(hotline)) {
					UserSettings.setString(context, "hotline", hotline);
				}
			}
		}
		return super.onStringResponse(resp);
	}
}
