// Stand-in for com.quanoria.uv.client.netconnection.EmptyListener of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client.netconnection;

import java.util.Map;

/**
 * Listener that drops every event.
 */
public class EmptyListener implements NetConnectionApi.Listener {

    @Override
    public void onNetStatus(final Map<String, Object> info) {
    }

    @Override
    public void onIOError(final String message) {
    }

    @Override
    public void onAcknowledgement(final long bytes, final int transactionCount) {
    }

    @Override
    public void onPeerBandwidth(final int bandwidth) {
    }

    @Override
    public void onWindowAcknowledgementSize(final int size) {
    }

    @Override
    public void onMetaData(final Map<String, Object> info) {
    }

    @Override
    public void onPlayStatus(final Map<String, Object> info) {
    }

    @Override
    public void onCuePoint(final Map<String, Object> info) {
    }

    @Override
    public void onMessage(final String method, final Map<String, Object> info) {
    }
}
