package com.belrefen.gdstatistic.data;

import com.a.a.a.b_2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * App-specific part of an online event record.
 */
public class OnlineSpecial {
	private String appName;
	private String appId;
	@b_2(b = "app_name")
	public String getAppName() {
		return appName;
	}
	@b_2(b = "app_name")
	public void setAppName(String appName) {
		// Stored URL-encoded, so getAppName returns the encoded text; for example "my app" becomes
		// "my+app". If encoding fails the old value is kept.
		try {
			this.appName = URLEncoder.encode(appName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	@b_2(b = "app_id")
	public String getAppId() {
		return appId;
	}
	@b_2(b = "app_id")
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
}
