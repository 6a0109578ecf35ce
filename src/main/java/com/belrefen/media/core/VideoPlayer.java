/*
 * Player contract: set a media source, surface and volume listener, then start, pause, seek by ms
 * and query size and volume.
 */
package com.belrefen.media.core;

import android.graphics.Point;
import android.view.SurfaceHolder;

public interface VideoPlayer {

	void setVolumeListener(VolumeListener vl);

	void setMediaSource(MediaSource ms);

	boolean setDisplay(SurfaceHolder sh);
	
	boolean isPrepared();

	void start();
	
	void pause();

	void seekTo(int ms);
	
	boolean isPlaying();

	int getDuration();

	Point getVideoSize();
	
	int getMaxVolume();
	
	int getVolume();
}
