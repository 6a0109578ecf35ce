/*
 * Handles a tap on a notification posted by MessageNotifier. It takes the wrapped activity intent
 * from the "PendingIntent" extra and points it at MainActivity. It removes the read and write URI
 * grant flags, finishes any running MainActivity instance, and starts the intent.
 */
package com.belrefen.utils.notification;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixberix.dayicpa.MainActivity;

public class ClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent click = (Intent) intent
				.getParcelableExtra("PendingIntent");
		click.setComponent(new ComponentName(context, MainActivity.class));
		click.setFlags(click.getFlags()
				& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
		intent.getIntExtra("Custom", 0);
		
		if (MainActivity.instance != null) {
			MainActivity.instance.finish();
		}
		
		context.startActivity(click);
	}

}
