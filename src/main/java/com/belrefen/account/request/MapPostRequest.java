/*
 * Posts a parameter map built by the caller to the members endpoint and applies the status and ret
 * of the reply. buildParams adds nothing to the map, so act and any auth fields must already be in
 * it. The base class receives request code 16, whatever reqCode is passed in.
 */
package com.belrefen.account.request;

import android.content.Context;

import cn.udesk.R;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MapPostRequest extends ThreadApiTask {
	private HashMap<String, String> params;
	private Context context;

	public MapPostRequest(ResultCallback cb, short reqCode,
			HashMap<String, String> params, Context context) {
		super(cb, (short) 16);
		this.params = params;
		this.context = context;
	}

	@Override
	protected Map<String, String> buildParams() {
		url = ApiUrls.membersUrl;
		return params;
	}

	/**
	 * Any exception is printed and then swallowed, and the method returns true in every case.
	 * Status 3 clears the singleton's tag flag. A null reply shows the no-network toast.
	 */
	@Override
	protected boolean onStringResponse(String content) {
		try {
			if (content != null) {
				JSONObject jobj = new JSONObject(content);
				statusCode = jobj.getInt("status");
				message = jobj.getString("ret");
				this.applyStatus(statusCode, message);
				if (statusCode == 3) {
					UserInfo.getInstance().setTagSet(false);
				}
			} else {
				AppUtils.getToaster(context).show(
						R.string.no_net_exception);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
}
