/*
 * Runs an in-app update: it shows the prompt from TaskManager, downloads the APK on a worker
 * thread and offers to install it. The ViewFlipper child index always equals state: 0 prompt, 1
 * downloading, 2 error, 3 install. Button results arrive in onResult. In state 0 or 2 they start a
 * new worker running startDownload; in state 3 they launch the installer. HttpDataSource feeds
 * bytes to write and its end or failure to onStatus, and these report to the screen only by
 * sending codes 11 to 14 to UpdateHandler.
 */
package com.belrefen.option.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.media.proxy.DataSink;
import com.belrefen.media.proxy.HttpDataSource;
import com.belrefen.option.view.UpdateVersionView;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.utils.TaskManager;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.WeikeApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UpdateVersionFragment extends BaseFragment implements DataSink, OnResultListener, Runnable {

	/**
	 * Size reported by the source as remaining right after opening; zero is treated as a failed
	 * download.
	 */
	public long totalSize;
	/**
	 * Absolute end offset of the last chunk written; it is package-private so UpdateHandler can
	 * read it for progress, as it does progressBar and progressText.
	 */
	long downloaded;
	private String apkPath;
	private ViewFlipper flipper;

	/**
	 * Matches the flipper child index and decides what onResult does.
	 */
	private int state = 0;

	private final String apkName = "/weike.apk";

	private HttpDataSource downloader;

	private Thread worker;

	ProgressBar progressBar;

	TextView progressText;

	private FileOutputStream outputStream = null;

	/**
	 * Created with the fragment, so it binds to the looper of the thread that constructs the
	 * fragment.
	 */
	private Handler handler = new UpdateHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.op_fm_update_version;
	}

	@Override
	public void initData() {
		flipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper_update);
		flipper.setDisplayedChild(0);

		UpdateVersionView updateView = (UpdateVersionView) flipper.getCurrentView();
		String title = getString(R.string.UMUpdateTitle);
		// The content text may contain literal backslash-n pairs, and these are turned into real
		// line breaks.
		updateView.setTexts(title, TaskManager.getInstance().title, TaskManager.getInstance().content.replace("\\n", "\n"));
		// Code 2 offers only the update button, with no way to skip.
		if (TaskManager.getInstance().code == 2) {
			updateView.setSingleBtn(R.string.UMUpdateNow);
		} else {
			updateView.showTwoButtons(R.string.UMNotNow, R.string.UMUpdateNow);
		}
		updateView.setOnListener(this);
	}

	@Override
	public void onCleanup() {
		if (downloader != null) {
			downloader.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_progress_cancle:
			if (downloader != null) {
				downloader.close();
			}
			activity.finish();
			activity.overridePendingTransition(0, 0);
			break;
		}
	}

	@Override
	public void onResult(short flag) {
		// Flags -1 and -3 act on the current state; any other flag closes the activity without
		// animation.
		switch (flag) {
		default:
			activity.finish();
			activity.overridePendingTransition(0, 0);
			break;
		case -1:
		case -3:
			switch (state) {
			case 0:
			case 2:
				showDownloading();
				// Each attempt, including a retry from the error screen, starts a new thread whose
				// run calls startDownload.
				worker = new Thread(this);
				worker.start();
				break;
			case 3:
				installApk();
				break;
			}
			break;
		}
	}

	private final void startDownload() {
		StringBuffer str = new StringBuffer();
		str.append(WeikeApplication.dataDir);
		// The path is dataDir followed by the update level and "/weike.apk"; for level 5 that is
		// dataDir + "5/weike.apk".
		str.append(TaskManager.getInstance().level);
		File dir = new File(str.toString());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		str.append(apkName);
		apkPath = str.toString();
		File file = new File(apkPath);
		// An existing file is deleted and recreated empty, so no bytes from an earlier attempt
		// remain.
		if (file.exists()) {
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException e) {
				onDownloadFailed();
				return;
			}
		}

		downloader = new HttpDataSource(TaskManager.getInstance().url);
		downloader.open();
		// The remaining count taken before any read is used as the full file size.
		totalSize = downloader.getRemaining();
		if (totalSize == 0) {
			onDownloadFailed();
		} else {
			try {
				outputStream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				onDownloadFailed();
				return;
			}
			// Requests bytes 0 to totalSize and streams them into this sink, which calls write for
			// each chunk and onStatus at the end.
			downloader.setRange(0, totalSize);
			downloader.readTo(this);
		}

	}

	private void onDownloadFailed() {
		if (downloader != null) {
			downloader.close();
		}
		// Only code 11 is posted; the handler builds the error screen.
		handler.sendEmptyMessage(11);
	}

	@Override
	public void write(byte[] buffer, int len, long writePosition) {
		handler.sendEmptyMessage(13);
		try {
			if (outputStream == null) {
				onDownloadFailed();
				return;
			} else {
				outputStream.write(buffer, 0, len);
			}

		} catch (FileNotFoundException e) {
			onDownloadFailed();
		} catch (IOException e) {
			onDownloadFailed();
		}
		// Taking writePosition as the chunk's start offset, a 4096-byte chunk at 8192 gives 12288.
		downloaded = len + writePosition;
	}

	@Override
	public void onStatus(short status) {
		switch (status) {
		default:
			handler.sendEmptyMessage(11);
			break;
		// -3 marks the end of reading; every other status shows the error screen.
		case -3:
			// 读取结束：关闭文件并校验大小
			try {
				if(outputStream != null){
					outputStream.flush();
					outputStream.close();
				}
			} catch (IOException e) {
			}
			// Success needs the final offset to equal the announced nonzero size; a short download
			// shows the error screen instead.
			if (downloaded == totalSize&&totalSize!=0) {
				handler.sendEmptyMessage(14);
			} else {
				handler.sendEmptyMessage(11);
			}
			break;
		}
	}

	@Override
	public boolean allowBack() {
		return false;
	}

	@Override
	public void run() {
		startDownload();
	}

	protected void showDownloading() {
		state = 1;
		flipper.setDisplayedChild(state);
		View downloadLayout = flipper.getCurrentView();

		progressBar = (ProgressBar) downloadLayout.findViewById(R.id.progressBar_download);
		progressText = (TextView) downloadLayout.findViewById(R.id.tv_progress);
		View cancleView = downloadLayout.findViewById(R.id.btn_progress_cancle);
		// The cancel button is made visible and clickable only when code is 1.
		if (TaskManager.getInstance().code == 1) {
			cancleView.setVisibility(View.VISIBLE);
			cancleView.setOnClickListener(this);
		}
	}

	protected void showError() {
		state = 2;
		flipper.setDisplayedChild(state);
		UpdateVersionView updateView = (UpdateVersionView) flipper.getCurrentView();
		updateView.setTexts(getString(R.string.UMUpdateError), null, getString(R.string.UMErrorContent));
		updateView.setContentGravity(Gravity.CENTER_HORIZONTAL);
		if (TaskManager.getInstance().code == 2) {
			updateView.setSingleBtn(R.string.UMUpdateAgain);
		} else {
			updateView.showTwoButtons(R.string.UMToastCancel, R.string.UMUpdateAgain);
		}
		updateView.setOnListener(this);

	}

	final void showInstall() {
		state = 3;
		flipper.setDisplayedChild(state);
		UpdateVersionView updateView = (UpdateVersionView) flipper.getCurrentView();
		updateView.setTexts(getString(R.string.UMUpdateInstallTitle), null, getString(R.string.UMUpdateInstallContent));
		updateView.setSingleBtn(R.string.UMUpdateInstall);
		updateView.setContentGravity(Gravity.CENTER_HORIZONTAL);
		updateView.setOnListener(this);
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the saved file through a file Uri with the package-archive MIME type, so the
		// system installer handles it.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

}
