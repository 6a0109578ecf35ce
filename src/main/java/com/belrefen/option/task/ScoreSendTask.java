/*
 * Reports a login to the score endpoint for the current user. On status 3 or 6, it copies a
 * returned level and level name into UserInfo. It then opens TransparentActivity when
 * VersionUtil.isOlderVersion holds for the old and new level. A null reply marks the task failed
 * and sets needsRetry for the caller to check.
 */
package com.belrefen.option.task;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.option.adapter.VersionUtil;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.ixberix.dayicpa.TransparentActivity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能: 登录经验发送
 */
public class ScoreSendTask extends ThreadApiTask {

	private Map<String, String> params;
	private Context context;
	public boolean needsRetry;

	public ScoreSendTask(ResultCallback callback, Context ct, short task) {
		super(callback, task);
		context = ct;
		// The parameter map is built once here, auth parameters included, so every send of this
		// instance reuses the values from construction time.
		params = new ArrayMap<String, String>();
		params.put("uid", String.valueOf(UserInfo.getInstance().getUid()));
		params.put("type", "login");
		ApiUrls.addAuthParams(params, "sendScores");
	}

	@Override
	protected Map<String, String> buildParams() {
		url = ApiUrls.cpaUrl;
		return params;
	}

	@Override
	protected boolean onStringResponse(String resp)
			throws UnsupportedEncodingException, JSONException {
		if (resp != null) {
			parseJson(resp);
			// statusCode is filled by parseJson in the base class, and any status other than 3 or
			// 6 skips the level update.
			if (statusCode == 3 || statusCode == 6) {
				JSONObject jo = new JSONObject(resp).optJSONObject("data");
				if (jo != null) {
					JSONObject lj = jo.optJSONObject("listReturn");
					if (lj != null) {
						// If listReturn has no level key, the level is not changed, so old and new
						// are equal when compared.
						String oldName = UserInfo.getInstance().getLevel();
						if (lj.has("level")) {
							UserInfo.getInstance().setLevel(
									lj.optString("level"));
						}
						if (lj.has("level")) {
							UserInfo.getInstance().setLevelName(
									lj.optString("lv_name"));
						}
						String newName = UserInfo.getInstance().getLevel();
						if (VersionUtil.isOlderVersion(oldName, newName)) {
							TransparentActivity.start(context, (short) 5);
						}
					}
				}
			}
		} else {
			failed = true;
			needsRetry = true;
		}
		return super.onStringResponse(resp);
	}

}
