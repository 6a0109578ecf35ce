package com.belrefen.faq.task;

import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.util.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师答疑: mode 5取三项数量(未解决、我的回答、我的精华), mode 1-4取对应的问题列表.
 */
public class PackageTask extends FaqApiTask {

	private int mode;
	private int page;

	public List<FaqQuestion> questions;
	/** 未解决、我的回答、我的精华的数量, 顺序固定 */
	public List<Integer> counts;

	public PackageTask(ResultCallback callback, short taskId) {
		super(callback, taskId, "package");
	}

	public void load(int mode, int page) {
		this.mode = mode;
		this.page = page;
	}

	@Override
	protected void putParams(Map<String, String> params) {
		params.put("mode", String.valueOf(mode));
		params.put("page", String.valueOf(page));
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		JSONObject data = json.optJSONObject("data");
		if (data == null) {
			return;
		}
		if (mode == 5) {
			counts = new ArrayList<Integer>();
			counts.add(data.optInt("no_answer"));
			counts.add(data.optInt("my_answer"));
			counts.add(data.optInt("my_answer_best"));
		} else {
			questions = FaqListTask.parseQuestions(data.optJSONArray("list"));
		}
	}
}
