/*
 * Runs a looper thread that encodes queued PCM samples to MP3 with Lame and writes them to a file.
 * The recording thread calls enqueue with a copy of each read; AudioRecord's periodic
 * notifications, delivered on this thread's handler, encode one queued sample per tick. A message
 * with what 1 drains the queue, flushes the encoder, closes the file and quits the looper.
 * getHandler blocks until run has created the handler.
 */
package com.belrefen.utils.audio;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belrefen.media.audio.Lame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class Mp3Encoder extends Thread implements
		AudioRecord.OnRecordPositionUpdateListener {

	private EncodeHandler handler;
	private CountDownLatch latch = new CountDownLatch(1);

	private FileOutputStream output;

	private List<Sample> pendingSamples;
	private byte[] mp3Buffer;

	public Mp3Encoder(File pcmFile, int bufferSize)
			throws FileNotFoundException {
		pendingSamples = Collections.synchronizedList(new ArrayList<Sample>());
		output = new FileOutputStream(pcmFile);

		// Output buffer is 7200 bytes plus 1.25 times twice bufferSize, e.g. bufferSize 1280 gives
		// 7200 + 3200 = 10400 bytes.
		mp3Buffer = new byte[(int) (7200 + bufferSize * 2 * 1.25)];
	}

	@Override
	public void run() {
		Looper.prepare();

		handler = new EncodeHandler(this);
		// Releases callers waiting in getHandler only once the handler exists on this thread's
		// looper.
		latch.countDown();

		Looper.loop();
	}

	public Handler getHandler() {
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return handler;
	}

	@Override
	public void onMarkerReached(AudioRecord recorder) {

	}

	@Override
	public void onPeriodicNotification(AudioRecord recorder) {
		encodePending();
	}

	private int encodePending() {
		int recordLen = 0;
		// Encodes at most one sample per call and returns its length, or 0 when the queue is
		// empty, which is what ends the drain loop in EncodeHandler.
		if (pendingSamples.size() > 0) {
			Sample sample = pendingSamples.remove(0);
			short[] buffer = sample.getSamples();
			recordLen = sample.getLength();
			int len = Lame.encode(buffer, recordLen, mp3Buffer);
			if (len > 0) {
				try {
					output.write(mp3Buffer, 0, len);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return recordLen;
	}

	static class EncodeHandler extends Handler {

		WeakReference<Mp3Encoder> encoderRef;

		public EncodeHandler(Mp3Encoder encoder) {
			encoderRef = new WeakReference<Mp3Encoder>(encoder);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Mp3Encoder encoder = encoderRef.get();
				// drain all queued samples before flushing
				while (encoder.encodePending() > 0) {
				}
				// Drops any still-queued periodic notifications, so nothing tries to encode after
				// the file is closed.
				removeCallbacksAndMessages(null);
				encoder.flushAndClose();

				getLooper().quit();
			}
			super.handleMessage(msg);
		}
	}

	private void flushAndClose() {
		int flushResult = Lame.flush(mp3Buffer);
		try {
			if (flushResult > 0) {
				output.write(mp3Buffer, 0, flushResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Lame.close();
		}
	}

	public void enqueue(short[] buffer, int bufferLen) {
		pendingSamples.add(new Sample(buffer, bufferLen));
	}

	private class Sample {
		private short[] samples;
		private int length;

		public Sample(short[] samples, int length) {
			// Copied because the recording thread reuses the same buffer for its next read.
			this.samples = samples.clone();
			this.length = length;
		}

		public short[] getSamples() {
			return samples;
		}

		public int getLength() {
			return length;
		}

	}

}
