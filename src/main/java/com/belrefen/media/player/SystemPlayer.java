/*
 * Adapts android.media.MediaPlayer to VideoPlayer as one lazily created shared instance and
 * reports lifecycle through numeric VolumeListener codes. The MediaPlayer exists only from
 * setVolumeListener, which creates it, until releasePlayer, which destroys it, so
 * setVolumeListener must come before setMediaSource. setMediaSource may start a ProxyServer, then
 * resets the player, stores the source's saved position as pendingSeek and prepares
 * asynchronously. onPrepared then applies the seek and starts playback.
 */
package com.belrefen.media.player;

import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.belrefen.media.core.MediaSource;
import com.belrefen.media.core.VideoPlayer;
import com.belrefen.media.core.VolumeListener;
import com.belrefen.media.proxy.ProxyServer;

/**
 * 使用系统框架播放视频原始实现类 <code>SystemPlayer</code>
 */
public final class SystemPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, VideoPlayer {
	private static VideoPlayer sharedPlayer;

	/**
	 * @return 取得视频播放对象实例
	 */
	public static final VideoPlayer getSharedPlayer() {
		if (sharedPlayer == null) {
			sharedPlayer = new SystemPlayer();
		}
		return sharedPlayer;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		if (mp != null) {
			// Applies the saved resume position before starting; 0 starts from the beginning.
			if (pendingSeek > 0) {
				mp.seekTo(pendingSeek);
				pendingSeek = 0;
			}

			mp.start();
			notifyListener((short) 1);
		}
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercent = percent;
		notifyListener((short) 3);
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		// A completion within 1000 ms of the duration counts as finished: it reports 2 and then
		// fully releases (5). An earlier completion reports 6.
		if (getVolume() + 1000 >= getMaxVolume()) {
			notifyListener((short) 2);
			start();
		} else {
			notifyListener((short) 6);
			releasePlayer();
		}
	}

	private int pendingSeek;
	private VolumeListener listener;
	private MediaPlayer mediaPlayer;

	@Override
	public final void setVolumeListener(VolumeListener listener) {
		this.listener = listener;

		// Only the first call after a release builds a new MediaPlayer; later calls just replace
		// the listener.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
		}
	}

	@Override
	public final boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	@Override
	public final int getVolume() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public final int getMaxVolume() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public final void seekTo(int millis) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(millis);
		}
	}

	@Override
	public final void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	@Override
	public final boolean isPrepared() {
		// Returns true only when a playing player was paused.
		if (isPlaying()) {
			mediaPlayer.pause();
			notifyListener((short) 4);
			return true;
		}
		return false;
	}

	@Override
	public Point getVideoSize() {
		Point size = new Point();
		if (null != mediaPlayer) {
			size.x = mediaPlayer.getVideoWidth();
			size.y = mediaPlayer.getVideoHeight();
		}
		return size;
	}

	private ProxyServer proxyServer;

	@Override
	public final void setMediaSource(MediaSource videoModel) {
		// When the source asks to be prepared, a new ProxyServer replaces any old one and the
		// calling thread waits 384 ms before the URL is resolved.
		if (videoModel.prepare()) {
			if (proxyServer != null) {
				proxyServer.stop();
			}
			proxyServer = new ProxyServer(videoModel);

			try {
				Thread.sleep(384);
			} catch (Exception e) {
			}
		}

		videoModel.resolvePlayUrl();

		if (videoModel.playUrl != null && mediaPlayer != null) {
			mediaPlayer.reset();

			// The saved position from the shared source, applied in onPrepared.
			pendingSeek = videoModel.duration;
			try {
				mediaPlayer.setDataSource(videoModel.playUrl);
				mediaPlayer.setLooping(false);
				mediaPlayer.prepareAsync(); // 开始异步播放
			} catch (Exception e) {
				// A setup error releases the player, so setVolumeListener must run again before
				// another setMediaSource.
				notifyListener((short) 6);
				releasePlayer();
			}
		}
	}

	@Override
	public final void start() {
		releasePlayer();
		notifyListener((short) 5);
	}

	private int bufferPercent;

	@Override
	public final int getDuration() {
		// Buffering percent (0–100) from onBufferingUpdate.
		return bufferPercent;
	}

	@Override
	public final boolean setDisplay(SurfaceHolder surfaceHolder) {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.setDisplay(surfaceHolder);
				return true;
			} catch (Exception e) {
			}
		}

		return false;
	}

	private final void releasePlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// an idle player (after reset and a failed setup) has nothing to stop
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}

		// The proxy is stopped together with the player.
		if (proxyServer != null) {
			proxyServer.stop();
			proxyServer = null;
		}
	}

	private final void notifyListener(short state) {
		if (listener != null) {
			listener.onVolumeChanged(state);
		}
	}
}
