// Stand-in for com.quanoria.uv.client.netconnection.BaseNetConnection of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client.netconnection;

/**
 * Connection state: 0 initial, 1 transport up, 2 connect sent, 3 connected, 5 closed.
 */
public abstract class BaseNetConnection {

    protected final String protocolName;
    protected final boolean secure;
    private volatile int state = 0;

    protected BaseNetConnection(final String protocolName, final boolean secure) {
        this.protocolName = protocolName;
        this.secure = secure;
    }

    public int getState() {
        return this.state;
    }

    protected void setState(final int state) {
        this.state = state;
    }
}
