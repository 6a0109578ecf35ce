/*
 * Voice player for the question details screen, built on AbstractVoicePlayer with SystemPlayer's
 * shared player. One play button starts, pauses or continues playback, swaps its icon and reports
 * clicks to playerCallback. The time label shows the clip length, and the remaining time while
 * playing. The static playing flag is shared by all instances. When it is set, the next click
 * loads the voice state's second item instead.
 */
package com.belrefen.faq.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrefen.faq.model.AudioInfo;
import com.belrefen.media.core.VideoPlayer;
import com.belrefen.media.player.SystemPlayer;
import com.belrefen.util.ui.listener.OnResultListener;
import com.ixberix.dayicpa.R;

public class DetailsVoicePlayer extends AbstractVoicePlayer {

	private AudioInfo voiceItem;
	private ImageView playButton;
	private TextView timeView;
	public static boolean playing;

	public DetailsVoicePlayer(View view, AudioInfo item) {
		voiceItem = item;
		initViews(view);
		if (view != null) {
			timeView = (TextView) view.findViewById(R.id.tv_faq_voice_time);
			if (timeView != null) {
				// Looked up only when the time label exists, so without it playButton stays null.
				playButton = (ImageView) view.findViewById(R.id.gen_play_voice);
				playButton.setOnClickListener(this);
			}
		}
		showTime(item);
	}

	private void showTime(AudioInfo info) {
		if (info != null) {
			getSharedSource().setSource(info.getPath(), (byte) 0);
			// Integer division already drops the fraction, so 65900 ms shows as "01:05". The path
			// also becomes the shared source's content.
			int time = (int) Math.floor(info.getDuration() / 1000L);
			if (timeView != null) {
				timeView.setText(AskPlayerState.getDetailState().formatTime(time));
			}
		}
	}

	@Override
	protected void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.gen_play_voice:
			// A paused voice state blocks playback with code 247. Otherwise code 4093 is sent
			// before acting.
			if (AskPlayerState.getVoiceState().isPaused()) {
				if (playerCallback != null) {
					playerCallback.onResult((short) 247);
				}
			} else {
				if (playerCallback != null) {
					playerCallback.onResult((short) 4093);
				}
				if (playing) {
					showTime(AskPlayerState.getVoiceState().getSecondItem());
					startPlayer();
					playButton
							.setImageResource(R.drawable.faq_ic_details_voice_start);
					playing = false;
				} else {
					if (player.isPlaying()) {
						pausePlayer();
						playButton
								.setImageResource(R.drawable.faq_ic_details_voice_stop);
					} else {
						continuePlayback();
						playButton
								.setImageResource(R.drawable.faq_ic_details_voice_start);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getViewId(int key) {
		// Key 1 is the control container and key 5 the seek bar, as initViews requests. Any other
		// key gives 0, which initViews treats as absent.
		int value;
		switch (key) {
		case 1:
			value = R.id.gp_playerctrl;
			break;
		case 5:
			value = R.id.sbar_video;
			break;
		case 4:
			value = R.id.gen_play_voice;
			break;
		default:
			value = 0;
			break;
		}
		return value;
	}

	@Override
	protected void onProgressTick() {
		super.onProgressTick();
		int position = player.getVolume();
		int duration = player.getMaxVolume();
		// Remaining time: maximum 60000 and position 15000 give 45, shown as "00:45".
		int sec = (duration - position) / 1000;
		if (timeView != null) {
			timeView.setText(AskPlayerState.getDetailState().formatTime(sec));
		}
	}

	@Override
	protected void onPlayFinished() {
		super.onPlayFinished();
		if (playButton != null) {
			playButton.setImageResource(R.drawable.faq_ic_details_voice_stop);
		}
		if (playerCallback != null) {
			playerCallback.onResult((short) 4092);
		}
		resetProgress();

		if (timeView != null) {
			// The full length comes from the constructor's item, not from the shared source.
			int time = (int) Math.floor(voiceItem.getDuration() / 1000L);
			timeView.setText(AskPlayerState.getDetailState().formatTime(time));
		}
	}

	public void setCallback(OnResultListener callback) {
		playerCallback = callback;
	}

	public void resumeIfPlaying() {
		// Calls pausePlayer and sets the stop icon only while playing; otherwise it does nothing.
		if (player.isPlaying()) {
			pausePlayer();
			playButton.setImageResource(R.drawable.faq_ic_details_voice_stop);
		}
	}

	public void clearCallback() {
		playerCallback = null;
	}

	@Override
	protected VideoPlayer createPlayer() {
		return SystemPlayer.getSharedPlayer();
	}

	public void startPlaying() {
		startPlayer();
	}

	public final boolean isPlaying() {
		return player.isPlaying();
	}
}
