/*
 * Receives the push registration result and stores its id in the static MainActivity.pushToken,
 * replacing any earlier value.
 */
package com.ixberix.dayicpa;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {
	final MainActivity activity;

	PushRegisterCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegistered(String registrationId) {
		MainActivity.pushToken = registrationId;
	}
}
