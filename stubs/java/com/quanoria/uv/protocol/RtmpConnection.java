// Stand-in for com.quanoria.uv.protocol.RtmpConnection of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.protocol;

/**
 * Address of the RTMP server to open the TCP connection to.
 */
public final class RtmpConnection {

    public final String host;
    public final int port;

    public RtmpConnection(final String host, final int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return this.host + ":" + this.port;
    }
}
