/*
 * Asks the members endpoint to send an SMS code to a phone number. setParams must run before the
 * task. On status 3, onStringResponse stores the sessionId from the reply; getSessionId returns
 * null until then. An empty reply shows the no-network toast.
 */
package com.belrefen.account.request;

import android.content.Context;

import cn.udesk.R;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageRequest extends ThreadApiTask {

	private String phone;
	private short tag;
	private String sessionId;
	private final String action = "sendMessage";
	private Context context;

	public String getSessionId() {
		return sessionId;
	}

	public SendMessageRequest(ResultCallback cb, short reqCode) {
		super(cb, reqCode);
		url = ApiUrls.membersUrl;
		disableSleep();
	}

	/**
	 * The context is used only for the no-network toast.
	 */
	public void setParams(Context context, String phone, short tag) {
		this.context = context;
		this.phone = phone;
		this.tag = tag;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("act", action);
		param.put("phone", phone);
		// The tag is sent as decimal text; for example, tag 2 becomes "2".
		param.put("tag", String.valueOf(tag));

		ApiUrls.addAuthParams(param, action);

		return param;
	}

	/**
	 * status and ret are applied first. On status 3, a missing data object or sessionId field
	 * throws JSONException. A null or empty reply shows the toast, and the base onStringResponse
	 * still supplies the result.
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
				JSONObject jobdata = jobj.getJSONObject("data");
				sessionId = jobdata.getString("sessionId");
			}
		} else {
			AppUtils.getToaster(context).show(
					R.string.no_net_exception);
		}
		return super.onStringResponse(res);
	}
}
