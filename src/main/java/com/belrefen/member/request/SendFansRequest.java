package com.belrefen.member.request;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.member.model.MemberInfo;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * follow or unfollow a member <br>
 * 
 */
public class SendFansRequest extends ThreadApiTask {

	private MemberInfo           member;
	private Map<String, String>  params;

	public SendFansRequest(ResultCallback callback, MemberInfo member, short opt) {
		super(callback, opt);
		this.member = member;
		this.params = new ArrayMap<String, String>();
		params.put("type", String.valueOf(member.getType()));
		// follow_uid is the member being followed or unfollowed, and uid is the logged-in user.
		params.put("follow_uid", String.valueOf(member.getUid()));
		params.put("uid", String.valueOf(UserInfo.getInstance().getUid()));
		ApiUrls.addAuthParams(params, "sendFans");
	}

	@Override
	protected Map<String, String> buildParams() {
		url = ApiUrls.membersUrl;
		return params;
	}

	@Override
	protected boolean onStringResponse(String response)
	                                                   throws UnsupportedEncodingException,
	                                                   JSONException {
		if (response != null) {
			parseJson(response);
			JSONObject json = new JSONObject(response);
			json = json.optJSONObject("data");
			if (json != null) {
				json = json.optJSONObject("listResult");
				if (json != null) {
					// The fan count is adjusted locally, not read back from the server. is_follow
					// 1 or 2 (mutual) adds one and any other value, including 0 when the key is absent,
					// subtracts one. For example, 10 fans with is_follow 1 gives 11, and with 0
					// gives 9.
					int isFollow = json.optInt("is_follow");
					int fans = member.getFans();
					if (isFollow == 1 || isFollow == 2) {
						// 关注
						fans++;
					}
					else {
						fans--;
					}
					member.setIsFollow(isFollow);
					member.setFans(fans);
				}
			}
		}

		return super.onStringResponse(response);
	}
}
