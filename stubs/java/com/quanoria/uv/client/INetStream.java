// Stand-in for com.quanoria.uv.client.INetStream of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client;

public interface INetStream {

    void close();

    /** Object receiving the server's calls on the stream; may be null. */
    Object client();
}
