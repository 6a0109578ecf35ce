// Stand-in for com.quanoria.uv.protocol.RtmpProtocol of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.protocol;

import com.quanoria.uv.ObjectEncoding;
import com.quanoria.uv.ProtocolLayerInfo;
import com.quanoria.uv.protocol.event.ProtocolEventSource;
import com.quanoria.uv.protocol.message.NotifyEvent;
import com.quanoria.uv.protocol.message.SharedObjectMessage;
import com.quanoria.uv.protocol.message.UserControlMessage;
import com.quanoria.uv.stream.MediaData;

import java.io.IOException;
import java.util.Map;

/**
 * RTMP chunk stream engine. Chunk stream id 0 given to the send methods means the command channel (3).
 */
public interface RtmpProtocol {

    interface Listener {

        void onConnected();

        void onSetChunkSize(int channelId, int chunkSize);

        void onUnknownMessage(int channelId, int messageType, int streamId, byte[] data, Exception cause);

        void onInvoke(int channelId, int streamId, NotifyEvent notifyEvent);

        void onAmf3Invoke(int channelId, int streamId, NotifyEvent notifyEvent);

        void onNotify(int channelId, int streamId, NotifyEvent notifyEvent);

        void onAmf3Notify(int channelId, int streamId, NotifyEvent notifyEvent);

        void onAudioData(int channelId, int streamId, MediaData data);

        void onVideoData(int channelId, int streamId, MediaData data);

        void onFlvData(int channelId, int streamId, MediaData data);

        void onAcknowledgement(int channelId, long bytes);

        void onUserControlMessage(int channelId, UserControlMessage message);

        void onSharedObjectMessage(int channelId, SharedObjectMessage message);

        void onAmf3SharedObjectMessage(int channelId, SharedObjectMessage message);

        void onSetPeerBandwidth(int channelId, int bandwidth);

        void onWindowAcknowledgementSize(int channelId, int windowSize);

        void onLog(int channelId, String message, Exception cause);

        void onEvent(ProtocolEventSource.Event event);

        /** The connection ended locally (inactivity). */
        void onClose(String reason);

        /** The peer closed the connection. */
        void onDisconnect(String reason);

        void onIOError(String message, Exception cause);

        void onTrace(String message, Object... args);
    }

    /** Listener doing nothing; override what is needed. */
    class EventListener implements Listener {

        @Override
        public void onConnected() {
        }

        @Override
        public void onSetChunkSize(final int channelId, final int chunkSize) {
        }

        @Override
        public void onUnknownMessage(final int channelId, final int messageType, final int streamId, final byte[] data, final Exception cause) {
        }

        @Override
        public void onInvoke(final int channelId, final int streamId, final NotifyEvent notifyEvent) {
        }

        @Override
        public void onAmf3Invoke(final int channelId, final int streamId, final NotifyEvent notifyEvent) {
        }

        @Override
        public void onNotify(final int channelId, final int streamId, final NotifyEvent notifyEvent) {
        }

        @Override
        public void onAmf3Notify(final int channelId, final int streamId, final NotifyEvent notifyEvent) {
        }

        @Override
        public void onAudioData(final int channelId, final int streamId, final MediaData data) {
        }

        @Override
        public void onVideoData(final int channelId, final int streamId, final MediaData data) {
        }

        @Override
        public void onFlvData(final int channelId, final int streamId, final MediaData data) {
        }

        @Override
        public void onAcknowledgement(final int channelId, final long bytes) {
        }

        @Override
        public void onUserControlMessage(final int channelId, final UserControlMessage message) {
        }

        @Override
        public void onSharedObjectMessage(final int channelId, final SharedObjectMessage message) {
        }

        @Override
        public void onAmf3SharedObjectMessage(final int channelId, final SharedObjectMessage message) {
        }

        @Override
        public void onSetPeerBandwidth(final int channelId, final int bandwidth) {
        }

        @Override
        public void onWindowAcknowledgementSize(final int channelId, final int windowSize) {
        }

        @Override
        public void onLog(final int channelId, final String message, final Exception cause) {
        }

        @Override
        public void onEvent(final ProtocolEventSource.Event event) {
        }

        @Override
        public void onClose(final String reason) {
        }

        @Override
        public void onDisconnect(final String reason) {
        }

        @Override
        public void onIOError(final String message, final Exception cause) {
        }

        @Override
        public void onTrace(final String message, final Object... args) {
        }
    }

    /** Reading side of the protocol. */
    interface Reader {

        /** Sends an Acknowledgement each time this many more bytes have been read. */
        void setAcknowledgementWindow(int bytes);
    }

    /** Opens the TCP connection and performs the handshake. */
    void connect(RtmpConnection connection) throws Exception;

    /** Starts reading messages. */
    void start(boolean client, Map<String, Object> configuration) throws Exception;

    /** Listener of the received messages; null detaches. */
    void setListener(Listener listener);

    void close();

    void sendInvoke(int channelId, int streamId, NotifyEvent notifyEvent, ObjectEncoding encoding) throws IOException;

    void sendNotify(int channelId, int streamId, NotifyEvent notifyEvent, ObjectEncoding encoding) throws IOException;

    void sendUserControlMessage(UserControlMessage message) throws IOException;

    void sendSharedObjectMessage(SharedObjectMessage message, ObjectEncoding encoding) throws IOException;

    void sendAudioData(int channelId, int streamId, MediaData data) throws IOException;

    void sendVideoData(int channelId, int streamId, MediaData data) throws IOException;

    void sendFlvData(int channelId, int streamId, MediaData data) throws IOException;

    void sendAcknowledgement(long bytes) throws IOException;

    void sendWindowAcknowledgementSize(int size) throws IOException;

    /** Sends Set Peer Bandwidth (dynamic). */
    void setBandwidth(int bandwidth);

    /** Chunk size of the received chunks. */
    void setChunkSize(int chunkSize);

    void setStreamBuffer(byte[] buffer);

    int getBufferLength(int streamId);

    int getQueuedBytes(int streamId);

    int getPendingBytes(int streamId);

    int getTransactionCount();

    ProtocolLayerInfo getProtocolLayerInfo();

    Reader getReader();
}
