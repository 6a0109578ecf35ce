// Stand-in for com.quanoria.uv.client.netconnection.StreamHandle of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client.netconnection;

import com.quanoria.uv.client.INetStream;
import com.quanoria.uv.client.IVideo;

import java.util.HashMap;
import java.util.Map;

/**
 * A created stream: server stream id, chunk stream used for its messages, sink and listener.
 */
public final class StreamHandle {

    final int index;
    final int streamId;
    /** Chunk stream id of the stream's messages; 0 (the command channel) for the empty one. */
    final int channelId;
    final INetStream stream;
    final NetConnectionApi.Listener listener;
    volatile boolean publishing = false;
    volatile IVideo video = null;
    /** Last onStatus of the stream. */
    Map<String, Object> status = new HashMap<String, Object>();

    StreamHandle(final int index, final int streamId, final INetStream stream, final NetConnectionApi.Listener listener) {
        this(index, streamId, 8 + index, stream, listener, null);
    }

    StreamHandle(final int index, final int streamId, final INetStream stream, final NetConnectionApi.Listener listener, final IVideo video) {
        this(index, streamId, 0, stream, listener, video);
    }

    private StreamHandle(final int index, final int streamId, final int channelId, final INetStream stream, final NetConnectionApi.Listener listener, final IVideo video) {
        this.index = index;
        this.streamId = streamId;
        this.channelId = channelId;
        this.stream = stream;
        this.listener = listener;
        this.video = video;
    }

    /**
     * @return client buffer time in ms sent with SetBufferLength.
     */
    int getBufferLength() {
        return 3000;
    }
}
