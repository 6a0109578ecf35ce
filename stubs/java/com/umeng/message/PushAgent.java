/* Stand-in for Umeng push's PushAgent. The push service can't be had here: the device never registers,
 * so no registration id is handed to the callback and no message arrives; the app's own push handling
 * (UmengBaseIntentService.onMessage) still runs when a test starts the service with a message body. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;
	private IUmengRegisterCallback callback;
	private Class<?> intentServiceClass;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable(IUmengRegisterCallback callback) {
		this.callback = callback;
	}

	/**
	 * Does nothing here; Umeng's counts the app start.
	 */
	public void onAppStart() {
	}

	public void setPushIntentServiceClass(Class<?> serviceClass) {
		intentServiceClass = serviceClass;
	}
}
