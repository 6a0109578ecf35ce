/*
 * Writes one FLV chunk, whole from offset 0 to size(), to the output returned by the recorder's
 * openOutput; it runs either inline or on the FlvVideo executor.
 */
package com.quanoria.uv.client.video;

import com.quanoria.uv.stream.MediaData;

import java.io.OutputStream;

final class FlvVideoDataTask implements Runnable {
	final FlvVideo video;
	final MediaData data;
	FlvVideoDataTask(final FlvVideo video, final MediaData data) {
		this.video = video;
		this.data = data;
	}
    @Override
    public void run() {
        try {
            // The output is fetched again for each chunk, and any exception from opening or
            // writing is swallowed, so that chunk is dropped without notice.
            final OutputStream output = this.video.dispatcher.openOutput();
            this.data.write(output, 0, this.data.size());
        } catch (final Exception ignored) {
        }
    }
}
