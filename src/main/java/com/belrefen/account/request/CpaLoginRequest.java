/*
 * Logs in with an account and password on the members endpoint, sending device details and the
 * push token, and builds a UserInfo from the reply. It behaves like LoginRequest, except that
 * buildParams adds cpa_master=1 and a successful reply does not set AccountActivity.isNeedRefresh.
 * setParams must run before the task. getUser stays null unless status 3 came back.
 */
package com.belrefen.account.request;

import android.content.Context;
import android.os.Build;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.ixberix.dayicpa.MainActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CpaLoginRequest extends ThreadApiTask {

	private String account;
	private UserInfo user;
	private String password;
	private String deviceCode;
	private final String action = "login";

	public UserInfo getUser() {
		return user;
	}

	public CpaLoginRequest(ResultCallback cb, short reqCode) {
		super(cb, reqCode);
		url = ApiUrls.membersUrl;
		this.disableSleep();
	}

	public void setParams(Context context, String account,
			String password, String deviceCode) {
		this.account = account;
		this.password = password;
		this.deviceCode = deviceCode;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("password", password);
		String deviceName = Build.MODEL;
		// pushToken is read when the parameters are built, not when setParams is called.
		params.put("device_tokens", MainActivity.pushToken);
		params.put("device_type", "1");
		params.put("device_code", deviceCode);
		params.put("device_info", deviceName);
		params.put("device_address",
				"");
		params.put("cpa_master", "1");
		ApiUrls.addAuthParams(params, action);
		return params;
	}

	/**
	 * status and ret are parsed into the base fields and applied before anything else. Only status
	 * 3 reads data.userInfo, and getJSONObject throws JSONException if either object is missing.
	 * An empty reply skips parsing and goes straight to the base onStringResponse.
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
			}
		}
		return super.onStringResponse(res);
	}

}
