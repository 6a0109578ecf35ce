/*
 * Turns an account request's result code into user feedback: 0 shows the generic network-error
 * toast, 2 shows the server message, and 1 shows the message, opens the account screen and clears
 * the stored user and unread counts.
 */
package com.belrefen.utils;

import android.content.Context;

import cn.udesk.R;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.model.UnreadCounter;
import com.ixberix.dayicpa.AccountActivity;

/**
 * 帐号类错误处理
 */
public class ResultHandler {

	public static void showResult(Context ctx, int result, String msg) {

		// Any other code matches no case and gives no feedback.
		switch (result) {
		case 0: // network error
			AppUtils.getToaster(ctx).show(R.string.gen_network_error);
			break;
		case 2:
			AppUtils.getToaster(ctx).show(msg);
			break;
		case 1: // login expired: log in again and clear local user data
			AppUtils.getToaster(ctx).show(msg);
			AccountActivity.launch(ctx, (short) 1);
			UserInfo.getInstance().clearUser(ctx);
			UnreadCounter.getInstance(ctx).update(0, 0, 0L);
			break;
		}
	}

}
