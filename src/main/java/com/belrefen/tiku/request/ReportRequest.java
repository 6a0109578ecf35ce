/*
 * Reports a finished paper under the report action and reads back the result. It keeps a separate
 * params2 map, and buildParams signs and returns that map instead of the inherited one.
 * onStringResponse reads correct, msg and the itemList questions into items2, then hands the reply
 * to the inherited list parsing.
 */
package com.belrefen.tiku.request;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.tiku.model.ExamInfo;
import com.belrefen.tiku.model.Question;
import com.belrefen.util.http.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题库操作::报告考试结果
 * 
 * 
 */
public class ReportRequest extends QuestionListRequest {

	public int correct;
	public String msg;
	public List<Question> items2;
	private Map<String, String> params2;

	/**
	 * 报告考试结果
	 * 
	 * @param info
	 *            试卷
	 */
	public ReportRequest(ResultCallback callback, short ask, ExamInfo info) {
		super(callback, ask);
		url = ApiUrls.cpaUrl;
		params2 = new HashMap<String, String>();
		params2.put("subject_id", String.valueOf(UserInfo.getInstance().getMaxLength()));
		params2.put("exam_id", String.valueOf(info.getExamId()));
	}

	@Override
	protected Map<String, String> buildParams() {
		// Signing happens here rather than in the constructor, so each call of buildParams runs
		// addAuthParams on params2 again.
		ApiUrls.addAuthParams(params2, "report");
		return params2;
	}

	@Override
	protected boolean onStringResponse(String response) throws UnsupportedEncodingException, JSONException {
		if (!AppUtils.isEmptyString(response)) {
			JSONObject jData = new JSONObject(response);
			parseJson(response);
			JSONObject object = jData.getJSONObject("data"), childObj;
			JSONArray array;
			Question item;
			// listReturn is read here as an object, not an array, and getJSONObject throws
			// JSONException if it is missing.
			object = object.getJSONObject("listReturn");
			if (object != null) {
				correct = object.optInt("correct");
				msg = object.optString("msg");
				array = object.optJSONArray("itemList");
				// items2 becomes an empty list, not null, whenever listReturn exists but itemList
				// is missing or empty.
				items2 = new ArrayList<Question>();
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						childObj = array.getJSONObject(i);
						item = parseItem(childObj);
						if (item != null) {
							item.setPosition(items2.size());
							items2.add(item);
						}
					}
				}
			}
		}
		return super.onStringResponse(response);
	}

	/**
	 * Builds a Question by hand from one report entry, already marked and carrying the user's
	 * reply. It returns null for types rejected by isValidType, so the caller skips them.
	 */
	private Question parseItem(JSONObject jsonObject) {
		int type = jsonObject.optInt("type");
		Question item = null;
		if (isValidType(type)) {
			item = new Question();
			item.setItemId(jsonObject.optInt("item_id"));
			item.setUserAnswer(jsonObject.optString("reply"));
			item.setMarked(true);
			item.setAnswer(jsonObject.optString("answer"));
			item.setAnalysis(jsonObject.optString("analysis"));
			item.setOptionCount(jsonObject.optInt("partnum"));
			item.setTitle(jsonObject.optString("title"));
			// 1:正确;2:错误
			item.setStatus(jsonObject.optInt("istrue") == 1 ? 1 : 2);
			item.setType(type);
			// A favorite value of 2 means favorited; any other value, including a missing one,
			// reads as false.
			item.setFavorite(jsonObject.optInt("favorite") == 2 ? true : false);
		}
		return item;
	}

	/**
	 * Only types 1, 2, 3 and 7 pass; for example, type 5 returns false.
	 */
	private boolean isValidType(int type) {
		boolean result = false;
		int[] validTypes = new int[] { 1, 2, 3, 7 };
		for (int i : validTypes) {
			if (type == i) {
				result = true;
				break;
			}
		}
		return result;
	}

}
