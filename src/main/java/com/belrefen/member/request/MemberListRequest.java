/*
 * Requests one page of a member's fans or follow list and turns the returned array into MemberInfo
 * objects. The constructor takes type and uid from the given member and the page number, with auth
 * params for "followFansList". buildParams sets the members URL, and onStringResponse fills
 * members from data.listResult before the superclass handles the response.
 */
package com.belrefen.member.request;

import android.support.v4.util.ArrayMap;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.member.model.MemberInfo;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * send query request to server <br>
 * 
 */
public class MemberListRequest extends ThreadApiTask {

	/**
	 * Stays null when listResult is missing or empty rather than becoming an empty list, so
	 * callers of getMembers must check for null.
	 */
	private List<MemberInfo>      members;
	private Map<String, String>   params;

	public MemberListRequest(ResultCallback callback, MemberInfo member,
	                         int page, short opt) {
		super(callback, opt);
		params = new ArrayMap<String, String>();
		// Type 1 asks for fans and 2 for followed members, as OptionMenuRouter sets them.
		params.put("type", String.valueOf(member.getType()));
		params.put("uid", String.valueOf(member.getUid()));
		params.put("page_num", String.valueOf(page));
		ApiUrls.addAuthParams(params, "followFansList");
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
				JSONArray ja = json.optJSONArray("listResult");
				if (ja != null && ja.length() > 0) {
					members = new ArrayList<MemberInfo>();
					for (int i = 0; i < ja.length(); i++) {
						// getJSONObject throws if an element is not an object, ending the loop
						// with the members parsed so far.
						json = ja.getJSONObject(i);
						MemberInfo q = new MemberInfo(json);
						members.add(q);
					}
				}
			}
		}
		return super.onStringResponse(response);
	}

	public List<MemberInfo> getMembers() {
		return members;
	}

}
