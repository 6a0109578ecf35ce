/*
 * Fetches one of three things for the current user, chosen by the log type given to configure. The
 * creditslog type fills creditLogs and the asktimeslog type fills askTimeLogs, each with one page
 * of entries. Any other type reads the user's current counters into the UserInfo singleton and
 * saves them through UserPrefs. In that case, TransparentActivity is opened when
 * VersionUtil.isOlderVersion holds for the old and new level. configure must run before the
 * request is built, because buildParams and the counter case read its values.
 */
package com.belrefen.option.task;

import android.content.Context;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.option.adapter.VersionUtil;
import com.belrefen.option.model.LogEntry;
import com.belrefen.user.UserPrefs;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.ixberix.dayicpa.TransparentActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能: 获取经验、积分、问题时获取日志
 */
public class CreditsLogTask extends ThreadApiTask {
	private final String action = "lookup_credits_asktimes";

	private String logType;

	private String limit;
	private String page;
	private Context context;

	public CreditsLogTask(ResultCallback callback, short task) {
		super(callback, task);
		url = ApiUrls.aboutCreditsLogUrl;
		disableSleep();
	}

	/**
	 * 详细配置
	 */
	public void configure(Context context, String logType, String limit,
			String page) {
		// The context is used only by the counter case, which saves the user and may start an
		// activity with it. The other three values go straight into the request.
		this.context = context;
		this.logType = logType;
		this.limit = limit;
		this.page = page; // 第几页
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", action);
		params.put("uid", UserInfo.getInstance().getUid() + "");
		params.put("type", logType);
		params.put("limit", limit);
		params.put("page", page);
		ApiUrls.addAuthParams(params, action);
		return params;
	}

	/**
	 * Stays null until a creditslog reply with at least one entry arrives, so readers must check
	 * for null. Each such reply replaces the list rather than adding to it.
	 */
	public List<LogEntry> creditLogs;

	/**
	 * Follows the same rules as creditLogs, but for asktimeslog replies.
	 */
	public List<LogEntry> askTimeLogs;

	@Override
	protected boolean onStringResponse(String resp)
			throws UnsupportedEncodingException, JSONException {
		if (!AppUtils.isEmptyString(resp)) {
			JSONObject jo = new JSONObject(resp);
			// getInt makes status mandatory, so a reply without it throws before any list or user
			// field is touched.
			int status = jo.getInt("status");
			String message = jo.optString("ret");
			applyStatus(status, message);
			// A null logType also falls through to the counter branch, since equals on the
			// constant never matches null.
			if ("creditslog".equals(logType)) {
				JSONArray ja = jo.getJSONArray("data");
				if (ja != null && ja.length() > 0) {
					creditLogs = new ArrayList<LogEntry>();
					JSONObject item;
					LogEntry li;
					for (int i = 0; i < ja.length(); i++) {
						item = ja.getJSONObject(i);
						li = new LogEntry();
						li.setOperation(item.optString("operation"));
						li.setCredits(item.optString("credits"));
						li.setDateline(item.optString("dateline"));
						creditLogs.add(li);
					}
				}
			} else if ("asktimeslog".equals(logType)) {
				JSONArray ja = jo.getJSONArray("data");
				if (ja != null && ja.length() > 0) {
					askTimeLogs = new ArrayList<LogEntry>();
					JSONObject item;
					LogEntry li;
					for (int i = 0; i < ja.length(); i++) {
						item = ja.getJSONObject(i);
						li = new LogEntry();
						li.setOperation(item.optString("operation"));
						// The ask-times amount is stored in the credits field, so both log kinds
						// share one LogEntry shape.
						li.setCredits(item.optString("asktimes"));
						li.setDateline(item.optString("dateline"));
						askTimeLogs.add(li);
					}
				}
			} else {
				JSONObject data = jo.getJSONObject("data");
				int asktimes = data.optInt("asktimes");
				int follow = data.optInt("follow");
				int fans = data.optInt("fans");
				// The level is read before the update so it can be compared with the level after
				// it. Only a true result from isOlderVersion(old, new) starts TransparentActivity.
				String oldName = UserInfo.getInstance().getLevel();
				// The same fields are set in BuyAskTimesTask and ScoreSendTask.
				UserInfo.getInstance().setAskTimes(asktimes);
				UserInfo.getInstance().setCredits(data.optString("credits"));
				UserInfo.getInstance().setFollowCount(follow);
				UserInfo.getInstance().setFansCount(fans);
				UserInfo.getInstance().setLevel(data.optString("level"));
				UserInfo.getInstance().setLevelName(data.optString("lv_name"));
				UserInfo.getInstance().setStatus(data.optInt("mcasktimes"));
				AskPlayerState.getDetailState().active = true;
				// The user is saved after every field has been set, so the stored copy already
				// includes the new level and level name.
				UserPrefs.saveUser(context, UserInfo.getInstance());
				String newName = UserInfo.getInstance().getLevel();
				if (VersionUtil.isOlderVersion(oldName, newName)) {
					TransparentActivity.start(context, (short) 5);
				}
			}
		}
		return super.onStringResponse(resp);
	}

}
