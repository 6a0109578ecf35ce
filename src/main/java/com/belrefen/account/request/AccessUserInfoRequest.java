/*
 * Fetches the current user's profile from the members endpoint and turns a successful reply into a
 * new UserInfo object. The constructor fills the parameter map once, so buildParams only sets the
 * url and returns that same map. onStringResponse reads the reply, and getUser exposes the result,
 * which stays null unless a status of 100 came back.
 */
package com.belrefen.account.request;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessUserInfoRequest extends ThreadApiTask {

	/**
	 * Filled once in the constructor and returned unchanged by every buildParams call.
	 */
	private Map<String, String> params;
	private UserInfo user;

	public AccessUserInfoRequest(ResultCallback cb, short reqCode) {
		super(cb, reqCode);
		this.params = new ArrayMap<String, String>();
		// The uid is read when the request is constructed, so a later change to the singleton does
		// not reach this request.
		String uid = "" + UserInfo.getInstance().getUid();
		ApiUrls.addAuthParams(params, "accessUserInfo");
		params.put("act", "accessUserInfo");
		params.put("uid", uid);
	}

	@Override
	protected Map<String, String> buildParams() {
		url = ApiUrls.membersUrl;
		return params;
	}

	/**
	 * Returns true only for a non-null reply with status 100. getString throws JSONException when
	 * any of the text fields is missing. The base onStringResponse is not called here.
	 */
	@Override
	protected boolean onStringResponse(String res) throws JSONException {
		if (res != null) {
			parseJson(res);
			JSONObject jobj = new JSONObject(res);
			int status = jobj.getInt("status");
			if (status == 100) {
				JSONObject jobstr = jobj.getJSONObject("data");
				int membersId = jobstr.optInt("members_id");
				// required field; the cached avatar is kept instead
				jobstr.getString("img");
				int studentId = jobstr.optInt("student_id");
				String nickname = jobstr.getString("nickname");
				String sex = jobstr.getString("sex");
				String birthday = jobstr.getString("birthday");
				String city = jobstr.getString("city");
				String workstatus = jobstr.getString("workstatus");
				String education = jobstr.getString("education");
				String avatar = UserInfo.getInstance().getAvatar();
				// The new object is held only by this request; the UserInfo singleton itself is
				// not updated here.
				user = new UserInfo(membersId, studentId, avatar, nickname,
						sex, birthday, city, workstatus, education);
				return true;
			}
		}
		return false;
	}

	public UserInfo getUser() {
		return user;
	}

}
