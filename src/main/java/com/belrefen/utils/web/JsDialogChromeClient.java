/*
 * Forwards page-load progress to the listener as action 87 and shows JavaScript confirm prompts as
 * the app's own dialog. onJsConfirm keeps the JsResult and the id returned when registering as
 * dialog callback; onDialogResult acts only on that id, confirming on button -1021 and cancelling
 * on -1020, then clears the stored result.
 */
package com.belrefen.utils.web;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.util.ui.listener.OnActionListener;
import com.ixberix.dayicpa.CustDialogActivity;

public class JsDialogChromeClient extends WebChromeClient implements
		DialogResultListener {

	private JsResult pendingResult;
	private long dialogId;
	private Activity activity;
	private OnActionListener listener;

	public JsDialogChromeClient(Activity activity, OnActionListener l) {
		this.activity = activity;
		this.listener = l;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (listener != null) {
			listener.onAction(newProgress, (short) 87);
		}
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		CustDialogActivity.showConfirmDialog(activity, message, null, null);
		dialogId = CustDialogActivity.setCallback(this);
		pendingResult = result;
		// Returning true tells the WebView the prompt is handled here, so the page waits until
		// confirm or cancel is called on the stored result.
		return true;
	}

	@Override
	public void onDialogResult(int button, int value, long requestId) {
		if (requestId == dialogId) {
			switch (button) {
			case -1021:
				if (pendingResult != null) {
					pendingResult.confirm();
					pendingResult = null;
				}
				break;
			case -1020:
				if (pendingResult != null) {
					pendingResult.cancel();
					pendingResult = null;
				}
				break;
			}
		}
	}

}
