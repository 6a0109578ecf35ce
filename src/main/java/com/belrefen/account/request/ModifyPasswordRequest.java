/*
 * Changes the member's password on the members endpoint by sending the old and new passwords with
 * members_id taken from the UserInfo singleton. setPasswords must run before the task. The reply
 * only sets statusCode and message through applyStatus, and no local user data is changed.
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

public class ModifyPasswordRequest extends ThreadApiTask {

	private String oldPassword;
	private String newPassword;
	private HashMap<String, String> params;
	private final String action = "modifyPassword";

	public ModifyPasswordRequest(ResultCallback cb, short reqCode) {
		super(cb, reqCode);
		url = ApiUrls.membersUrl;
		this.disableSleep();
	}

	/**
	 * If this is not called before buildParams, both password values stay null.
	 */
	public void setPasswords(String oldPassword, String newPassword) {
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	protected Map<String, String> buildParams() {
		params = new HashMap<String, String>();
		params.put("act", action);
		params.put("old_password", oldPassword);
		params.put("new_password", newPassword);
		params.put("members_id", "" + UserInfo.getInstance().getMembersId());
		ApiUrls.addAuthParams(params, action);
		return params;
	}

	/**
	 * The reply is read with optString and optInt, so missing keys give an empty message and
	 * status 0 instead of throwing JSONException.
	 */
	@Override
	protected boolean onStringResponse(String res)
			throws UnsupportedEncodingException, JSONException {

		if (!AppUtils.isEmptyString(res)) {
			JSONObject jobj = new JSONObject(res);
			message = jobj.optString("ret");
			statusCode = jobj.optInt("status");
			this.applyStatus(statusCode, message);
		}
		return super.onStringResponse(res);
	}

}
