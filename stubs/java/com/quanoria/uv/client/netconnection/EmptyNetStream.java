// Stand-in for com.quanoria.uv.client.netconnection.EmptyNetStream of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client.netconnection;

import com.quanoria.uv.client.INetStream;

final class EmptyNetStream implements INetStream {

    @Override
    public void close() {
    }

    @Override
    public Object client() {
        return null;
    }
}
