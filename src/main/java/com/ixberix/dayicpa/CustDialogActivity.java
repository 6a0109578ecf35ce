/*
 * Shows confirm, alert and waiting dialogs as their own activity, closing any previous dialog when
 * a new one is created. The static show methods pack a "TYPE" byte (1 confirm, 2 alert, 3 waiting)
 * and the texts into an intent. onCreate picks the layout by type, finds the DefaultDialogView
 * root and passes it that intent. A result listener is handed over through static fields:
 * setCallback stores it with a timestamp before launching, and the next onCreate gives both to the
 * view and clears them. current points at the showing dialog so finishCurrent and the next dialog
 * can close it.
 */
package com.ixberix.dayicpa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrefen.util.ui.dialog.DefaultDialogView;
import com.belrefen.util.ui.dialog.DialogResultListener;

public final class CustDialogActivity extends Activity {

	/**
	 * Dialog now on screen, or null; set at the end of onCreate and cleared by onPause,
	 * finishCurrent or the next dialog.
	 */
	public static CustDialogActivity current;
	/**
	 * callbackTime and pendingCallback form a one-shot slot: setCallback fills them, the next
	 * onCreate consumes and resets them, and 0 with null means nothing is pending.
	 */
	private static long callbackTime = 0;
	private DefaultDialogView dialogView;
	private static DialogResultListener pendingCallback;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// close previous
		if (current != null) {
			current.hideDialog();
			current.finish();
			current = null;
		}

		Intent data = getIntent();
		// A missing "TYPE" reads as 0, which reaches the default branch and finishes without
		// showing anything.
		byte type = data.getByteExtra("TYPE", (byte) 0);

		switch (type) {
		case 1:
			setContentView(R.layout.dialog_confirm);
			break;
		case 2:
			setContentView(R.layout.dialog_alert);
			break;
		case 3:
			setContentView(R.layout.dialog_waiting);
			break;
		case 4:
			break;
		default:
			finish();
			return;
		}

		// If no view with id gp_root is found, the activity finishes rather than stay open with
		// nothing to show.
		dialogView = (DefaultDialogView) findViewById(R.id.gp_root);
		if (dialogView == null) {
			finish();
			return;
		}
		dialogView.setData(data);

		// Passes whatever setCallback stored, or null and 0 when nothing was set.
		dialogView.setCallback(pendingCallback, callbackTime);

		// cleared
		callbackTime = 0;
		// Clearing here binds the listener to this dialog only, so a later dialog launched without
		// setCallback does not reuse it.
		pendingCallback = null;

		current = this;
		dialogView.notifyResult(-1025);
	}

	@Override
	protected final void onPause() {
		super.onPause();
		dialogView.dismiss();
		if (current != null
				&& dialogView.timeoutMillis == current.dialogView.timeoutMillis) {
			current = null;
		}
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		if (dialogView != null) {
			dialogView.destroy();
			dialogView = null;
		}
	}

	@Override
	public final void onBackPressed() {
		// Back closes the dialog only when there is no view or the view reports it has expired;
		// otherwise the key press is ignored, and the zero transition removes the exit animation.
		if (dialogView == null || dialogView.isExpired()) {
			super.onBackPressed();
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Hides the view but keeps the activity; onCreate calls this on the old dialog just before
	 * finishing it.
	 */
	public final void hideDialog() {
		if (dialogView != null) {
			dialogView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Must be called before starting the dialog it belongs to, because that dialog's onCreate
	 * reads the slot; the returned time is the same value the view receives with the listener.
	 */
	public final static long setCallback(DialogResultListener callback) {
		pendingCallback = callback;
		callbackTime = System.currentTimeMillis();
		return callbackTime;
	}

	public final static void showHighlightByRes(Activity context,
			int msg, String hl) {
		// Resolves the message resource and delegates; hl is passed through unchanged.
		showHighlightDialog(context, context.getString(msg), hl);
	}

	public final static void showHighlightDialog(Activity context,
			String msg, String hl) {
		Intent intent = new Intent();
		intent.putExtra("TYPE", (byte) 1);
		// Null texts are left out of the intent, so those extras stay absent rather than holding
		// null.
		if (msg != null) {
			intent.putExtra("TXT", msg);
		}
		if (hl != null) {
			intent.putExtra("HILITE", hl);
		}
		intent.setClass(context, CustDialogActivity.class);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public final static void showConfirmByRes(Activity context,
			int msg, int hl, int btnYes) {
		Intent intent = new Intent();
		intent.putExtra("TYPE", (byte) 1);
		// A resource id of 0 means not given and leaves that extra out.
		if (msg != 0) {
			intent.putExtra("TXT", context.getString(msg));
		}
		if (hl != 0) {
			intent.putExtra("HILITE", context.getString(hl));
		}
		if (btnYes != 0) {
			intent.putExtra("BTN_YES",
					context.getString(btnYes));
		}
		// No transition override here, so the platform default animation is used, unlike the
		// highlight variant.
		intent.setClass(context, CustDialogActivity.class);
		context.startActivity(intent);
	}

	public final static void showConfirmDialog(Activity context, String msg,
			String hl, String btnYes) {
		Intent intent = new Intent();
		intent.putExtra("TYPE", (byte) 1);
		if (msg != null) {
			intent.putExtra("TXT", msg);
		}
		if (hl != null) {
			intent.putExtra("HILITE", hl);
		}
		if (btnYes != null) {
			intent.putExtra("BTN_YES", btnYes);
		}
		intent.setClass(context, CustDialogActivity.class);
		context.startActivity(intent);
	}

	public final static void showConfirmWithCancel(Activity context,
			String msg, String hl, String no, String yes) {
		Intent intent = new Intent();
		intent.putExtra("TYPE", (byte) 1);
		if (msg != null) {
			intent.putExtra("TXT", msg);
		}
		if (hl != null) {
			intent.putExtra("HILITE", hl);
		}
		if (yes != null) {
			intent.putExtra("BTN_YES", yes);
		}
		// Only this variant supplies a "BTN_NO" text.
		if (no != null) {
			intent.putExtra("BTN_NO", no);
		}
		intent.setClass(context, CustDialogActivity.class);
		context.startActivity(intent);
	}

	public final static void finishCurrent() {
		// Does nothing when no dialog is current; otherwise finishes it with a fade and clears the
		// field.
		if (current != null) {
			current.finish();
			current.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			current = null;
		}
	}

	public final static void showWaitingByRes(Activity context, int msg) {
		if (context == null) {
			return;
		}
		// An id of 0 falls back to R.string.uploging.
		if (msg == 0) {
			msg = R.string.uploging;
		}
		showWaitingDialog(context, context.getString(msg));
	}

	public final static void showWaitingDialog(Activity context, String msg) {
		// A null message shows no dialog at all, whereas the confirm variants just omit the text.
		if (context == null || msg == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("TYPE", (byte) 3);
		intent.putExtra("TXT", msg);
		intent.setClass(context, CustDialogActivity.class);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public final static void showAlertByRes(Activity context, int msg,
			int btnDone) {
		if (context == null) {
			return;
		}
		showAlertDialog(context, context.getString(msg),
				context.getString(btnDone));
	}

	public final static void showAlertDialog(Activity context, String msg,
			String btnDone) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("TYPE", (byte) 2);
		intent.putExtra("TXT", msg);
		intent.putExtra("BTN_DONE", btnDone);
		intent.setClass(context, CustDialogActivity.class);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

}
