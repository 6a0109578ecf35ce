package com.belrefen.faq.task;

import com.belrefen.faq.model.AdInfo;
import com.belrefen.util.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答首页的广告, 结果码固定为4023
 */
public class SummaryTask extends FaqApiTask {

	/** 广告列表; 没有数据时为null */
	public List<AdInfo> adverts;

	public SummaryTask(ResultCallback callback) {
		super(callback, (short) 4023, "summary");
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		JSONArray list = json.optJSONArray("data");
		if (list != null) {
			adverts = new ArrayList<AdInfo>();
			for (int i = 0; i < list.length(); i++) {
				adverts.add(new AdInfo(list.getJSONObject(i)));
			}
		}
	}
}
