/*
 * Returns ReplyPanel to idle after a denied recording: it resets the record UI, re-enables input,
 * clears the recording flag and shows the hint_record_no_psrmission string as a toast.
 */
package com.belrefen.faq.core;

import com.belrefen.common.util.AppUtils;
import com.ixberix.dayicpa.R;

class RecordDeniedRunnable implements Runnable {

	final ReplyPanel replyPanel;

	RecordDeniedRunnable(ReplyPanel replyPanel) {
		this.replyPanel = replyPanel;
	}

	@Override
	public void run() {
		replyPanel.resetRecordUi();
		replyPanel.setInputEnabled(true);
		replyPanel.recording = false;
		AppUtils.getToaster(
				replyPanel.rootView.getContext()).show(
				R.string.hint_record_no_psrmission);
	}
}
