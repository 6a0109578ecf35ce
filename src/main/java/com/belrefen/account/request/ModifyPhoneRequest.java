/*
 * Moves the member to a new phone number, confirmed by an SMS code and app session id, on the
 * members endpoint. setParams must run before the task. buildParams adds members_id from the
 * UserInfo singleton and derives is_password from the password given. The reply only updates
 * statusCode and message through applyStatus.
 */
package com.belrefen.account.request;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneRequest extends ThreadApiTask {

	String newPhone;
	String code;
	String appSessionId;
	String password;
	private final String action = "modifyPhone";

	public ModifyPhoneRequest(ResultCallback cb, short reqCode) {
		super(cb, reqCode);
		url = ApiUrls.membersUrl;
		this.disableSleep();

	}

	/**
	 * password must not be null, because buildParams calls equals on it.
	 */
	public void setParams(String newPhone, String code, String appSessionId, String password) {
		this.newPhone = newPhone;
		this.code = code;
		this.appSessionId = appSessionId;
		this.password = password;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("act", action);
		param.put("new_phone", newPhone);
		param.put("members_id", "" + UserInfo.getInstance().getMembersId());
		param.put("code", code);
		param.put("password", password);
		param.put("app_session_id", appSessionId);
        // is_password is "1" for any non-empty password and "0" for an empty one. The password
        // itself is sent in both cases.
        if(!password.equals("")){
        	param.put("is_password", "1");
        }else{
        	param.put("is_password", "0");
        }
		ApiUrls.addAuthParams(param, action);
		return param;
	}

	/**
	 * optInt and optString give 0 and an empty string for missing keys. A null or empty reply
	 * skips parsing.
	 */
	@Override
	protected boolean onStringResponse(String res)
			throws UnsupportedEncodingException, JSONException {

		if (!AppUtils.isEmptyString(res)) {
			JSONObject jobj = new JSONObject(res);
			statusCode = jobj.optInt("status");
			message = jobj.optString("ret");
			this.applyStatus(statusCode, message);
		}
		return super.onStringResponse(res);
	}
}
