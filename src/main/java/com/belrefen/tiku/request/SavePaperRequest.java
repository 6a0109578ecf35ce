/*
 * Saves a user's answers for a paper under the savePaper action. The constructor fixes the target
 * url and collects the subject, exam id and the two answer strings. buildParams signs the map on
 * each call and returns it. onStringResponse passes a non-empty reply to parseJson before the
 * ThreadApiTask handling.
 */
package com.belrefen.tiku.request;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.tiku.model.ExamInfo;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 题库操作:保存试卷信息
 * 
 */
public class SavePaperRequest extends ThreadApiTask {

	private Map<String, String> params;

	/**
	 * 保存试卷信息
	 * 
	 * @param info
	 *            试卷信息
	 * @param uatype
	 *            答案格式序列串
	 * @param ualist
	 *            答案序列串
	 */
	public SavePaperRequest(ResultCallback callback, short ask, ExamInfo info, String uatype, String ualist) {
		super(callback, ask);
		url = ApiUrls.cpaUrl;
		params = new HashMap<String, String>();
		params.put("subject_id", String.valueOf(UserInfo.getInstance().getMaxLength()));
		params.put("exam_id", String.valueOf(info.getExamId()));
		// uatype and ualist are stored exactly as given, and a null argument goes into the HashMap
		// as a null value.
		params.put("uatype", uatype);
		params.put("ualist", ualist);
	}

	@Override
	protected Map<String, String> buildParams() {
		ApiUrls.addAuthParams(params, "savePaper");
		return params;
	}

	@Override
	protected boolean onStringResponse(String response) throws UnsupportedEncodingException, JSONException {
		if (!AppUtils.isEmptyString(response)) {
			parseJson(response);
		}
		return super.onStringResponse(response);
	}

}
