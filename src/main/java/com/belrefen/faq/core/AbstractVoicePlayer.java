/*
 * Base class that links a voice player to a 0–1000 seek bar and a self-rescheduling progress loop.
 * Subclasses supply the player and view ids. initViews must run first because it creates the
 * Handler and the player that the other methods use. Player state codes arrive through
 * onVolumeChanged. It starts the loop, writes the last position into a MediaSource that every
 * instance shares, and calls the onPlay hooks.
 */
package com.belrefen.faq.core;

import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import com.belrefen.media.core.MediaSource;
import com.belrefen.media.core.VideoPlayer;
import com.belrefen.media.core.VolumeListener;
import com.belrefen.util.ui.listener.OnResultListener;

public abstract class AbstractVoicePlayer implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, VolumeListener, Runnable {

	private SeekBar seekBar;
	protected VideoPlayer player;
	protected int lastDuration;
	protected int currentPosition;
	protected boolean trackingDisabled;
	protected OnResultListener playerCallback;
	private Handler handler;
	/**
	 * One MediaSource for all instances. It is created and reset on first use, and startPlayer and
	 * onVolumeChanged write its duration field.
	 */
	private static MediaSource sharedSource;
    public final static MediaSource getSharedSource() {
        if (sharedSource == null) {
            sharedSource = new MediaSource();
            sharedSource.reset();
        }
        return sharedSource;
    }

	protected abstract VideoPlayer createPlayer();

	public final void onClick(View v) {
		onViewClick(v);
	}

	protected void onViewClick(View v) {
	}

	/**
	 * Each pass copies getVolume into currentPosition and the bar, then reposts after 255 ms. The
	 * loop ends by itself once isPlaying is false.
	 */
	public final void run() {
		if (player.isPlaying()) {
			currentPosition = player.getVolume();
			setProgressFromPosition(player.getVolume());
			onProgressTick();
			if (handler != null) {
				handler.postDelayed(this, 255L);
			}
		}
	}

	protected void onProgressTick() {
	}

	public void onProgressChanged(SeekBar sbar, int progress, boolean fromUser) {
	}

	public void onStartTrackingTouch(SeekBar sbar) {
	}

	/**
	 * Acts only on this class's own bar. While the voice state is paused it reports code 247
	 * instead of seeking, and trackingDisabled also suppresses the seek.
	 */
	public final void onStopTrackingTouch(SeekBar sbar) {
		if (sbar == seekBar) {
			if (AskPlayerState.getVoiceState().isPaused()) {
				if (playerCallback != null) {
					playerCallback.onResult((short) 247);
				}
			} else {
				if (!trackingDisabled) {
					int progress = progressToPosition(sbar.getProgress());
					player.seekTo(progress);
					currentPosition = player.getVolume();
					onProgressTick();
				}
			}
		}
	}

	/**
	 * Code 1 redraws progress and restarts the loop. Code 2 zeroes currentPosition. Codes 4, 5 and
	 * 6 store a positive currentPosition as the shared duration, and 5 and 6 also call
	 * onPlayFinished.
	 */
	public final void onVolumeChanged(short state) {
		switch (state) {
		case 1:
			setProgressFromPosition(player.getVolume());
			onPlayResumed();
			onProgressTick();
			if (handler != null) {
				handler.postDelayed(this, 383L);
			}
			break;
		case 2:
			currentPosition = 0;
			onPlayPaused();
			break;
		case 4:
		case 6:
			getSharedSource().setState(state);
			if (currentPosition > 0) {
				getSharedSource().duration = currentPosition;
			}
			if (state == 6) {
				onPlayFinished();
			}
			break;
		case 5:
			getSharedSource().clearState();
			if (currentPosition > 0) {
				getSharedSource().duration = currentPosition;
			}
			onPlayFinished();
			break;
		case 3:
			if (seekBar != null) {
				// The bar shows ten times the player's getDuration value, so 50 becomes 500 of
				// 1000.
				seekBar.setSecondaryProgress(player.getDuration() * 10);
			}
			break;
		}
	}

	/**
	 * The bar is looked up only when both key 1 and key 5 give non-zero ids. Otherwise seekBar
	 * stays null and every bar step is skipped.
	 */
	protected final void initViews(View rootView) {
		handler = new Handler();
		trackingDisabled = false;
		int containerId = getViewId(1);
		if (containerId != 0 && rootView != null) {
			View viewContainer = rootView.findViewById(containerId);
			int seekBarId = getViewId(5);
			if (seekBarId != 0 && viewContainer != null) {
				seekBar = (SeekBar) viewContainer.findViewById(seekBarId);
				seekBar.setMax(1000);
				seekBar.setProgress(0);
				seekBar.setOnSeekBarChangeListener(this);
			}
		}
		player = createPlayer();
		lastDuration = 0;
	}

	/**
	 * 复位
	 */
	public final void resetProgress() {
		if (seekBar != null) {
			seekBar.setProgress(0);
		}
	}

	protected final void startPlayer() {
		player.setVolumeListener(this);
		// Zeroed so that a duration left by an earlier clip is not reused.
		getSharedSource().duration = 0;
		player.setMediaSource(getSharedSource());
	}

	public final void resumePlayer() {
		currentPosition = player.getVolume();
		player.start();
	}

	public final void pausePlayer() {
		player.isPrepared();
	}

	/**
	 * 
	 * 播放
	 */
	public final void continuePlayback() {
		int state = getSharedSource().state;
		// State 1 re-attaches this listener and runs the state-1 branch directly. Any other state
		// restarts from the source. The state is cleared either way.
		if (state == 1) {
			player.setVolumeListener(this);
			player.pause();
			onVolumeChanged((short)1);
		} else {
			startPlayer();
		}
		getSharedSource().clearState();
	}

	protected abstract int getViewId(int key);

	/**
	 * The long product avoids int overflow. With getMaxVolume 60000, progress 250 gives 15000, and
	 * a non-positive maximum gives 0.
	 */
	protected final int progressToPosition(int progress) {
		int duration = player.getMaxVolume();
		int duration2 = 0;
		if (duration > 0) {
			duration2 = (int) ((long) duration * progress / 1000L);
		}
		return duration2;
	}

	/**
	 * Inverse of progressToPosition: position 15000 of 60000 gives 250. Non-positive positions and
	 * a zero maximum give 0.
	 */
	protected final void setProgressFromPosition(int position) {
		if (seekBar != null) {
			long p = 0L;
			if (position > 0 && player.getMaxVolume() != 0) {
				p = position * 1000L / player.getMaxVolume();
			}
			seekBar.setProgress((int) p);
		}
	}

	protected void onPlayFinished() {
	}

	protected void onPlayResumed() {
	}

	protected void onPlayPaused() {
	}
}
