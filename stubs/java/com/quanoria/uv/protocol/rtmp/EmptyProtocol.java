// Stand-in for com.quanoria.uv.protocol.rtmp.EmptyProtocol of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.protocol.rtmp;

import com.quanoria.uv.ObjectEncoding;
import com.quanoria.uv.ProtocolLayerInfo;
import com.quanoria.uv.protocol.RtmpConnection;
import com.quanoria.uv.protocol.RtmpProtocol;
import com.quanoria.uv.protocol.message.NotifyEvent;
import com.quanoria.uv.protocol.message.SharedObjectMessage;
import com.quanoria.uv.protocol.message.UserControlMessage;
import com.quanoria.uv.stream.MediaData;

import java.io.IOException;
import java.util.Map;

/**
 * Protocol of a closed connection: sends nothing.
 */
public final class EmptyProtocol implements RtmpProtocol, RtmpProtocol.Reader {

    @Override
    public void connect(final RtmpConnection connection) throws Exception {
        throw new IOException("Connection is closed");
    }

    @Override
    public void start(final boolean client, final Map<String, Object> configuration) {
    }

    @Override
    public void setListener(final Listener listener) {
    }

    @Override
    public void close() {
    }

    @Override
    public void sendInvoke(final int channelId, final int streamId, final NotifyEvent notifyEvent, final ObjectEncoding encoding) {
    }

    @Override
    public void sendNotify(final int channelId, final int streamId, final NotifyEvent notifyEvent, final ObjectEncoding encoding) {
    }

    @Override
    public void sendUserControlMessage(final UserControlMessage message) {
    }

    @Override
    public void sendSharedObjectMessage(final SharedObjectMessage message, final ObjectEncoding encoding) {
    }

    @Override
    public void sendAudioData(final int channelId, final int streamId, final MediaData data) {
    }

    @Override
    public void sendVideoData(final int channelId, final int streamId, final MediaData data) {
    }

    @Override
    public void sendFlvData(final int channelId, final int streamId, final MediaData data) {
    }

    @Override
    public void sendAcknowledgement(final long bytes) {
    }

    @Override
    public void sendWindowAcknowledgementSize(final int size) {
    }

    @Override
    public void setBandwidth(final int bandwidth) {
    }

    @Override
    public void setChunkSize(final int chunkSize) {
    }

    @Override
    public void setStreamBuffer(final byte[] buffer) {
    }

    @Override
    public int getBufferLength(final int streamId) {
        return 0;
    }

    @Override
    public int getQueuedBytes(final int streamId) {
        return 0;
    }

    @Override
    public int getPendingBytes(final int streamId) {
        return 0;
    }

    @Override
    public int getTransactionCount() {
        return 0;
    }

    @Override
    public ProtocolLayerInfo getProtocolLayerInfo() {
        return new ProtocolLayerInfo();
    }

    @Override
    public Reader getReader() {
        return this;
    }

    @Override
    public void setAcknowledgementWindow(final int bytes) {
    }
}
