/*
 * Loads the paper list for a subject under the paper action and turns the reply into ExamInfo
 * objects. The constructor builds and signs the parameters. buildParams points the task at cpaUrl
 * and returns them. onStringResponse fills items before passing the reply on to the ThreadApiTask
 * handling.
 */
package com.belrefen.tiku.request;

import android.support.v4.util.ArrayMap;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.tiku.model.ExamInfo;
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
 * 题库操作:试卷列表
 * 
 */
public class PaperListRequest extends ThreadApiTask {

	private Map<String, String> params;
	private List<ExamInfo> items;

	/**
	 * 试卷列表
	 * 
	 * @param callback
	 *            回调
	 * @param sourceId
	 *            主题 id
	 */
	public PaperListRequest(ResultCallback callback, short ask, int sourceId) {
		super(callback, ask);
		params = new ArrayMap<String, String>();
		params.put("subject_id", String.valueOf(sourceId));
		ApiUrls.addAuthParams(params, "paper");
	}

	@Override
	protected Map<String, String> buildParams() {
		url = ApiUrls.cpaUrl;
		return params;
	}

	@Override
	protected boolean onStringResponse(String response) throws UnsupportedEncodingException, JSONException {
		if (!AppUtils.isEmptyString(response)) {
			JSONObject jData = new JSONObject(response);
			parseJson(response);
			JSONObject object = jData.getJSONObject("data");
			// One isbuy flag covers the whole reply, so every paper in it gets the same done
			// value: isbuy 1 gives true, and any other or missing value gives false.
			boolean done = object.optInt("isbuy") == 1;
			JSONArray array = object.optJSONArray("listReturn");
			JSONObject jsonObject;
			ExamInfo info;
			// items stays null, not empty, when listReturn is absent or has no entries, so callers
			// of getItems must check for null.
			if (array != null && array.length() > 0) {
				items = new ArrayList<ExamInfo>();
				for (int i = 0; i < array.length(); i++) {
					jsonObject = array.getJSONObject(i);
					info = new ExamInfo(jsonObject);
					info.setDone(done);
					items.add(info);
				}
			}
		}
		return super.onStringResponse(response);
	}

	public List<ExamInfo> getItems() {
		return items;
	}

}
