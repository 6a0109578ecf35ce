/*
 * After the Umeng base service handles each pushed message, passes the intent to MessageNotifier's
 * click handling.
 */
package com.ixberix.dayicpa;

import android.content.Context;
import android.content.Intent;

import com.belrefen.utils.notification.MessageNotifier;
import com.umeng.message.UmengBaseIntentService;

public class MyPushIntentService extends UmengBaseIntentService {
	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		new MessageNotifier().onMessageClick(this, intent);
	}
}
