/*
 * Shared base for the live list requests: subclasses fill params in their constructors,
 * buildParams points the task at the live URL and returns them, and onStringResponse turns each
 * data.listReturn item into a LiveInfo before passing the raw text to the parent's handling.
 */
package com.belrefen.zhibo.request;

import android.support.v4.util.ArrayMap;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.zhibo.model.LiveInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLiveRequest extends ThreadApiTask {

	protected List<LiveInfo> liveList;
	protected Map<String, String> params = new ArrayMap<String, String>();

	public BaseLiveRequest(ResultCallback ui, short flag) {
		super(ui, flag);
	}

	@Override
	protected Map<String, String> buildParams() {
		url = ApiUrls.liveUrl;
		return params;
	}

	/** 创建liveInfo，填充加密等信息 */
	@Override
	protected boolean onStringResponse(String resultStr)
			throws UnsupportedEncodingException, JSONException {
		if (resultStr != null) {
			JSONObject jsonObject = new JSONObject(resultStr);
			parseJson(resultStr);

			JSONObject object = jsonObject.optJSONObject("data");
			if (object != null) {
				JSONArray classArray = object
						.optJSONArray("listReturn");
				// liveList is created only when listReturn has items, so getLiveList returns null
				// for a missing data object or an absent or empty array.
				if (classArray != null && classArray.length() > 0) {
					liveList = new ArrayList<LiveInfo>();
					for (int i = 0; i < classArray.length(); i++) {
						JSONObject jsonItem = classArray.getJSONObject(i);
						// Items go through the LiveInfo(JSONObject) constructor, so series lists
						// are not expanded and an item that fails partway is still added.
						LiveInfo liveInfo = new LiveInfo(jsonItem);
						liveList.add(liveInfo);
					}
				}
			}

		}
		return super.onStringResponse(resultStr);
	}

	public List<LiveInfo> getLiveList() {
		return liveList;
	}

}
