/*
 * Records 16 kHz mono PCM from the microphone and hands it to an Mp3Encoder thread that writes MP3
 * to outputFile. start2 prepares the device and encoder, then starts a RecordThread that reads
 * buffers and a poll thread that ticks the UI handler every 50 ms; both run while recording is
 * set, which stop clears.
 */
package com.belrefen.utils.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.belrefen.media.audio.Lame;
import com.belrefen.util.ui.listener.OnResultListener;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 录音类
 */
public class AudioRecorder {

	private static final PcmFormat FORMAT = PcmFormat.PCM_16BIT;

	OnResultListener listener;
	int volume = 0;

	AudioRecord record = null;
	boolean recording = false;

	/**
	 * 录音buffer
	 */
	short[] buffer;
	/**
	 * 录音缓存区大小
	 */
	int bufferSize;

	/**
	 * mp3录制线程
	 */
	Mp3Encoder encoder;

	private File outputFile;

	/**
	 * Running lowest and highest log level seen so far; both start at 300, so volume is scaled
	 * against the range observed during this recording.
	 */
	private int minLevel = 300, imaxLevel = 300;

	public AudioRecorder(File outputFile){
		this.outputFile = outputFile;
	}

	public void start2() throws FileNotFoundException {
		if (!recording) {
			prepare();
			record.startRecording();
			new RecordThread(this).start();
			new Thread(pollTask).start();
		}
	}

	Handler uiHandler = new RecordHandler(this);

	private Runnable pollTask = new PollRunnable(this);

	final void releaseRecord() {
		if (null != record) {
			record.stop();
			record.release();
			record = null;
			// Message 1 makes the encoder drain its queue, flush and close the file; getHandler
			// blocks until the encoder thread's looper is ready.
			Message msg = Message.obtain(encoder.getHandler(), 1);
			msg.sendToTarget();
		}
	}

	final int computeVolume(short[] buff) {
		int iTmp;
		short iMax = 0;
		for (short aBuff : buff) {
			iTmp = aBuff;
			if (iTmp > iMax) {
				iMax = (short) iTmp;
			}
		}
		if (iMax == 0) {
			volume = 0;
		} else {
			// Level is 100 times log10 of the peak sample, so a peak of 1000 gives 300; with min
			// 200 and max 400 that maps to (300-200)*36/(400-200) = 18.
			int iDb = (int) (Math.log10(iMax) * 100);
			if (iDb < minLevel)
				minLevel = iDb;
			if (iDb > imaxLevel)
				imaxLevel = iDb;
			if (imaxLevel <= minLevel) {
				volume = 0;
			} else {
				volume = (iDb - minLevel) * 36 / (imaxLevel - minLevel);
			}
		}
		return volume;
	}

	public int getVolume(){
		return volume;
	}

	public void stop() {
		recording = false;
	}

	/**
	 * 初始化录音设备和缓冲区
	 */
	private void prepare() throws FileNotFoundException {
		bufferSize = AudioRecord.getMinBufferSize(16000,
				AudioFormat.CHANNEL_IN_MONO, FORMAT.getBits());
		int bytesPerFrame = FORMAT.getCode();
		int frameSize = bufferSize / bytesPerFrame;
		// Rounds the frame count up to a multiple of 160 to match the notification period below,
		// e.g. 1000 frames becomes 1120.
		if (frameSize % 160 != 0) {
			frameSize += (160 - frameSize % 160);
			bufferSize = frameSize * bytesPerFrame;
		}
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
				AudioFormat.CHANNEL_IN_MONO, FORMAT.getBits(), bufferSize);
		buffer = new short[bufferSize];
		Lame.init(16000);
		encoder = new Mp3Encoder(outputFile, bufferSize);
		encoder.start();
		record.setRecordPositionUpdateListener(encoder, encoder.getHandler());
		record.setPositionNotificationPeriod(160);
	}

	public void setListener(OnResultListener l){
		listener = l;
	}

}
