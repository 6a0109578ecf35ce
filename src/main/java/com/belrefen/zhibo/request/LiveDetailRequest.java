/*
 * Loads the full detail of one live session and writes it into the LiveInfo passed to the
 * constructor, so callers read the updated fields on that same object. Params are rebuilt on each
 * buildParams call with a fixed project_id and auth params for getLiveInfo. On status 3 the
 * data.listReturn object is parsed, and series entries are collected when it has any.
 */
package com.belrefen.zhibo.request;

import android.content.Context;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.zhibo.model.LiveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiveDetailRequest extends ThreadApiTask {

	private LiveInfo liveInfo;
	private List<LiveInfo> seriesList;
	private Map<String, String> params;

	public LiveDetailRequest(ResultCallback ui, LiveInfo isInfo, Context context) {
		super(ui, (short) 4051);
		liveInfo = isInfo;
	}

	@Override
	protected Map<String, String> buildParams() {
		url = ApiUrls.liveUrl;

		params = new HashMap<String, String>();
		params.put("project_id", String.valueOf(8));
		params.put("live_id", liveInfo.liveId);

		ApiUrls.addAuthParams(params, "getLiveInfo");
		return params;
	}

	/** 用返回的详情更新liveInfo，并解析系列直播 */
	@Override
	protected boolean onStringResponse(String resultStr)
			throws JSONException {
		if (resultStr == null) {
			return false;
		}

		JSONObject jobj = new JSONObject(resultStr);
		statusCode = jobj.getInt("status");
		message = jobj.getString("ret");
		applyStatus(statusCode, message);

		if (statusCode == 3) {
			JSONObject data = jobj.getJSONObject("data");
			JSONObject info = data.getJSONObject("listReturn");
			JSONArray jarr = info.optJSONArray("seriesList");
			// seriesList is allocated only for a non-empty array; while it is null, parseJson
			// skips series parsing and getSeriesList returns null.
			if (jarr != null && jarr.length() > 0) {
				seriesList = new ArrayList<LiveInfo>();
			}

			liveInfo.parseJson(info, seriesList);
		}

		return false;
	}

	public List<LiveInfo> getSeriesList() {
		return seriesList;
	}

}
