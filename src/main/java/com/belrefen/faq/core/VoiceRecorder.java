/*
 * Wraps AudioRecorder in a lazily created singleton that records to one fixed file on external
 * storage, tracks elapsed time and volume, and relays recorder events to a single listener.
 * startRecording must come first; the recorder then reports ticks to onResult, which forwards
 * them, updates the duration in seconds and stops at two minutes. stopRecording builds the last
 * AudioInfo or drops a recording shorter than one second, and discard deletes the file.
 */
package com.belrefen.faq.core;

import android.os.Environment;

import com.belrefen.faq.model.AudioInfo;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.utils.audio.AudioRecorder;

import java.io.File;

public class VoiceRecorder implements OnResultListener {

	private static VoiceRecorder instance;

	private AudioRecorder player;
	private File voiceFile;
	private AudioInfo question;

	public long startTime;

	private OnResultListener listener;
	private int volume;// 音量
	private int progress;
	private int duration;
	private int tickCount;

	private VoiceRecorder() {
		//do nothin
	}

	public static VoiceRecorder getInstance() {
		if (instance == null) {
			synchronized (VoiceRecorder.class) {
				if (instance == null) {
					instance = new VoiceRecorder();
				}

			}
		}
		return instance;
	}

	public AudioInfo getQuestionInfo() {
		return question;
	}

	public void setQuestionInfo(AudioInfo info) {
		question = info;
	}

	private boolean permitted;

	public boolean isPermitted() {
		return permitted;
	}

	public void setPermitted(boolean permitted) {
		this.permitted = permitted;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * 开始录音
	 */
	public void startRecording(OnResultListener listener) {
		try {
			this.listener = listener;
			// 创建输出文件
			voiceFile = new File(Environment.getExternalStorageDirectory(),
					"belrefenVoice.mp3");
			// Removing a leftover file means each recording starts from an empty file at the same
			// path.
			if (voiceFile.exists()) {
				voiceFile.delete();
			}
			player = new AudioRecorder(voiceFile);
			player.setListener(this);
			// 开始录音
			player.start2();
		} catch (Exception e) {
			if (listener != null) {
				listener.onResult((short) 4004);
				if (player != null) {
					player.setListener(null);
				}
			}
		}
		startTime = System.currentTimeMillis();

	}

	private AudioInfo lastRecord;

	/**
	 * 停止录音
	 * 
	 * @return true when the recording is too short or has no file
	 */
	public boolean stopRecording() {
		// lastRecord is replaced on every call, even when no recorder is active; in that case it
		// stays an empty AudioInfo and false is returned.
		lastRecord = new AudioInfo();
		if (player != null) {
			player.stop();
			player = null;

			long time = System.currentTimeMillis() - startTime;
			lastRecord.setDuration(time);
			if (voiceFile == null) {
				return true;
			}
			// Anything under 1000 ms counts as too short: 800 ms, for example, deletes the file,
			// clears lastRecord and returns true.
			if (time < 1000) {
				startTime = 0;
				deleteVoiceFile();
				lastRecord = null;
				return true;
			}
			lastRecord.setPath(voiceFile.getAbsolutePath());
			lastRecord.setType(2);
			return false;
		}

		return false;
	}

	private void deleteVoiceFile() {
		if ((voiceFile != null) && voiceFile.exists()) {
			voiceFile.delete();
		}
	}

	/**
	 * 放弃录制
	 */
	public void discard() {
		deleteVoiceFile();
		lastRecord = null;
	}

	@Override
	public void onResult(short result) {
		switch (result) {
		case 4004:
			// 发生错误,停止录音
			if (listener != null) {
				listener.onResult((short) 4004);
			}
			break;
		case 4008:
			if (listener != null && player != null) {
				volume = player.getVolume();
				listener.onResult((short) 4008);
				long time = System.currentTimeMillis() - startTime;
				// 限制录音最长时间
				tickCount += 1;
				// The long is cast to int before the division, which gives whole seconds: 5400 ms
				// yields 5.
				setDuration((int) time / 1000);
				// Past 120000 ms the recording is stopped and 4006 is sent; otherwise every 20th
				// tick resets the counter and sends 4005.
				if (time > 120000L) {
					stopRecording();
					if (listener != null) {
						listener.onResult((short) 4006);
					}
				} else if (tickCount == 20) {
					tickCount = 0;
					if (listener != null) {
						listener.onResult((short) 4005);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	public int getVolume() {
		return volume;
	}

	public AudioInfo getQuestion() {
		return lastRecord;
	}

	public void setLastRecord(AudioInfo lastRecord) {
		this.lastRecord = lastRecord;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
