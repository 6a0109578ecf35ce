package com.belrefen.faq.task;

import com.belrefen.faq.model.NewsItem;
import com.belrefen.util.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热点头条
 */
public class TopicTask extends FaqApiTask {

	private String type;
	private int page;
	private List<NewsItem> news;

	public TopicTask(ResultCallback callback, short taskId) {
		super(callback, taskId, "topic");
	}

	/**
	 * 设置头条类型和页码, 在start()之前调用
	 */
	public void load(String type, int page) {
		this.type = type;
		this.page = page;
	}

	@Override
	protected void putParams(Map<String, String> params) {
		params.put("type", type);
		params.put("page", String.valueOf(page));
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		JSONArray list = json.optJSONArray("data");
		if (list != null) {
			news = new ArrayList<NewsItem>();
			for (int i = 0; i < list.length(); i++) {
				news.add(new NewsItem(list.getJSONObject(i)));
			}
		}
	}

	public List<NewsItem> getNews() {
		return news;
	}
}
