/*
 * Logs in through a third-party account identified by an open id, sending that account's nickname
 * and image with device details to the members endpoint. setParams must run before the task. On
 * status 3, onStringResponse builds a UserInfo for getUser and sets AccountActivity.isNeedRefresh.
 */
package com.belrefen.account.request;

import android.os.Build;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.ixberix.dayicpa.AccountActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherLoginRequest extends ThreadApiTask {

	private UserInfo user;
	private String openId;
	private int platform;
	private String unionId;
	private String otherNickname;
	private String otherImg;
	private String deviceCode;
	private final String action = "otherLogin";

	public OtherLoginRequest(ResultCallback cb, short reqCode) {
		super(cb, reqCode);
		url = ApiUrls.membersUrl;
		this.disableSleep();
	}

	public UserInfo getUser() {
		return user;
	}

	/**
	 * The arguments take otherImg before otherNickname, which differs from the order in which
	 * buildParams puts them.
	 */
	public void setParams(int platform, String openId, String otherImg,
						  String otherNickname, String unionId, String deviceCode) {
		this.platform = platform;
		this.openId = openId;
		this.otherImg = otherImg;
		this.otherNickname = otherNickname;
		this.unionId = unionId;
		this.deviceCode = deviceCode;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", action);
		params.put("open_id", openId);
		// Platforms 1, 2 and 3 are sent as the same digit. Any other value adds no platform key.
		if (platform == 1) {
			params.put("platfrom", "1");
		}
		if (platform == 2) {
			params.put("platfrom", "2");
		}
		// Only platform 3 also sends union_id.
		if (platform == 3) {
			params.put("platfrom", "3");
			params.put("union_id", unionId);
		}
		params.put("other_nickname", otherNickname);
		params.put("other_img", otherImg);
		params.put("device_type", "1");
		params.put("device_code", deviceCode);
		String deviceName = Build.MODEL;
		params.put("device_info", deviceName);
		params.put("device_address",
				"");
		ApiUrls.addAuthParams(params, action);
		return params;
	}

	/**
	 * status and ret are applied first. Only status 3 reads data.userInfo and fills user; a
	 * missing object throws JSONException. An empty reply goes straight to the base
	 * onStringResponse.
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
