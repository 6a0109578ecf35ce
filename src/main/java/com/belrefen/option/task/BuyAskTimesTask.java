/*
 * Sends a credits-for-ask-times purchase request for the current user, then uses the reply to
 * update the ask times, credits and status held in the shared UserInfo singleton. The caller
 * chooses the endpoint, and the request parameters depend on it. After parsing, the raw reply is
 * handed to the base class.
 */
package com.belrefen.option.task;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.option.model.TradeRecord;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyAskTimesTask extends ThreadApiTask {

	private HashMap<String, String> params;

	private String action = "creditsbuyasktimes";

	public List<TradeRecord> trades;

	public BuyAskTimesTask(ResultCallback callback, short task, String apiurl) {
		super(callback, task);
		url = apiurl;
		trades = new ArrayList<TradeRecord>();
	}

	@Override
	protected Map<String, String> buildParams() {
		params = new HashMap<String, String>();
		params.put("uid", UserInfo.getInstance().getUid() + "");
		ApiUrls.addAuthParams(params, action);
		// Only endpoints whose address contains "examination" get a subject_id, which is taken
		// from the user's max length value.
		if (url.contains("examination")) {
			params.put("subject_id", String.valueOf(UserInfo.getInstance()
					.getMaxLength()));
		}
		return params;
	}

	@Override
	protected boolean onStringResponse(String resp)
			throws UnsupportedEncodingException, JSONException {
		// A null reply skips all parsing and leaves UserInfo unchanged, then still goes to the
		// base class.
		if (resp != null) {
			JSONObject jo = new JSONObject(resp);
			applyStatus(jo.optInt("status"),
					jo.optString("ret"));
			JSONObject uinfo = jo.optJSONObject("data");
			// Missing fields inside data fall back to 0 or an empty string, so a partial data
			// object overwrites those user values with the defaults.
			if (uinfo != null) {
				UserInfo.getInstance().setAskTimes(uinfo.optInt("asktimes"));

				UserInfo.getInstance().setCredits(uinfo.optString("credits"));

				UserInfo.getInstance()
						.setStatus(uinfo.optInt("mcasktimes"));
			}
		}

		return super.onStringResponse(resp);
	}

}
