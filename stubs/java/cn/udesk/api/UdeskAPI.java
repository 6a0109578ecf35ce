/* Stand-in for the Udesk customer-service chat SDK: the chat service can't be had here, so opening a
 * chat only logs who asked, and close() ends nothing. */
package cn.udesk.api;

import android.content.Context;
import android.util.Log;

public class UdeskAPI {
	public static void openChat(Context context, Object user) {
		Log.d("UdeskAPI", "chat opened for " + user);
	}

	public static void close(Context context) {
	}
}
