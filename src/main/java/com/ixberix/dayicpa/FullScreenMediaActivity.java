/*
 * Plays video full screen through a VideoPlayerController built over the gp_videoarea view. launch
 * passes a mode under "key". Mode 0 builds its own player and stops and saves its position on
 * destroy; mode 1 finishes on resume if the shared playback in BaseMediaController is not active.
 * Deferred work is flagged in pendingPlay or pendingHideUi, this activity is posted as a Runnable
 * on the video view, and run acts on and clears each flag. userExiting tells onPause that a
 * deliberate exit already handled playback.
 */
package com.ixberix.dayicpa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belrefen.media.VideoPlayerController;
import com.belrefen.media.player.BaseMediaController;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.util.ui.listener.OnItemClickListener;

public final class FullScreenMediaActivity extends Activity implements
		View.OnClickListener, OnItemClickListener, Runnable {

	private VideoPlayerController mediaPlayer;

	/**
	 * 0 or 1 from the launch intent; any other value leaves mediaPlayer null.
	 */
	private short mode;
	private boolean pendingPlay;
	private boolean pendingHideUi;
	
	private View videoArea;
	private int sdkVersion;

	/**
	 * False until the first onResume, so mode 0 does not restart playback on the resume that
	 * directly follows creation.
	 */
	private boolean resumedOnce;
	/**
	 * Set on back or a close event; the next onPause sees it, skips pausing and resets it.
	 */
	private boolean userExiting;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		// Must run before setContentView, because requestWindowFeature is rejected once content
		// has been set.
		setupWindow();
		setContentView(R.layout.activity_media_play);

		initPlayer();

	}

	private void initPlayer() {
		Intent intent = getIntent();
		// A missing extra reads as mode 0.
		mode = intent.getShortExtra("key", (short) 0);
		videoArea = findViewById(R.id.gp_videoarea);
		switch (mode) {
		case 0:
			mediaPlayer = new VideoPlayerController(videoArea, true,true);
			mediaPlayer.setEventListener(this);
			break;
		case 1:
			mediaPlayer = new VideoPlayerController(videoArea, true,false);
			mediaPlayer.setEventListener(this);
			break;
		}

		sdkVersion = Build.VERSION.SDK_INT;
		// SDK_INT above 16 means API 17 or later; older versions skip the system UI flags
		// entirely.
		if (sdkVersion > 16) {
			videoArea.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		pendingHideUi = true;
		// After 255 ms run calls setSystemUi(false) to hide the status and navigation bars.
		videoArea.postDelayed(this, 255);
	}

	@Override
	public void onClick(View v) {
	}

	private final void setupWindow() {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// While the screen is off, resuming does nothing, so playback is not restarted then.
		if (!((PowerManager) getSystemService(Context.POWER_SERVICE))
				.isScreenOn()) {
			return;
		}

		switch (mode) {
		case 1:
			if (mediaPlayer == null) {
				return;
			}
			// In mode 1 the page closes when the shared playback is not active.
			if (!BaseMediaController.getSharedPlayback()
					.isActive()) {
				finish();
				break;
			}
			// Re-attaches this activity as listener, then starts playback 31 ms later through run.
			mediaPlayer.setEventListener(this);
			pendingPlay = true;
			videoArea.postDelayed(this, 31);
			break;
		default:
			// The first resume only sets resumedOnce; each later resume restarts playback after 31
			// ms.
			if (videoArea != null && resumedOnce) {
				pendingPlay = true;
				videoArea.postDelayed(this, 31);
			}
			resumedOnce = true;
			break;
		}

	}

	@Override
	public final void onPause() {
		super.onPause();
		// An ordinary pause pauses playback; after a deliberate exit playback was already paused
		// or the page is closing, so only the flag is reset.
		if (!userExiting) {
			mediaPlayer.pausePlayback();
		} else {
			userExiting = false;
		}
	}

	@Override
	public final void onBackPressed() {
		userExiting = true;
		mediaPlayer.pausePlayback();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {

		// Only mode 0 stops playback and stores the position; mode 1 does not stop it here.
		if (mode == 0) {
			mediaPlayer.stopPlayback();
			mediaPlayer.savePositionAndStop();
		}

		// The volume receiver is unregistered and dropped in every mode.
		if (mediaPlayer.volumeController != null) {
			mediaPlayer.volumeController.unregisterReceiver();
			mediaPlayer.volumeController = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick2(View view, int id) {
		// Id 1 pauses and finishes, 12 schedules hiding the bars again, and 14 sets the
		// TikuManager refresh flag then exits like 13 without pausing.
		switch (id) {
		case 1:
			userExiting = true;
			mediaPlayer.pausePlayback();
			finish();
			break;
		case 12:
			pendingHideUi = true;
			videoArea.postDelayed(this, 255);
			break;
		case 14:
			TikuManager.getInstance().needRefresh=true;
			// falls through to exit
		case 13:
			userExiting = true;
			finish();
			break;
		}
	}

	@Override
	public void run() {
		// Each flag is cleared before its action, so an extra post of this Runnable does nothing
		// more.
		if (pendingPlay) {
			pendingPlay = false;
			mediaPlayer.startPlayback();
		}
		if (pendingHideUi) {
			pendingHideUi = false;
			setSystemUi(false);
		}
	}

	public final void setSystemUi(boolean show) {
		if (sdkVersion > 16) {
			int flag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			// Hiding adds low-profile, hide-navigation and fullscreen on top of the layout flags,
			// which stay set so the content keeps its full-screen layout when the bars come back.
			if (!show) {
				flag = flag | View.SYSTEM_UI_FLAG_LOW_PROFILE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			videoArea.setSystemUiVisibility(flag);
		}
	}

	/**
	 * The mode is stored under "key", which initPlayer reads back with 0 as default.
	 */
	public final static void launch(short mode, Activity context) {
		Intent intent = new Intent();
		intent.putExtra("key", mode);
		intent.setClass(context, FullScreenMediaActivity.class);
		context.startActivity(intent);

	}
	boolean isPaused = false;

}
