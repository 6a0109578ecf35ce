// Stand-in for com.quanoria.uv.client.netconnection.RtmpNetStream of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client.netconnection;

import com.quanoria.uv.client.INetStream;

/**
 * Stream of an RtmpNetConnection; the handle is set when the server answers createStream.
 */
public abstract class RtmpNetStream implements INetStream {

    private volatile StreamHandle handle = null;

    public StreamHandle getHandle() {
        return this.handle;
    }

    public void setHandle(final StreamHandle handle) {
        this.handle = handle;
    }
}
