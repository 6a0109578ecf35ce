/*
 * Turns a push-message click into a local notification. The JSON body is parsed into a UMessage
 * and the click is reported to the push SDK's tracker. A notification is then posted whose tap is
 * broadcast to ClickReceiver, which starts MainActivity with the original body attached.
 */
package com.belrefen.utils.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixberix.dayicpa.MainActivity;
import com.ixberix.dayicpa.R;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifier {


	public MessageNotifier() {

	}

	public void onMessageClick(Context context, Intent intent){
		String msgBody;
		try {
			msgBody = intent.getStringExtra("body");
			UMessage msg = null;
			// A malformed body throws JSONException here, before the tracking call, so nothing is
			// tracked or shown.
			msg = new UMessage(new JSONObject(msgBody));
			UTrack.getInstance(context).trackMsgClick(msg);
			if (null != msg) {
				// The custom field must hold a decimal integer; otherwise NumberFormatException
				// is caught and logged, and no notification is shown.
				final int custom = Integer.valueOf(msg.custom);
				Intent clickIntent = new Intent();
				// The raw JSON body travels under "umengMessage" in the activity intent that
				// ClickReceiver later starts.
				clickIntent.putExtra("umengMessage", msgBody);
				clickIntent.setClass(context, MainActivity.class);
				// ClickReceiver starts this intent from a receiver context, and starting an
				// activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
				clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				showNotification(context, msg, custom, clickIntent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}


	private void showNotification(Context context, UMessage msg, int custom, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent click = new Intent("action.com.gdwx.clickreceiver");
		click.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// ClickReceiver reads this wrapped activity intent back under the same "PendingIntent"
		// key, so the two key strings must stay in step.
		click.putExtra("PendingIntent", intent);
		click.putExtra("Custom", custom);
		click.addCategory("android.intent.category.LAUNCHER");
		ComponentName component = new ComponentName(context.getPackageName(),
				"com.belrefen.utils.notification.ClickReceiver");
		// The explicit component sends the broadcast to ClickReceiver in this package, whatever
		// the action string is.
		click.setComponent(component);
		// Random ids in 0..999 let several notifications coexist, though two can collide and
		// replace each other. The id also serves as request code, so each notification
		// keeps its own PendingIntent and extras.
		int id = new Random().nextInt(1000);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
				click, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.small_ic_launcher);
		builder.setContentTitle(msg.title);
		builder.setTicker(msg.ticker);
		builder.setContentText(msg.text);
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setContentIntent(pendingIntent);
		builder.setNumber(1);
		Notification notification = builder.getNotification();
		// FLAG_AUTO_CANCEL removes the notification from the shade once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(id, notification);
	}


}
