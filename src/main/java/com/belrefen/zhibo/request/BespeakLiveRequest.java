/*
 * Books a live session: the constructor sends live_id with auth params for bespeakLive. On a
 * status of 3 the bespeakCount string of the passed LiveInfo is raised by one, and the chat
 * helper's poll and send times are zeroed.
 */
package com.belrefen.zhibo.request;

import android.support.v4.util.ArrayMap;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.model.LiveInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BespeakLiveRequest extends ThreadApiTask {

	private LiveInfo liveInfo;
	private Map<String, String> params;

	public BespeakLiveRequest(ResultCallback ui, LiveInfo bespeakInfo, short flag) {
		super(ui, flag);
		this.liveInfo = bespeakInfo;

		params = new ArrayMap<String, String>();
		params.put("live_id", bespeakInfo.liveId);

		ApiUrls.addAuthParams(params, "bespeakLive");
	}

	@Override
	protected Map<String, String> buildParams() {
		url = ApiUrls.liveUrl;
		return params;
	}

	/** 预约成功时预约人数加一 */
	@Override
	protected boolean onStringResponse(String resultStr)
			throws JSONException {
		if (resultStr != null) {
			JSONObject jobj = new JSONObject(resultStr);
			statusCode = jobj.getInt("status");
			message = jobj.getString("ret");
			applyStatus(statusCode, message);

			// Returns true only on status 3, where for example a bespeakCount of "12" becomes
			// "13". Any other status or a null response returns false without the parent handler
			// being called.
			if (statusCode == 3) {
				int bnum = Integer.parseInt(liveInfo.bespeakCount);
				bnum += 1;
				liveInfo.bespeakCount = "" + bnum;

				// 重置聊天室的计时
				LiveChatHelper.lastPollTime = 0;
				LiveChatHelper.lastSendTime = 0;

				return true;
			}
		}
		return false;
	}
}
