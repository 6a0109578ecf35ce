/*
 * Carries download events from UpdateVersionFragment's worker to the fragment's views on this
 * handler's looper thread. Message codes 11 to 14 select the error screen, the downloading screen,
 * a progress update and the install screen.
 */
package com.belrefen.option.fragment;

import android.os.Handler;
import android.os.Message;

import com.belrefen.util.DisplayUtil;

class UpdateHandler extends Handler {

	final UpdateVersionFragment fragment;

	UpdateHandler(UpdateVersionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 11:
			fragment.showError();
			break;
		case 12:
			fragment.showDownloading();
			break;
		case 13:
			if (fragment.progressBar != null) {
				// The integer percentage is computed in long arithmetic: 5,000,000 of 20,000,000
				// bytes gives 500,000,000 / 20,000,000 = 25. Code 13 is sent only from write,
				// which runs only after startDownload has found totalSize nonzero.
				long progress = fragment.downloaded * 100 / fragment.totalSize;
				fragment.progressBar.setProgress((int) progress);
				StringBuffer str = new StringBuffer();
				str.append(DisplayUtil.formatSize(fragment.downloaded));
				str.append("/").append(DisplayUtil.formatSize(fragment.totalSize));
				fragment.progressText.setText(str.toString());
			}
			break;
		case 14:
			fragment.showInstall();
			break;
		}
	}
}
