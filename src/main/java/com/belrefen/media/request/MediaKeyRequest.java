/*
 * Requests a decryption key for a video. The constructor turns VideoInfo fields into request
 * parameters plus auth parameters and a signing token, buildParams() hands them and the target URL
 * to ThreadApiTask, and onStringResponse decodes and decrypts the returned key into the public key
 * field before passing the JSON to the base class.
 */
package com.belrefen.media.request;

import android.content.Context;

import com.belrefen.account.model.UserInfo;
import com.belrefen.encode.Base64Codec;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.Logger;
import com.belrefen.media.VideoInfo;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.util.codec.AesUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取加密密钥请求
 * 
 */
public class MediaKeyRequest extends ThreadApiTask {
	private HashMap<String, String> params;
	private String msign;
	public String key;

	public MediaKeyRequest(ResultCallback callback, short rid, Context context,
			VideoInfo vi) {
		super(callback, rid);
		// Instance field initializers run before the constructor body, so methodName is already
		// set when buildParams uses it.
		buildParams(vi);
	}

	private void buildParams(VideoInfo vi) {
		params = new HashMap<String, String>();
		String sid = vi.getLessonName();
		// Empty or non-positive values are left out rather than sent.
		if (null != sid && sid.length() > 0)
			this.params.put("sourceid", sid);// 视频ID
		int outTradeNo = vi.getTotalTime();
		if (outTradeNo > 0)
			this.params.put("course_id", String.valueOf(outTradeNo));// 课程ID
		int siteId = vi.getLessonId();
		if (siteId > 0)
			this.params.put("live_id", String.valueOf(siteId));
		// subject_id is sent only for video type 2.
		if (vi.getVideoType() == 2) {
			siteId = vi.getPosition();
			if (siteId > 0)
				this.params.put("subject_id", String.valueOf(siteId));
		}
		// Token built from the student id, session id and method name; it is kept to decrypt the
		// response.
		msign = ApiUrls.buildToken(UserInfo.getInstance().getStudentId()
				+ "", UserInfo.getInstance().getSessionId(), methodName);
		ApiUrls.addAuthParams(params, methodName);
	}

	private String methodName = "getSewiseKey";

	/* (non-Javadoc)
	 * @see com.belrefen.util.http.ThreadApiTask#buildParams()
	 */
	@Override
	protected Map<String, String> buildParams() {
		this.url = ApiUrls.courseLearningUrl;
		return this.params;
	}

	/**
	 * 响应处理
	 * 
	 * @param json
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	@Override
	protected boolean onStringResponse(String json)
			throws UnsupportedEncodingException, JSONException {
		this.params = null;
		JSONObject jo = new JSONObject(json);
		int errcode = jo.optInt("status");
		String err = jo.optString("ret");
		// Hands the status code and message to the base class before the data is read.
		applyStatus(errcode, err);

		jo = jo.getJSONObject("data").getJSONObject("sewise");

		// key_iv is Base64-decoded and decrypted using the two halves of msign. A 32-character
		// token splits 16/16, and an odd length puts the extra character in the second half.
		key = AesUtil.decrypt(Base64Codec.decode(jo.getString("key_iv")),
				msign.substring(0, msign.length() / 2),
				msign.substring(msign.length() / 2, msign.length()));

		return super.onStringResponse(json);
	}
	
	@Override
	protected void onError(Exception e) {
		super.onError(e);
		Logger.error(e.toString());
	}
}
