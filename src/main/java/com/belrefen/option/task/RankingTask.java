/*
 * Loads one page of a leaderboard for the current user. The page, the page size and the list type
 * are fixed at construction. The reply's rank string goes into rank, and each result row becomes a
 * RankingItem in rankings.
 */
package com.belrefen.option.task;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.option.model.RankingItem;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingTask extends ThreadApiTask {

	private String action = "rankinglist";

	/**
	 * Filled from data.rank on each reply; it is null until the first reply.
	 */
	private String rank;

	/**
	 * Null until a reply with at least one result row arrives. An empty result keeps the previous
	 * value, and a non-empty one replaces it with a new list.
	 */
	public List<RankingItem> rankings;

	private String limit;

	private String page;

	public String type;

	public RankingTask(ResultCallback callback, short task, String limit,
			String page, String type) {
		super(callback, task);
		url = ApiUrls.showListUrl;
		disableSleep();

		this.limit = limit;
		this.page = page;
		this.type = type;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	@Override
	protected Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", action);
		params.put("uid", UserInfo.getInstance().getUid() + "");
		// fid is always sent as the fixed value 2021, whatever the type or page.
		params.put("fid", String.valueOf(2021));
		params.put("limit", limit);
		params.put("page", page);
		params.put("type", type);
		ApiUrls.addAuthParams(params, action);
		return params;
	}

	@Override
	protected boolean onStringResponse(String resp)
			throws UnsupportedEncodingException, JSONException {
		if (!AppUtils.isEmptyString(resp)) {
			JSONObject jo = new JSONObject(resp);
			applyStatus(jo.getInt("status"),
					jo.optString("ret"));
			// data, its rank and its result array are all required, and a missing one throws
			// JSONException. Since rank is set first, a reply lacking result still updates rank.
			JSONObject data = jo.getJSONObject("data");
			setRank(data.getString("rank"));
			JSONArray ja = data.getJSONArray("result");
			if (ja != null && ja.length() > 0) {
				rankings = new ArrayList<RankingItem>();
				JSONObject item;
				RankingItem ri;
				for (int i = 0; i < ja.length(); i++) {
					item = ja.getJSONObject(i);
					ri = new RankingItem();
					ri.setCount(item.optString("count"));
					ri.setAuthor(item.optString("author"));
					ri.setAvatar(item.optString("avatar"));
					ri.setRanking(item.optString("ranking"));
					// Rows without authorid get 0, and the other fields default to empty strings.
					ri.setAuthorId(item.optInt("authorid"));
					ri.setLevel(item.optString("level"));
					rankings.add(ri);
				}
			}
		}
		return super.onStringResponse(resp);
	}

}
