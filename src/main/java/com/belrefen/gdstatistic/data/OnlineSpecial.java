/*
 * Carries the app name and id for online events, storing the name percent-encoded.
 */
package com.belrefen.gdstatistic.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OnlineSpecial {
	private String appName;
	private String appId;
	@JSONField(name = "app_name")
	public String getAppName() {
		return appName;
	}
	/**
	 * Uses form encoding in UTF-8, so a space becomes + and getAppName returns the encoded text.
	 * fastjson reading app_name also calls this setter, so a value that is already encoded is
	 * encoded again.
	 */
	@JSONField(name = "app_name")
	public void setAppName(String appName) {
		try {
			this.appName = URLEncoder.encode(appName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	@JSONField(name = "app_id")
	public String getAppId() {
		return appId;
	}
	@JSONField(name = "app_id")
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
}
