/*
 * Downloads the credits trade list and turns each element of the data array into a TradeRecord,
 * which is appended to trades.
 */
package com.belrefen.option.task;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.option.model.TradeRecord;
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

public class TradeListTask extends ThreadApiTask {

	private String action = "creditslist";
	private HashMap<String, String> params;
	public List<TradeRecord> trades;

	public TradeListTask(ResultCallback callback, short task) {
		super(callback, task);
		url = ApiUrls.exchangeCreditsListUrl;
		// The list is created once, and each response appends to it without clearing. Handling two
		// replies on one instance therefore leaves both sets of records in the list.
		trades = new ArrayList<TradeRecord>();
	}

	@Override
	protected Map<String, String> buildParams() {
		params = new HashMap<String, String>();
		ApiUrls.addAuthParams(params, action);
		return params;
	}

	@Override
	protected boolean onStringResponse(String resp)
			throws UnsupportedEncodingException, JSONException {
		JSONObject jo = new JSONObject(resp);
		applyStatus(jo.optInt("status"), jo.optString("ret"));

		// data must be an array of objects. Otherwise getJSONArray or getJSONObject throws and
		// parsing stops, but any records added before the bad element stay in the list.
		JSONArray array = jo.getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			TradeRecord entry = new TradeRecord();
			entry.fromJson(array.getJSONObject(i));
			trades.add(entry);
		}

		return super.onStringResponse(resp);
	}
}
