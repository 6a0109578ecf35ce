/*
 * Plays 16-bit mono PCM at 8000 Hz through a streaming AudioTrack that the constructor creates and
 * starts, so write can push samples straight away until close releases it. The volume methods act
 * on the system music stream through AudioManager, separately from the track's own fixed 0.8 gain.
 */
package com.belrefen.media.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.belrefen.media.core.AudioSink;

public final class AudioTrackOutput implements AudioSink {

	private AudioTrack mAudioTrack;
	private int minBufferSize;
	private AudioManager manager;

	/**
	 * 
	 * 构造方法,初始化AudioTrack
	 * 
	 */
	public AudioTrackOutput(Context context) {

		manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The smallest buffer the platform accepts for this format, used as the track's whole
		// buffer.
		minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
		mAudioTrack.setStereoVolume(0.8f, 0.8f);// 设置当前音量大小
		mAudioTrack.play();
	}

	public void setVolume(int value){
		
		manager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
	}
	
	public int getMaxVolume(){
		
		return manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	public int getVolume(){
		
		return manager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public final void write(short[] buf, int len) {

		if (mAudioTrack != null) {
			mAudioTrack.write(buf, 0, len);
		}
	}

	@Override
	public final void close() {

		if (mAudioTrack != null) {
			mAudioTrack.stop();
			mAudioTrack.release();
			// Clearing the field makes any later write a no-op instead of touching a released
			// track.
			mAudioTrack = null;
		}
		manager = null;
	}

}
