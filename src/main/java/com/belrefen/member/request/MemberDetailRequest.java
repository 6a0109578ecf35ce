/*
 * Fetches one member's details and writes them into the MemberInfo given to the constructor. The
 * constructor sends that member's uid with auth params for "membersCenter"; buildParams sets the
 * members URL. On a response, data.listResult is parsed into the same object before the superclass
 * handles the response.
 */
package com.belrefen.member.request;

import android.support.v4.util.ArrayMap;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.member.model.MemberInfo;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * query member detail <br>
 * 
 */
public class MemberDetailRequest extends ThreadApiTask {

	/**
	 * Updated in place, so the caller's object holds the new fields once the response is handled.
	 */
	private MemberInfo           member;
	private Map<String, String>  params;

	public MemberDetailRequest(ResultCallback callback, MemberInfo member,
	                           short opt) {
		super(callback, opt);

		this.member = member;
		this.params = new ArrayMap<String, String>();
		params.put("uid", String.valueOf(member.getUid()));
		ApiUrls.addAuthParams(params, "membersCenter");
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
			JSONObject json = new JSONObject(response);
			parseJson(response);
			json = json.optJSONObject("data");
			if (json != null) {
				// getJSONObject throws JSONException when data has no listResult object, and that
				// exception leaves this method before the superclass call.
				json = json.getJSONObject("listResult");
				if (member != null) {
					member.parseJson(json);
				}
			}
		}
		return super.onStringResponse(response);
	}

}
