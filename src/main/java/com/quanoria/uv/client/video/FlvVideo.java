/*
 * Adapts media callbacks into an FlvRecorder. Audio, video and notify events (cue points, metadata
 * and set-data-frame calls, each wrapped as a NotifyEvent) go straight to the recorder on the
 * caller's thread. Raw FLV chunks go through dispatch instead. In sync mode there is no executor
 * and chunks are written inline; otherwise a single-thread executor queues them in arrival order.
 * release frees the recorder and then shuts that executor down.
 */
package com.quanoria.uv.client.video;

import com.quanoria.uv.protocol.message.NotifyEvent;
import com.quanoria.uv.stream.MediaData;
import com.quanoria.uv.stream.recorder.FlvRecorder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FlvVideo extends AbstractVideo {
	
	/**
	 * Package-private so FlvVideoDataTask can reach the recorder's output stream.
	 */
	final FlvRecorder dispatcher;
	/**
	 * Null means synchronous mode; dispatch checks it for every chunk.
	 */
	private ExecutorService executor = null;

	public FlvVideo(final String file) {
		this(file, true);
	}
	
	public FlvVideo(final String file, final int flags) {
		this(file, flags, true);
	}
	
	public FlvVideo(final String file, final int flags, final boolean sync) {
		this.dispatcher = new FlvRecorder(file, false , flags);
		// The same executor instance, or null in sync mode, is also handed to the recorder.
		this.dispatcher.setExecutor(this.executor = sync ? null : Executors.newSingleThreadExecutor());
	}

	public FlvVideo(final String file, final boolean sync) {
		this(file, -1, sync);
	}

    /**
     * Synchronized so inline runs from different threads do not interleave their writes, and
     * submissions reach the single-thread queue in call order.
     */
    private synchronized void dispatch(final Runnable task) {
        if (this.executor == null) {
            task.run();
        } else {
            this.executor.execute(task);
        }
    }

	@Override
	public void onAudioData(final MediaData data) {
		this.dispatcher.onAudioData(data);
	}

	@Override
	public void onCuePoint(final Object param) {
		this.dispatcher.onNotify(new NotifyEvent("onCuePoint", param, null));
	}
	
	@Override
	public void onFlvData(final MediaData data) {
		this.dispatch(new FlvVideoDataTask(this, data));
	}

	@Override
	public void onMetaData(Object param) {
		this.dispatcher.onNotify(new NotifyEvent("onMetaData", param, null));
	}

	@Override
	public void onSetDataFrame(final String method, Object param) {
		this.dispatcher.onNotify(new NotifyEvent(method, param, null));
	}

	@Override
	public void onVideoData(final MediaData data) {
		this.dispatcher.onVideoData(data);
	}

	public void release() {
		this.dispatcher.release();
		if (this.executor != null) {
			// Waits 100 ms, then calls shutdown, which lets chunk tasks already queued run but
			// accepts no new ones.
			try { Thread.sleep(100); } catch (final Exception e) { /* ignored*/ }
			this.executor.shutdown();
		}
	}
}
