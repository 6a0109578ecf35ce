/*
 * Asks the server whether a newer app version exists, sending the installed version code, OS
 * level, device id and channel. It copies the update details from the reply into the shared
 * TaskManager singleton. The request map is built in the constructor and dropped once a reply is
 * handled.
 */
package com.belrefen.option.task;

import android.content.Context;
import android.os.Build;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.codec.ActivityUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.utils.TaskManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能: 版本更新检测
 * 
 */
public class VersionCheckTask extends ThreadApiTask {
	private final String action = "getVersion";

	private Map<String, String> params; // 参数集合
	private int versionCode;

	public VersionCheckTask(ResultCallback callback, Context ct, short task) {
		super(callback, task);
		// The installed version code is kept so it can be compared with the server's appVersion
		// when the reply arrives.
		versionCode = AppUtils.getVersionCode(ct);
		String deviceVersion = ActivityUtils.getDeviceId(ct);
		params = new HashMap<String, String>();
		params.put("phoneModel", "1"); // 手机型号
		params.put("appVersion", versionCode + ""); // APP版本号
		params.put("phoneVersion", Build.VERSION.SDK_INT + ""); // 手机系统版本号
		params.put("deviceVersion", deviceVersion); // 唯一标示
		params.put("channel", AppConfig.channelName); // 渠道名
		ApiUrls.addAuthParams(params, action);
	}

	@Override
	protected Map<String, String> buildParams() {
		url = ApiUrls.versionIndexUrl;
		return params;
	}

	@Override
	protected boolean onStringResponse(String resp)
			throws UnsupportedEncodingException, JSONException {
		// After this, buildParams on this instance returns null.
		params = null;
		JSONObject jo = new JSONObject(resp);
		parseJson(resp);
		// statusCode is set by parseJson, and only a status of 3 leads to TaskManager being
		// updated.
		if (statusCode == 3) {
			JSONObject dataJo = jo.optJSONObject("data");
			if (!dataJo.isNull("listReturn")) {
				JSONObject a = dataJo.optJSONObject("listReturn");
				TaskManager.getInstance().code = a.optInt("vtype"); // 强制更新任务
				TaskManager.getInstance().title = a.optString("vtitle");
				TaskManager.getInstance().content = a.optString("vinfo"); // 更新提示
				TaskManager.getInstance().url = a.optString("vpath");
				TaskManager.getInstance().level = a.optInt("appVersion"); // 联网拿到新版本应用版本号比对准备的状态
				// Only a positive vtype sets pending and cancelable, both to whether the server's
				// version is above the installed one. For example, installed 40 with server 42
				// gives true, while server 40 gives false. A vtype of 0 or less leaves both flags
				// as they were.
				if (TaskManager.getInstance().code > 0) {
					boolean ok = TaskManager.getInstance().level > versionCode;
					TaskManager.getInstance().pending = ok;
					TaskManager.getInstance().cancelable = ok;
				}
			}
		}

		return super.onStringResponse(resp);
	}
}
