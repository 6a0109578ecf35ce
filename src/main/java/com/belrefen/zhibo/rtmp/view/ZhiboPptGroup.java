/*
 * Wraps a PPTView with a top bar and a bottom bar of controls for back, volume and full screen,
 * binding its children on the first layout that finds the top bar. Taps on the slide area toggle
 * the bars with slide animations. The class posts itself as a Runnable to hide the bars after four
 * seconds, guarded by autoHidePending. Volume and screen-mode changes are reported to the
 * OnItemClickListener as numeric codes, so setListener must be called before any control is used.
 */
package com.belrefen.zhibo.rtmp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.codec.ActivityUtils;
import com.belrefen.util.DisplayUtil;
import com.belrefen.zhibo.fragment.ZhiboRoomFragment;
import com.belrefen.zhibo.player.PPTView;
import com.ixberix.dayicpa.R;

public class ZhiboPptGroup extends RelativeLayout implements OnClickListener, OnSeekBarChangeListener, Runnable {

	private ImageView backButton, volumeButton, fullScreenButton;
	private SeekBar volumeBar;
	public PPTView pptView;
	private OnItemClickListener eventListener;
	private View bottomBar, topBar;
	private TextView titleView;

	private boolean autoHidePending;
	private long lastTouchTime;

	private Context context;
	private TranslateAnimation topShowAnim, topHideAnim;
	private TranslateAnimation bottomShowAnim, bottomHideAnim;

	public ZhiboPptGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Binding runs only while topBar is still null, and code 2 is sent on each such pass, so
		// normally just once.
		if (topBar != null) {
			return;
		}

		topBar = findViewById(R.id.rl_ppt_top);
		backButton = (ImageView) findViewById(R.id.img_ppt_title_back);
		if (null != backButton) {
			backButton.setOnClickListener(this);
			bottomBar = findViewById(R.id.ll_ppt_bottom);
			bottomBar.setOnClickListener(this);
			volumeButton = (ImageView) findViewById(R.id.img_volume);
			volumeButton.setOnClickListener(this);
			volumeBar = (SeekBar) findViewById(R.id.sb_volume);
			volumeBar.setOnSeekBarChangeListener(this);
			titleView = (TextView) findViewById(R.id.tv_ppt_name);
			fullScreenButton = (ImageView) findViewById(R.id.img_full_screen);
			fullScreenButton.setOnClickListener(this);
			fullScreenButton.requestFocus();
			pptView = (PPTView) findViewById(R.id.pptarea);
			pptView.setOnClickListener(this);

			initAnimations();
		}

		if (null != eventListener) {
			eventListener.onItemClick2(null, 2);
		}
	}

	public final void setListener(OnItemClickListener eventListener) {
		this.eventListener = eventListener;
	}

	private void initAnimations() {
		// Both bars move by the bottom bar's height over 400 ms: the bottom bar moves down and the
		// top bar moves up.
		Point size = DisplayUtil.getViewSize(bottomBar);
		bottomHideAnim = new TranslateAnimation(0, 0, 0, size.y);
		bottomHideAnim.setDuration(400);
		bottomShowAnim = new TranslateAnimation(0, 0, size.y, 0);
		bottomShowAnim.setDuration(400);

		topHideAnim = new TranslateAnimation(0, 0, 0, -size.y);
		topHideAnim.setDuration(400);
		topShowAnim = new TranslateAnimation(0, 0, -size.y, 0);
		topShowAnim.setDuration(400);
	}

	public void setTitle(String title) {
		if (null != titleView) {
			titleView.setText(title);
		}
	}

	public final void exitFullScreen() {
		setFullScreen(fullScreenButton, true);
	}

	public void setFullScreen(ImageView button, boolean toPort) {
		if (toPort) {
			// When toPort is true, code 3 is sent and the small-screen icon is shown; when false,
			// code 4 is sent.
			eventListener.onItemClick2(button, 3);
			button.setImageResource(R.drawable.zb_room_all_screen_small);
		} else {
			eventListener.onItemClick2(button, 4);
			button.setImageResource(R.drawable.zb_room_ic_all_sreen_landscape);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_ppt_title_back) {
			// Back only leaves full screen in landscape; in portrait it does nothing here.
			if (ActivityUtils.isLandscape((Activity) context)) {
				setFullScreen(fullScreenButton, true);
			}
		} else if (v.getId() == R.id.ll_ppt_bottom) {
			// do nothing
		} else if (v.getId() == R.id.img_volume) {
			// Mute toggle: from 0 the volume jumps to half the maximum, for example 50 of 100;
			// otherwise it goes to 0.
			setVolume(volumeBar.getProgress() == 0 ? volumeBar.getMax() / 2 : 0);
		} else if (v.getId() == R.id.img_full_screen) {
			setFullScreen(fullScreenButton, ActivityUtils.isLandscape((Activity) context));
		} else if (v.getId() == R.id.pptarea) {
			ZhiboRoomFragment.fullscreenFlag = false;
			// Taps within 300 ms of the last show or hide are ignored, and any pending auto-hide
			// is cancelled before toggling.
			if (System.currentTimeMillis() - lastTouchTime > 300) {
				removeCallbacks(this);
				if (bottomBar.isShown()) {
					hideControls();
				} else {
					showControls();
				}
			}
		}
	}

	public final void setVolume(int v) {
		// Setting the progress also fires onProgressChanged, which sends code 1 and restarts the
		// hide timer.
		if (volumeBar.getProgress() != v) {
			volumeBar.setProgress(v);
			eventListener.onItemClick2(volumeBar, 1);
		}
	}

	public final void setMaxVolume(int max) {
		volumeBar.setMax(max);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (progress == 0) {
			volumeButton.setImageResource(R.drawable.zb_room_ic_no_listen);
		}

		// Each volume change restarts the four-second timer, so the bars stay up while the user
		// adjusts.
		removeCallbacks(this);
		autoHidePending = true;
		postDelayed(this, 4000);

		eventListener.onItemClick2(volumeBar, 1);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void run() {
		// The bars are hidden only if a hide is still pending; clearing the flag makes a second
		// queued post do nothing.
		if (autoHidePending) {
			autoHidePending = false;
			hideControls();
		}
	}

	private void hideControls() {

		bottomBar.setVisibility(View.GONE);
		bottomBar.startAnimation(bottomHideAnim);
		if (topBar.isShown()) {
			topBar.setVisibility(View.GONE);
			topBar.startAnimation(topHideAnim);
		}
		// Updating lastTouchTime here and in showControls starts the 300 ms window that onClick
		// uses to ignore quick repeat taps.
		lastTouchTime = System.currentTimeMillis();
	}

	private void showControls() {
		bottomBar.setVisibility(View.VISIBLE);
		topBar.setVisibility(View.VISIBLE);
		bottomBar.startAnimation(bottomShowAnim);
		// The top bar is animated in only in landscape; in portrait it stays gone.
		if (ActivityUtils.isLandscape((Activity) context)) {
			topBar.setVisibility(View.VISIBLE);
			topBar.startAnimation(topShowAnim);
		} else {
			topBar.setVisibility(View.GONE);
		}

		lastTouchTime = System.currentTimeMillis();
		autoHidePending = true;
		postDelayed(this, 4000);
	}
}
