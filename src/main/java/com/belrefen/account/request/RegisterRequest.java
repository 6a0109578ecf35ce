/*
 * Registers a new account on the members endpoint from a phone number, SMS code, password, app
 * session id and invitation code, sending device details and the push token. setParams must run
 * before the task, because buildParams needs the stored context to get the device id. On status 3,
 * onStringResponse builds a UserInfo for getUser and sets AccountActivity.isNeedRefresh.
 */
package com.belrefen.account.request;

import android.content.Context;
import android.os.Build;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.MainActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends ThreadApiTask {

	private String phone;
	private String code;
	private String password;
	private String appSessionId;
	private UserInfo user;
	private String yqCode;
	private final String action = "register";
	/**
	 * Needed by buildParams to get the device id.
	 */
	private Context context;

	public RegisterRequest(ResultCallback cb, short reqCode) {
		super(cb, reqCode);
		url = ApiUrls.membersUrl;
		this.disableSleep();
	}

	public UserInfo getUser() {
		return user;
	}

	public void setParams(Context context, String phone, String code,
						  String password, String appSessionId, String yqCode) {
		this.context = context;
		this.phone = phone;
		this.password = password;
		this.code = code;
		this.appSessionId = appSessionId;
		this.yqCode = yqCode;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("act", action);
		param.put("phone", phone);
		param.put("password", password);
		param.put("code", code);
		param.put("yq_code", yqCode);
		param.put("app_session_id", appSessionId);
		String deviceName = Build.MODEL;
		param.put("device_tokens", MainActivity.pushToken);
		param.put("device_type", "1");
		// The device code is derived here from the context, whereas the login requests take it
		// from the caller.
		param.put("device_code",
				AppUtils.getDeviceId(context));
		param.put("device_info", deviceName);
		param.put("device_address",
				"");
		ApiUrls.addAuthParams(param, action);
		return param;
	}

	/**
	 * getInt and getString throw JSONException if status or ret is missing. Only status 3 fills
	 * user, so getUser returns null after any other status.
	 */
	@Override
	protected boolean onStringResponse(String res)
			throws UnsupportedEncodingException, JSONException {

		if (!AppUtils.isEmptyString(res)) {
			JSONObject jobj = new JSONObject(res);
			statusCode = jobj.getInt("status");
			message = jobj.getString("ret");
			this.applyStatus(statusCode, message);
			if (statusCode == 3) {
				JSONObject jobData = jobj.getJSONObject("data");
				JSONObject jobUserInfo = jobData.getJSONObject("userInfo");
				user = new UserInfo(jobUserInfo);
				AccountActivity.isNeedRefresh = true;
			}
		}
		return super.onStringResponse(res);
	}

}
