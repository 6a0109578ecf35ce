/*
 * Lists, sets or unsets the link between the account and a weibo, qq or weixin login on the
 * members endpoint. setParams must run before the task, because buildParams turns the numeric type
 * and snsType codes into the text values that are sent. When a list call comes back with status 3,
 * onStringResponse stores the three linked openids for the getters. Other calls leave those fields
 * unchanged.
 */
package com.belrefen.account.request;

import android.content.Context;

import cn.udesk.R;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindRequest extends ThreadApiTask {

	private short type;
	private int snsType;
	private String openid;
	private String unionId;
	private String qqOpenId;
	private String weiboOpenId;
	private String weixinOpenId;
	/**
	 * Rebuilt from scratch on every buildParams call.
	 */
	private HashMap<String, String> params;
	private final String action = "accountbind";
	/**
	 * Used only to show the no-network toast when the reply is empty.
	 */
	private Context context;

	public int getSnsType() {
		return snsType;
	}

	public short getType() {
		return type;
	}

	public String getQqOpenid() {
		return qqOpenId;
	}

	public String getWeiboOpenid() {
		return weiboOpenId;
	}

	public String getWeixinOpenid() {
		return weixinOpenId;
	}

	public AccountBindRequest(ResultCallback cb, short reqCode) {
		super(cb, reqCode);
		url = ApiUrls.membersUrl;
		this.disableSleep();
	}

	public void setParams(Context context, short type, String openid,
			String unionid, int snsType) {
		this.context = context;
		this.type = type;
		this.openid = openid;
		this.unionId = unionid;
		this.snsType = snsType;
	}

	@Override
	protected Map<String, String> buildParams() {
		params = new HashMap<String, String>();
		params.put("act", action);
		// type: 1 = list, 2 = set, 3 = unset
		if (type == 1) {
			params.put("type", "list");
		}
		if (type == 2) {
			params.put("type", "set");
		}
		if (type == 3) {
			params.put("type", "unset");
		}

		// openid is sent for every type. A type outside 1 to 3 adds no type key, but the request
		// is still built.
		params.put("openid", openid);
		// snsType: 1 = weibo, 2 = qq, 3 = weixin
		if (snsType == 1) {
			params.put("sns_type", "weibo");
		}
		if (snsType == 2) {
			params.put("sns_type", "qq");
		}
		// Only weixin adds union_id. A snsType outside 1 to 3 adds no sns_type key.
		if (snsType == 3) {
			params.put("sns_type", "wx");
			params.put("union_id", unionId);
		}
		ApiUrls.addAuthParams(params, action);
		return params;
	}

	/**
	 * status and ret go into the base fields and through applyStatus first. For type 1 with status
	 * 3, the three openids are copied, and optString gives an empty string for a missing key. A
	 * null or empty reply shows the no-network toast instead. In both cases the base
	 * onStringResponse supplies the return value.
	 */
	@Override
	protected boolean onStringResponse(String res)
			throws UnsupportedEncodingException, JSONException {

		if (!AppUtils.isEmptyString(res)) {

			JSONObject jobj = new JSONObject(res);
			statusCode = jobj.getInt("status");
			message = jobj.getString("ret");
			this.applyStatus(statusCode, message);
			if (statusCode == 3) {
				JSONObject jobData = jobj.getJSONObject("data");
				if (type == 1) {
					qqOpenId = jobData.optString(("qq_openid"));
					weiboOpenId = jobData.optString(("weibo_openid"));
					weixinOpenId = jobData.optString(("weixin_openid"));
				}
			}

		} else {
			AppUtils.getToaster(context).show(R.string.no_net_exception);
		}
		return super.onStringResponse(res);
	}

}
