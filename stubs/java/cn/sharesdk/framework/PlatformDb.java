/* Stand-in for ShareSDK's stored account of a platform: filled from the last sign-in result. */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
	private HashMap<String, Object> account = new HashMap<String, Object>();

	void set(HashMap<String, Object> result) {
		account = result == null ? new HashMap<String, Object>() : result;
	}

	private String get(String key) {
		Object value = account.get(key);
		return value == null ? null : String.valueOf(value);
	}

	public String getUserId() {
		return get("id");
	}

	public String getUserName() {
		return get("nickname");
	}

	public String getUserIcon() {
		return get("icon");
	}
}
