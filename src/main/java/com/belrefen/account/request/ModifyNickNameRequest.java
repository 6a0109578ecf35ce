/*
 * Sends a new nickname for the current member to the members endpoint. On status 3, it writes the
 * nickname into the UserInfo singleton and saves the user through UserPrefs. The nickname and
 * context come in through the constructor. members_id and uid are read from the singleton each
 * time buildParams runs.
 */
package com.belrefen.account.request;

import android.content.Context;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.user.UserPrefs;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyNickNameRequest extends ThreadApiTask {
	private String nickName;
	/**
	 * Passed only to addAuthParams; no act key is put into the map here.
	 */
	private String actName = "modNickName";
	private Map<String, String> params;
	private Context context;
	public ModifyNickNameRequest(ResultCallback cb, short reqCode,String nickName,Context context) {
		super(cb, reqCode);
		this.url = ApiUrls.membersUrl;
		this.nickName=nickName;
		this.context=context;
	}

	@Override
	protected Map<String, String> buildParams() {
		params = new HashMap<String, String>();
		params.put("nick_name", nickName);
		params.put("members_id", "" + UserInfo.getInstance().getMembersId());
		params.put("uid", "" + UserInfo.getInstance().getUid());
		ApiUrls.addAuthParams(params, actName);
		return params;
	}

	/**
	 * optInt gives 0 and optString gives an empty string for a missing key, so a malformed reply
	 * counts as a status other than 3 instead of throwing. The singleton is changed only on status
	 * 3.
	 */
	@Override
	protected boolean onStringResponse(String res)
			throws UnsupportedEncodingException, JSONException {
		if (res != null) {
			JSONObject json = new JSONObject(res);
			this.statusCode = json.optInt("status");
			this.message = json.optString("ret");
			this.applyStatus(statusCode, message);
			if (statusCode == 3) {
				UserInfo.getInstance().setNickname(nickName);
				UserPrefs.saveUser(context, UserInfo.getInstance());
			}
		}
		return super.onStringResponse(res);
	}
}
