/* Stand-in for ShareSDK's Platform. Sign-in and sharing services and their client apps can't be had here:
 * an action answers only with what a test handed it (answerWith), and fails when nothing was handed. */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private static HashMap<String, Object> handed;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	/** Only a test calls this: the result the next action completes with (null: actions fail). */
	public static void answerWith(HashMap<String, Object> result) {
		handed = result;
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Empty here; in ShareSDK, true turns off sign-in through the platform's client app.
	 */
	public void SSOSetting(boolean disable) {
	}

	public void removeAccount(boolean removeCookie) {
		db.set(null);
	}

	public void showUser(String account) {
		if (handed != null) {
			db.set(handed);
		}
		answer(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		answer(ACTION_SHARE);
	}

	private void answer(int action) {
		if (listener == null) {
			return;
		}
		if (handed != null) {
			listener.onComplete(this, action, handed);
		} else {
			listener.onError(this, action, new IllegalStateException(getName() + " is not available here"));
		}
	}

	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String url) {
			values.put("titleUrl", url);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setSiteUrl(String url) {
			values.put("siteUrl", url);
		}

		public void setImageUrl(String url) {
			values.put("imageUrl", url);
		}

		public void setShareType(int type) {
			values.put("shareType", type);
		}
	}
}
