/*
 * Resets a password using a phone number and an SMS code on the members endpoint. setParams stores
 * the phone number, code, new password, app session id and device code. buildParams sends them
 * with device_type 1 and the device model. The reply only sets statusCode and message through
 * applyStatus, and the outcome comes from the base onStringResponse.
 */
package com.belrefen.account.request;

import android.os.Build;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordRequest extends ThreadApiTask {

	private String phone;
	private String newPassword;
	private String code;
	private String appSessionId;
	private String deviceCode;
	private final String action = "forgetPassword";

	public ForgetPasswordRequest(ResultCallback cb, short reqCode) {
		super(cb, reqCode);
		url = ApiUrls.membersUrl;
		this.disableSleep();
	}

	/**
	 * The arguments take code before newPassword, so callers must keep that order.
	 */
	public void setParams(String phone, String code, String newPassword,
			String appSessionId, String deviceCode) {
		this.phone = phone;
		this.newPassword = newPassword;
		this.code = code;
		this.appSessionId = appSessionId;
		this.deviceCode = deviceCode;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("act", action);
		param.put("phone", phone);
		param.put("new_password", newPassword);
		param.put("code", code);
		param.put("app_session_id", appSessionId);
		String deviceName = Build.MODEL;
		param.put("device_type", "1");
		param.put("device_code", deviceCode);
		param.put("device_info", deviceName);
		ApiUrls.addAuthParams(param, action);
		return param;
	}

	/**
	 * getInt and getString throw JSONException if status or ret is missing. A null or empty reply
	 * skips parsing.
	 */
	@Override
	protected boolean onStringResponse(String res)
			throws UnsupportedEncodingException, JSONException {

		if (!AppUtils.isEmptyString(res)) {

			JSONObject jobj = new JSONObject(res);
			statusCode = jobj.getInt("status");
			message = jobj.getString("ret");
			this.applyStatus(statusCode, message);
		}
		return super.onStringResponse(res);
	}

}
