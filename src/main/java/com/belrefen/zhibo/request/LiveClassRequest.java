/*
 * Fetches the live class and subject lists with guest params for CpaLiveClass. Each response is
 * first written to a file named CpaLiveClass in the app data directory, then parsed:
 * data.class_list items become ClassInfo objects and data.subject_list items become Category
 * objects, read back through getClassList and getSubjectList.
 */
package com.belrefen.zhibo.request;

import android.support.v4.util.ArrayMap;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.faq.model.Category;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.util.codec.FileUtil;
import com.belrefen.zhibo.model.ClassInfo;
import com.ixberix.dayicpa.WeikeApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveClassRequest extends ThreadApiTask {

	private Map<String, String> params = new ArrayMap<String, String>();
	private List<ClassInfo> classList;
	private List<Category> subjectList;

	public LiveClassRequest(ResultCallback ui, short flag) {
		super(ui, flag);
		// Guest params are added here, while the other live requests in this package add auth
		// params.
		ApiUrls.addGuestParams(params, "CpaLiveClass");

	}

	@Override
	protected Map<String, String> buildParams() {
		url = ApiUrls.liveUrl;
		return params;
	}

	/** 网络请求返回结果 */
	@Override
	protected boolean onStringResponse(String resultStr)
			throws UnsupportedEncodingException, JSONException {
		if (resultStr != null) {

			// 缓存本次请求的结果
			FileUtil.writeFile(WeikeApplication.dataDir
					+ "CpaLiveClass", resultStr.getBytes("UTF-8"));

			// 解析最上层的错误码ret和状态码status
			parseJson(resultStr);

			// 解析班级，科目
			JSONObject jsonObject = new JSONObject(resultStr);
			JSONObject data_object = jsonObject.optJSONObject("data");
			// When data is missing, both arrays are null, so both lists stay null rather than
			// empty.
			JSONArray classArray = data_object == null ? null
					: data_object.optJSONArray("class_list");
			if (classArray != null && classArray.length() > 0) {
				classList = new ArrayList<ClassInfo>();
				for (int i = 0; i < classArray.length(); i++) {
					JSONObject jitem = classArray.optJSONObject(i);

					ClassInfo classInfo = new ClassInfo();
					// Missing keys give 0 for class_id and an empty string for class_name and
					// class_pic.
					classInfo.setClassId(jitem.optInt("class_id"));
					classInfo.setClassName(jitem.optString("class_name"));
					classInfo.setClassPic(jitem.optString("class_pic"));
					classList.add(classInfo);
				}
			}

			JSONArray subjectArray = data_object == null ? null
					: data_object.optJSONArray("subject_list");
			if (subjectArray != null && subjectArray.length() > 0) {

				subjectList = new ArrayList<Category>();
				for (int i = 0; i < subjectArray.length(); i++) {

					JSONObject jitem = subjectArray.optJSONObject(i);
					Category category = new Category();
					// Subjects reuse the Category model, with subject_id stored as its category
					// id.
					category.setCategoryId(jitem.optInt("subject_id"));
					category.setName(jitem.optString("subject_name"));

					subjectList.add(category);

				}

			}

		}
		// The return value comes from the parent handler, which is called even when resultStr is
		// null.
		return super.onStringResponse(resultStr);
	}

	public final List<ClassInfo> getClassList() {
		return classList;
	}

	public final List<Category> getSubjectList() {
		return subjectList;
	}

}
