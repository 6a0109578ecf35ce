// Stand-in for com.quanoria.uv.client.INetConnection of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client;

import com.quanoria.uv.ObjectEncoding;

import java.util.Map;

public interface INetConnection {

    interface IListener {

        void onAsyncError(INetConnection source, String message, Exception e);

        void onIOError(INetConnection source, String message);

        void onNetStatus(INetConnection source, Map<String, Object> info);
    }

    abstract class ListenerAdapter implements IListener {

        @Override
        public void onAsyncError(final INetConnection source, final String message, final Exception e) {
        }

        @Override
        public void onIOError(final INetConnection source, final String message) {
        }

        @Override
        public void onNetStatus(final INetConnection source, final Map<String, Object> info) {
        }
    }

    /**
     * Settings read by the connection: methodInvoker, streamBufSize, windowAcknowledgementSize,
     * rcvBufSize, sndBufSize, handshakeTimeout, inactivityTimeout, maxRtmpPacketSize,
     * enableMediaStreamAbsoluteTimestamp, setFirstMediaFrameRtimeToZero, objectCreator, fpad,
     * pageUrl, swfUrl, flashVer, videoCodecs, audioCodecs, videoFunction, capabilities.
     */
    Map<String, Object> configuration();

    ObjectEncoding objectEncoding();

    /** Object receiving the server's calls; may be null. */
    Object client();
}
