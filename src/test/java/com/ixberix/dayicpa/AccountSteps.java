package com.ixberix.dayicpa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.belrefen.account.model.UserInfo;

import cn.sharesdk.framework.Platform;

/** Steps the account tests share: open a page by its key, follow the page a screen started, type, confirm. */
final class AccountSteps {
	private AccountSteps() {
	}

	/** A fresh process: nobody logged in, no sign-in answer handed to ShareSDK. */
	static void freshStart() {
		UserInfo.getInstance().clearUser(RuntimeEnvironment.getApplication());
		UserInfo.getInstance().setTagSet(false);
		Platform.answerWith(null);
		// the host's list of running processes (filled when the ActivityManager is made), which the
		// statistics timer of an earlier test reads
		RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE);
	}

	/** The account page of the key, opened with the intent AccountActivity.launch builds. */
	static ActivityController<AccountActivity> page(int key) {
		// KEY goes as a short; openedKey reads it back with getShortExtra, and reading it as
		// another type would fall back to the default.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("KEY", (short) key);
		return Robolectric.buildActivity(AccountActivity.class, intent).setup();
	}

	/** The last activity of the given class that was started (others passed over, all taken off the list), or null. */
	static Intent started(Activity from, Class<?> type) {
		Intent found = null;
		// the list hands out the newest first
		for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null;) {
			// The list hands out the newest first, so keeping only the first match gives the last
			// one started; the rest are still drained, so a later call sees nothing this screen
			// started earlier.
			if (found == null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
				found = next;
			}
		}
		return found;
	}

	/** Opens the page of the given class that the screen started last. */
	static ActivityController<? extends Activity> follow(Activity from, Class<? extends Activity> type) {
		Intent next = started(from, type);
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no " + type.getSimpleName());
		}
		return Robolectric.buildActivity(type, next).setup();
	}

	/** The key of the account page the screen opened last, or 0. */
	static int openedKey(Activity from) {
		Intent next = started(from, AccountActivity.class);
		return next == null ? 0 : next.getShortExtra("KEY", (short) 0);
	}

	static void type(Activity page, int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Clicks the view as a person would and answers the toast it showed last. */
	static String tap(Activity page, int id) {
		page.findViewById(id).performClick();
		// The toast is posted to the main looper, so idling it is needed before reading the latest
		// toast.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** Answers the confirm dialog the screen opened last with its confirm button. */
	static void confirm(Activity from) {
		Activity dialog = follow(from, CustDialogActivity.class).get();
		dialog.findViewById(R.id.btn_confirm).performClick();
	}

	/** The screen below comes back to the front when the one on top closed. */
	static void back(ActivityController<? extends Activity> below) {
		// The pause and resume run the lower screen's onResume, where it shows what the closed
		// screen changed.
		below.pause().resume();
	}
}
