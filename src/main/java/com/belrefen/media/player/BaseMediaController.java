/*
 * Drives a video player UI. It binds views through ids from the subclass, sends taps, gestures and
 * seek-bar drags to a VideoPlayer, and reacts to the player's numeric state callbacks in
 * onVolumeChanged. State that must outlive one controller sits in a single static MediaSource;
 * startPlayback reads it to either resume the current player or post a deferred setup. The class
 * is also its own Runnable: run() is posted on rootView to finish setup, to settle a pending
 * single tap and, while playing, to re-post itself as a tick that updates progress, refits the
 * surface and hides idle controls. bindViews must run first, because most methods use rootView and
 * player without null checks.
 */
package com.belrefen.media.player;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.belrefen.media.core.MediaSource;
import com.belrefen.media.core.VideoPlayer;
import com.belrefen.media.core.VolumeListener;
import com.belrefen.util.ui.listener.TouchHelper;

/**
 * 视频播放支持，通过定义视频播放系统操作接口类{@link VideoPlayer VideoPlayer}，实现多种视频播放框架
 */
public abstract class BaseMediaController implements View.OnClickListener,
		View.OnTouchListener, SeekBar.OnSeekBarChangeListener, VolumeListener, Runnable {
	/**
	 * One MediaSource shared by every controller; it carries a state code and a resume position
	 * (its duration field) from a stop to the next startPlayback.
	 */
	private static MediaSource sharedPlayback;

	/**
	 * @return 取结共享播放资源对象
	 */
	public static final MediaSource getSharedPlayback() {
		// Created and reset on the first call only; later calls return the same object.
		if (sharedPlayback == null) {
			sharedPlayback = new MediaSource();
			sharedPlayback.reset();
		}
		return sharedPlayback;
	}

	/**
	 * 停止视频播放并清除播放资源
	 */
	public final void stopPlayback() {
		// With position at 0, the state-5 stop callback writes no resume position into the shared
		// source.
		position = 0;
		// With SystemPlayer, start() releases the MediaPlayer and reports state 5 back through
		// onVolumeChanged.
		player.start();
	}

	/**
	 * 保存视频播放位置并停止视频播放
	 */
	public final void savePositionAndStop() {
		// Keeps the current playback position (SystemPlayer.getVolume returns
		// MediaPlayer.getCurrentPosition), so the state-5 handler stores it in the shared source
		// as the resume point.
		position = player.getVolume();
		player.start();
	}

	/**
	 * 暂停视频播放状态
	 */
	public final void pausePlayback() {
		// With SystemPlayer, isPrepared() pauses only if playing and then reports state 4.
		player.isPrepared();
	}

	/**
	 * 开始视频播放
	 */
	public final void startPlayback() {
		int state = getSharedPlayback().state;

		// State 1 in the shared source resumes the existing player in place; any other value needs
		// a fresh media setup, which is deferred to run().
		switch (state) {
		case 1:
			// Zeroing the cached root size makes fitSurface recompute the surface size on the next
			// tick.
			lastWidth = 0;
			lastHeight = 0;
			player.setVolumeListener(this);
			if (surfaceView != null) { // 显示视频画面
				surfaceView.setVisibility(View.VISIBLE);
			}

			// Without a surface view, playback resumes as audio only; if attaching the display
			// fails, nothing is resumed.
			if (surfaceView == null || player.setDisplay(surfaceHolder)) {
				// With SystemPlayer, pause() calls MediaPlayer.start(), so this resumes playback.
				player.pause(); // 继续播放
				// Runs the same handling as a real started callback: progress, screen-on, play
				// icon and the first tick.
				onVolumeChanged((short) 1);
			}
			break;

		default:
			scheduleSetup();
			break;
		}

		getSharedPlayback().clearState();
	}

	/**
	 * Set by scheduleSetup and consumed by the next run().
	 */
	private boolean pendingInit;
	/**
	 * Set by a first tap. If run() fires before a second tap, it toggles the controls; if a second
	 * tap comes first, onTouch toggles play/pause instead.
	 */
	private boolean pendingToggle;

	@Override
	public final void run() {
		if (pendingToggle) {
			pendingToggle = false;
			setControlsVisible(bottomPanel.getVisibility() != View.VISIBLE);
		}

		if (pendingInit) {
			pendingInit = false;
			if (surfaceView != null) {
				surfaceView.setVisibility(View.VISIBLE);
			}

			// setVolumeListener comes first because in SystemPlayer it creates the MediaPlayer
			// that setMediaSource needs.
			player.setVolumeListener(this);
			player.setMediaSource(getSharedPlayback());

			if (surfaceView != null) {
				// A failed display attach is retried on each tick until it succeeds.
				needsResize = !player.setDisplay(surfaceHolder);
			}
		}

		// The tick only re-posts itself while playing. Pausing or stopping ends the loop until
		// togglePlayPause or the state-1 callback posts it again.
		if (player.isPlaying()) {
			if (surfaceView != null) {
				if (needsResize) {
					needsResize = !player.setDisplay(surfaceHolder);
				}

				if (!needsResize) {
					fitSurface();
				}
			}

			position = player.getVolume();

			// During gesture seeking the bar shows seekTarget, so the live position must not
			// overwrite it.
			if (!keySeeking) {
				updateProgress(player.getVolume());
			}

			onProgressTick();

			if (bottomPanel != null
					&& bottomPanel.getVisibility() == View.VISIBLE) {
				if (seeking) {
					idleTime = 0;
				} else {
					// Adds the wall time since the last tick, about 255 ms per tick; 3800 ms of
					// DEFAULT_TIMEOUT is reached after roughly fifteen ticks.
					idleTime += System.currentTimeMillis() - lastTickTime;
				}

				if (idleTime >= DEFAULT_TIMEOUT) {
					setControlsVisible(false);
				}
			}

			// Refreshed on every tick, so time spent with the controls hidden is never counted.
			lastTickTime = System.currentTimeMillis();
			rootView.postDelayed(this, 255);
		}
	}

	protected final void scheduleSetup() {
		pendingInit = true;
		// run() performs the setup after a short delay. With SystemPlayer, the tick loop itself
		// starts from the state-1 callback once preparing finishes.
		rootView.postDelayed(this, 63);
	}

	// controllers

	private long lastTickTime;
	/**
	 * Milliseconds the controls have stayed visible without seek-bar dragging; it is reset
	 * whenever they are shown.
	 */
	protected long idleTime;

	// UI

	private SurfaceView surfaceView;
	/** 视频画面，即 surfaceView */
	public View videoView;
	private SurfaceHolder surfaceHolder;

	// layout

	protected View rootView;
	protected View topPanel;
	protected View bottomPanel;

	private ImageView playButton;
	private SeekBar progressBar;

	// UI status

	protected boolean seeking;

	/**
	 * Created in bindViews only when a root view id exists; without it onTouch returns false.
	 */
	private TouchHelper gestureHelper;
	/**
	 * True while the player has not accepted the surface holder.
	 */
	private boolean needsResize;
	/**
	 * Root size last used by fitSurface, which only refits when the root size changes.
	 */
	private int lastWidth;
	private int lastHeight;

	/**
	 * When true, seek-bar releases and gesture seeks are ignored.
	 */
	protected boolean locked;

	// player

	protected int position;
	protected VideoPlayer player;

	// slide animations

	private TranslateAnimation[] slideAnimations;
	private static final int SLIDE_UP_IN = 0;
	private static final int SLIDE_DOWN_OUT = 1;
	private static final int SLIDE_DOWN_IN = 2;
	private static final int SLIDE_UP_OUT = 3;
	private static final int DEFAULT_TIMEOUT = 3800;

	// keys seek

	protected int seekTarget;
	/**
	 * True while a gesture seek is building up in seekTarget.
	 */
	protected boolean keySeeking;

	// audio

	protected AudioManager audioManager;
	protected int maxVolume;

	/**
	 * Maps a 0–1000 bar value to milliseconds of getMaxVolume(), which is the duration in
	 * SystemPlayer. For example, duration 120000 with value 250 gives 30000. The long multiply
	 * keeps the product from overflowing int, and a length of 0 gives 0.
	 */
	protected final int progressToMillis(int value) {
		int duration = player.getMaxVolume();
		return duration > 0 ? (int) (duration * (long) value / 1000) : 0;
	}

	/**
	 * Inverse of progressToMillis: 30000 ms of 120000 gives 250 on the 0–1000 bar, and
	 * non-positive values show 0.
	 */
	protected final void updateProgress(int value) {
		if (progressBar != null) {
			int duration = player.getMaxVolume();
			progressBar.setProgress((int) (value > 0 ? (value * 1000L) / duration
					: 0));
		}
	}

	/**
	 * Splits milliseconds into zero-padded hh:mm:ss and drops the sub-second rest. For example,
	 * 3725000 gives 3725 s, which is 5 s, then 62 min, which is 2 min and 1 h, so "01:02:05".
	 * Hours are not wrapped, so 100 hours or more print three digits.
	 */
	protected final String formatTime(int time) {
		time /= 1000;
		int seconds = time % 60;
		time /= 60;
		int minutes = time % 60;
		time /= 60;
		int hours = time;

		StringBuilder sb = new StringBuilder();

		if (hours < 10) {
			sb.append('0');
		}
		sb.append(hours).append(':');
		if (minutes < 10) {
			sb.append('0');
		}
		sb.append(minutes).append(':');
		if (seconds < 10) {
			sb.append('0');
		}
		sb.append(seconds);

		return sb.toString();
	}

	public final void togglePlayPause() {
		if (player.isPlaying()) {
			player.isPrepared();
		} else {
			// Removing pending callbacks before posting once keeps two tick loops from running at
			// the same time.
			rootView.removeCallbacks(this);
			player.pause();
			rootView.post(this);
		}

		playButton.setImageResource(getPlayIconRes(playButton));
	}

	@Override
	public final void onClick(View v) {
		if (playButton == v) { // 切换播放暂停状态
			togglePlayPause();
		} else { // 其他的子类化实现
			onOtherClick(v);
		}
	}

	@Override
	public final void onVolumeChanged(short state) {
		// Codes as sent by SystemPlayer: 1 after prepare and start, 2 when completion lands near
		// the end, 3 on buffering, 4 on pause, 5 after release by start(), and 6 on an early
		// completion or a setup failure.
		switch (state) {
		case 1:
			updateProgress(player.getVolume());
			keepScreenOn(true);
			onPlaybackStarted();

			onProgressTick();

			if (playButton != null) {
				playButton.setImageResource(getPlayIconRes(playButton));
			}

			// Restarts the tick loop from a fresh time base; removing callbacks first avoids a
			// duplicate loop.
			lastTickTime = System.currentTimeMillis();
			rootView.removeCallbacks(this);
			rootView.postDelayed(this, 383);
			break;
		case 2:
			// A finished video leaves no resume position.
			position = 0;
			onPlaybackCompleted();
			break;
		case 4:
		case 6:
			keepScreenOn(false);
			// Stores the code, and any positive position, in the shared source so a later
			// startPlayback sees how playback ended.
			getSharedPlayback().setState(state);

			if (position > 0) {
				getSharedPlayback().duration = position;
			}

			if (playButton != null) {
				playButton.setImageResource(getPlayIconRes(playButton));
			}

			if (6 == state) {
				onPlaybackStopped();
			}
			break;
		case 5:
			keepScreenOn(false);
			getSharedPlayback().clearState();

			// SystemPlayer.setMediaSource reads this duration back as the seek to apply on the
			// next prepare.
			if (position > 0) {
				getSharedPlayback().duration = position;
			}

			onPlaybackStopped();
			break;
		// SystemPlayer reports buffering as a 0–100 percent through getDuration(); multiplying by
		// 10 maps it onto the 0–1000 bar.
		case 3:
			// 更新缓冲进度
			if (progressBar != null)
				progressBar.setSecondaryProgress(player.getDuration() * 10);
		}
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Pauses the idle countdown in run() while the user drags.
		seeking = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar == progressBar && !locked) {
			// The seek happens only on release, after converting the 0–1000 bar value to
			// milliseconds.
			int value = progressToMillis(seekBar.getProgress());
			player.seekTo(value);

			position = player.getVolume();
			onProgressTick();

			seeking = false;
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Gesture codes come from TouchHelper, and the switch runs only when the helper consumed
		// the event.
		boolean result = gestureHelper != null ? gestureHelper.onTouch(v,
				event) : false;

		if (result) {
			switch (gestureHelper.gesture) {
			case 1:
				if (bottomPanel != null) {
					// A second tap that arrives before the delayed run() (207 ms) toggles
					// play/pause instead of the controls.
					if (pendingToggle) {
						pendingToggle = false;
						togglePlayPause();
					} else {
						pendingToggle = true;
						rootView.removeCallbacks(this);
						rootView.postDelayed(this, 207);
					}
				}
				break;
			case 2:
				if (!locked) {
					// Commits the built-up gesture seek. Because 0 also means that no seek is in
					// progress, a target of 0 is never sent.
					if (seekTarget > 0) {
						player.seekTo(seekTarget);
					}

					// Clears both flags, so run() resumes updating the bar and idle counting
					// starts again.
					keySeeking = seeking = false;
					seekTarget = 0;
				}
				break;
			case 11:
				adjustVolume(-1);
				break;
			case 12:
				adjustVolume(1);
				break;
			case 13:
				seekBy(-1);
				break;
			case 14:
				seekBy(1);
				break;
			default:
				break;
			}
		}

		return result;
	}

	/**
	 * Each step moves the pending target by 1000 ms, clamped to 0 and the player's length, and
	 * only shows it on the bar; the real seek waits for gesture 2. For example, three forward
	 * steps from position 45000 give 48000.
	 */
	private final void seekBy(int direction) {
		if (locked) {
			return;
		}

		keySeeking = seeking = true;

		// Zero means no seek is in progress, so the first step starts from the current position.
		if (seekTarget == 0) {
			seekTarget = player.getVolume();
		}

		if (direction < 0) {
			seekTarget -= 1000;
			if (seekTarget < 0) {
				seekTarget = 0;
			}
		} else {
			seekTarget += 1000;
			if (seekTarget > player.getMaxVolume()) {
				seekTarget = player.getMaxVolume();
			}
		}

		updateProgress(seekTarget);
		onSeekProgress();
	}

	private final void adjustVolume(int direction) {
		// Reads the music-stream level, changes it by one step and writes it back with flags 0, so
		// no system volume UI is shown.
		int level = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		if (direction < 0) {
			++level;

			if (level >= maxVolume) {
				level = maxVolume;
			}
		} else {
			--level;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
	}

	private final void fitSurface() {
		int vw = rootView.getWidth();
		int vh = rootView.getHeight();

		// The video size stays 0 until the decoder reports it; fitting waits for a later tick.
		Point known = player.getVideoSize();
		// Caching the root size means the fit runs once per size change rather than on every tick.
		if ((lastWidth != vw || lastHeight != vh) && known.x > 0 && known.y > 0) {
			lastWidth = vw;
			lastHeight = vh;

			Point videoSize = player.getVideoSize();
			int w = videoSize.x;
			int h = videoSize.y;

			// Scales the video to fit the root while keeping its aspect ratio, limited by the
			// relatively larger side. For example, 1280x720 in a 1080x1920 root gives 1.19 >
			// 0.375, so h = 720*1080/1280 = 607 and w = 1080.
			if (((float) w / vw) > ((float) h / vh)) {
				h = Math.round(h * vw / w);
				w = vw;
			} else {
				w = Math.round(w * vh / h);
				h = vh;
			}

			// A side is shrunk only when the video is more than 2 px smaller; in the example vw
			// stays 1080 and vh becomes 607.
			if (w + 2 < vw) {
				vw = w;
			}
			if (h + 2 < vh) {
				vh = h;
			}

			surfaceHolder.setFixedSize(vw, vh);
		}
	}

	/**
	 * Slides both panels in over 192 ms or out over 384 ms, touching only panels whose visibility
	 * actually changes, and then always calls onControlsToggled.
	 */
	public final void setControlsVisible(boolean visible) {
		if (slideAnimations == null) {
			// The four animations are indexed by the SLIDE_ constants and built on first use.
			slideAnimations = new TranslateAnimation[4];
		}

		seeking = false;

		if (visible) {
			if (bottomPanel != null) {
				if (bottomPanel.getVisibility() != View.VISIBLE) {
					if (slideAnimations[SLIDE_UP_IN] == null) {
						// Offsets use the panel height when the animation is first built; the
						// cached animation is reused after that.
						float from = bottomPanel.getHeight();
						float to = 0;

						slideAnimations[SLIDE_UP_IN] = new TranslateAnimation(
								0, 0, from, to);
						slideAnimations[SLIDE_UP_IN].setDuration(192);
					}

					bottomPanel.startAnimation(slideAnimations[SLIDE_UP_IN]);
					bottomPanel.setVisibility(View.VISIBLE);
				}
			}

			if (topPanel != null) {
				if (topPanel.getVisibility() != View.VISIBLE) {
					if (slideAnimations[SLIDE_DOWN_IN] == null) {
						float from = -topPanel.getHeight();
						float to = 0;

						slideAnimations[SLIDE_DOWN_IN] = new TranslateAnimation(
								0, 0, from, to);
						slideAnimations[SLIDE_DOWN_IN].setDuration(192);
					}

					topPanel.startAnimation(slideAnimations[SLIDE_DOWN_IN]);
					topPanel.setVisibility(View.VISIBLE);
				}
			}

			// Showing the controls restarts the idle countdown.
			idleTime = 0;
		} else {
			if (bottomPanel != null) {
				if (bottomPanel.getVisibility() == View.VISIBLE) {
					if (slideAnimations[SLIDE_DOWN_OUT] == null) {
						float from = 0;
						float to = bottomPanel.getHeight();

						slideAnimations[SLIDE_DOWN_OUT] = new TranslateAnimation(
								0, 0, from, to);
						slideAnimations[SLIDE_DOWN_OUT].setDuration(384);
					}

					bottomPanel.startAnimation(slideAnimations[SLIDE_DOWN_OUT]);
					bottomPanel.setVisibility(View.GONE);
				}
			}

			if (topPanel != null) {
				if (topPanel.getVisibility() == View.VISIBLE) {
					if (slideAnimations[SLIDE_UP_OUT] == null) {
						float from = 0;
						float to = -topPanel.getHeight();

						slideAnimations[SLIDE_UP_OUT] = new TranslateAnimation(
								0, 0, from, to);
						slideAnimations[SLIDE_UP_OUT].setDuration(384);
					}

					topPanel.startAnimation(slideAnimations[SLIDE_UP_OUT]);
					topPanel.setVisibility(View.GONE);
				}
			}
		}

		onControlsToggled(visible);
	}

	/**
	 * 查找视图组件Id
	 * 
	 * @param id
	 *            根视图 (1), 底部控制面板 (2), SurfaceView (3), 播放键 (4),
	 *            进度条 (5), 顶部面板 (6)
	 * @return 视图Id
	 */
	protected abstract int findViewId(int id);

	/**
	 * Returns the drawable resource for the play button; it is called after each state change that
	 * affects the button.
	 */
	protected abstract int getPlayIconRes(View view);

	/**
	 * Called once per bindViews; returning null leaves audioManager unset.
	 */
	protected abstract VideoPlayer createPlayer();

	// Callback
	protected void onSeekProgress() {

	}

	/**
	 * Hook run on each tick, on start and after a seek-bar seek.
	 */
	protected void onProgressTick() {

	}

	protected void onControlsToggled(boolean visible) {

	}

	protected void onPlaybackStarted() {

	}

	protected void onPlaybackCompleted() {

	}

	protected void onPlaybackStopped() {

	}

	protected void onOtherClick(View id) {

	}

	/**
	 * 将根布局View 传入,并将根据 findViewId 方法实现要求中传递的具体根视图操作接口类。
	 * 
	 * @param view
	 */
	protected final void bindViews(View view) {
		// Clears flags left from a previous binding.
		locked = pendingToggle = pendingInit = false;

		// A returned id of 0 means the subclass has no such view, and that view is skipped.
		int id = findViewId(1);
		if (id != 0) {
			rootView = view.findViewById(id);
			gestureHelper = new TouchHelper(rootView);
			rootView.setOnTouchListener(this);

			if ((id = findViewId(2)) != 0) {
				bottomPanel = rootView.findViewById(id);
				// The play button and progress bar are searched inside the bottom panel, so they
				// are bound only when id 2 is given.
				if ((id = findViewId(4)) != 0) {
					playButton = (ImageView) bottomPanel.findViewById(id);
					playButton.setOnClickListener(this);
				}

				// 视频播放进度条
				if ((id = findViewId(5)) != 0) {
					progressBar = (SeekBar) bottomPanel.findViewById(id);
					// 0–1000 is the fixed scale that progressToMillis and updateProgress assume.
					progressBar.setMax(1000);
					progressBar.setProgress(0);
					progressBar.setOnSeekBarChangeListener(this);
				}
			}
			if ((id = findViewId(6)) != 0) {
				topPanel = rootView.findViewById(id);
			}
		}

		id = findViewId(3);
		if (id != 0) {
			// The surface is looked up in the passed view rather than rootView, so it may sit
			// outside the root.
			surfaceView = ((SurfaceView) view.findViewById(id));
			videoView = surfaceView;
			surfaceHolder = surfaceView.getHolder();
		}

		player = createPlayer();
		if (player != null) {
			audioManager = (AudioManager) view.getContext().getSystemService(
					Context.AUDIO_SERVICE);
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}

		seeking = false;
		lastTickTime = System.currentTimeMillis();

		idleTime = 0;
		seekTarget = 0;
	}

	public final void keepScreenOn(boolean print) {
		if (print) {
			rootView.setKeepScreenOn(true);
		} else {
			rootView.setKeepScreenOn(false);
		}

	}
}
