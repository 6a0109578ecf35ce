/*
 * Base for requests that return a list of questions. The constructor seeds subject_id from
 * UserInfo. Subclasses then add or overwrite keys and sign the map with ApiUrls.addAuthParams
 * under their own action name, so they must do this after calling super. buildParams targets
 * cpaUrl, and onStringResponse turns data.listReturn into Question objects before the
 * ThreadApiTask handling runs.
 */
package com.belrefen.tiku.request;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.tiku.model.Question;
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
 * 题库操作::题列表
 * 
 */
public abstract class QuestionListRequest extends ThreadApiTask {

	protected Map<String, String> params;
	public List<Question> items;

	/**
	 * 题列表
	 */
	public QuestionListRequest(ResultCallback callback, short ask) {
		super(callback, ask);
		params = new ArrayMap<String, String>();
		params.put("subject_id", String.valueOf(UserInfo.getInstance().getMaxLength()));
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
			// A reply without a data object throws JSONException from getJSONObject, while a
			// missing or empty listReturn only leaves items unset.
			JSONObject object = jData.getJSONObject("data");
			JSONArray array = object.optJSONArray("listReturn");
			JSONArray subs;
			JSONObject jsonObject;
			Question item, sub;
			int i, j, length;
			if (array != null && array.length() > 0) {
				items = new ArrayList<Question>();
				for (i = 0; i < array.length(); i++) {
					jsonObject = array.getJSONObject(i);
					item = new Question(jsonObject);
					if (item != null) {
						// 复合题: 解析子题
						if (item.getType() == 5) {
							// Children come from relation_item and each one gets the parent's
							// extras, so sub-questions carry the same extra data as their
							// composite question.
							subs = jsonObject.optJSONArray("relation_item");
							if (subs != null && subs.length() > 0) {
								length = subs.length();
								for (j = 0; j < length; j++) {
									jsonObject = subs.getJSONObject(j);
									sub = new Question(jsonObject);
									if (sub != null) {
										sub.setExtras(item.getExtras());
										item.addSubQuestion(sub);
									}
								}
							}
						}
						// Position is the index in items, so the third question added gets 2.
						// Sub-questions are not counted here.
						item.setPosition(items.size());
						items.add(item);
					}
				}
			}
		}
		return super.onStringResponse(response);
	}

	public List<Question> getItems() {
		return items;
	}

}
