/*
 * Decodes incoming Speex audio packets and forwards the samples to an AudioSink with a delay of
 * one packet. A packet counts as speech when any sample lies outside -2..2. Silent packets are
 * written only while prevState shows recent speech, which adds one packet of lead-in before speech
 * and one trailing packet after it. onAudioData and release both lock the instance, and running is
 * checked again inside the lock, so no packet is decoded after release. clearPlayBuffer reports
 * status 51 with action 83 to the TaskCallback.
 */
package com.belrefen.zhibo.rtmp.audio;

import android.content.Context;
import android.media.AudioManager;

import com.belrefen.media.core.AudioSink;
import com.belrefen.util.thread.TaskCallback;
import com.gauss.speex.encode.Speex;
import com.quanoria.uv.client.video.AbstractVideo;
import com.quanoria.uv.stream.MediaData;

import java.io.InputStream;

/**
 * red5音频流对象
 */
public final class SpeexAudioStream extends AbstractVideo {

	/**
	 * 直播数据缓存，解码数据缓存，放音缓存
	 */
	private byte[] rawBuffer;
	private short[] decodedBuffer;
	private short[] lastBuffer;
	/**
	 * 上次/当前说话状态
	 */
	private int prevState,sampleCount,readCount,speakingState;
	private boolean running;
	private TaskCallback callback;
	private AudioSink audioListener;
	private Speex speex;

	public SpeexAudioStream(TaskCallback callback) {
		this.callback = callback;
		rawBuffer = new byte[64];
		decodedBuffer = new short[256];
		lastBuffer = new short[decodedBuffer.length];
		speakingState = 0;
		prevState = -1;
		speex = new Speex();
		speex.init();
		running = true;
	}

	@Override
	public final void clearPlayBuffer() {
		if (callback != null) {
			// 51 is the status that RtmpConnector.onStatusChanged treats as a request to restart
			// SIP.
			callback.onStatusChanged((short) 83, (short) 51);
		}
	}

	public final AudioManager getAudioManager(Context context) {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public final void onAudioData(MediaData data) {
		if (null != data && running) {
			// Both counts are reset first, so a failed or empty read skips the decode and the
			// write below.
			sampleCount = readCount = 0;
			synchronized (this) {
				// running may have changed while waiting for the lock, so it is checked again
				// here.
				if (!running) {
					return;
				}
				try {
					InputStream in = data.read();
					if (in.available() > 0) {
						// The first byte is the FLV audio tag header, not Speex data.
						in.read();
						// At most rawBuffer.length, which is 64 bytes, is read per packet; any
						// extra bytes are ignored.
						readCount = in.read(rawBuffer);
					}
				} catch (Exception e) {
				}
				if (readCount > 0) {
					sampleCount = speex.decode(rawBuffer, decodedBuffer, readCount);
				}
				if (sampleCount > 0) {
					// speaking state
					speakingState = 1;
					int i = 0;
					while (i < sampleCount) {
						// The scan stops at the first sample whose magnitude is above 2; reaching
						// the end means the packet is silent.
						if (decodedBuffer[i] < -2 || decodedBuffer[i] > 2) {
							break;
						}
						i++;
					}
					speakingState = i >= sampleCount ? 0 : 1;
					// write buffer
					if (prevState >= 0 || speakingState > 0) {
						if (audioListener != null) {
							audioListener.write(lastBuffer, sampleCount);
						}
					}
					// set last buffer
					System.arraycopy(decodedBuffer, 0, lastBuffer, 0, sampleCount);
					// set prev state
					if (speakingState > 0) {
						prevState = 1;
					} else {
						// State steps: speech sets 1, then a silent packet moves 1 to 0 and 0 to
						// -1, and -1 stays at -1.
						prevState = prevState > 0 ? 0 : -1;
					}
				}
			}
		}
	}

	public final synchronized void release() {
		// Because the method is synchronized, it waits for a packet being decoded to finish;
		// clearing running then stops every later packet.
		running = false;
		if (audioListener != null) {
			audioListener.close();
			audioListener = null;
		}
		if (speex != null) {
			speex = null;
		}
		rawBuffer = null;
		decodedBuffer = null;
		callback = null;
	}

	public final void setListener(AudioSink listener) {
		this.audioListener = listener;
	}
}
