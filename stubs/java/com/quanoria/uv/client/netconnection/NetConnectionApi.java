// Stand-in for com.quanoria.uv.client.netconnection.NetConnectionApi of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client.netconnection;

import com.quanoria.uv.ProtocolLayerInfo;
import com.quanoria.uv.Responder;
import com.quanoria.uv.client.INetConnection;
import com.quanoria.uv.client.INetStream;
import com.quanoria.uv.client.ISharedObject;
import com.quanoria.uv.client.IVideo;
import com.quanoria.uv.protocol.RtmpConnection;
import com.quanoria.uv.stream.MediaData;

import java.util.Map;

/**
 * Operations of a client connection, used by NetConnection, NetStream and SharedObject.
 */
public interface NetConnectionApi {

    /**
     * Receives the events of a connection, stream or shared object.
     */
    interface Listener {

        void onNetStatus(Map<String, Object> info);

        void onIOError(String message);

        void onAcknowledgement(long bytes, int transactionCount);

        void onPeerBandwidth(int bandwidth);

        void onWindowAcknowledgementSize(int size);

        void onMetaData(Map<String, Object> info);

        void onPlayStatus(Map<String, Object> info);

        void onCuePoint(Map<String, Object> info);

        void onMessage(String method, Map<String, Object> info);
    }

    int getBufferLength(INetStream netStream);

    Map<String, Object> getSharedObjectData(ISharedObject sharedObject);

    void setBandwidth(int bandwidth);

    void connect(INetConnection target, RtmpConnection data, String tcUrl, String app, Listener listener, Object... args);

    void createStream(INetConnection target, INetStream netStream, Listener listener);

    void connectSharedObject(INetConnection target, ISharedObject sharedObject, String secure, Listener listener);

    void seek(INetStream netStream, double position);

    void play(INetStream netStream, IVideo video, Object... args);

    void sendAudioData(INetStream netStream, MediaData data);

    void sendVideoData(INetStream netStream, MediaData data);

    void sendFlvData(INetStream netStream, MediaData data);

    void publish(INetStream netStream, String name, String type);

    void invokeStreamMethod(INetStream netStream, String method, Object... args);

    void receiveAudio(INetStream netStream, boolean receive);

    void receiveVideo(INetStream netStream, boolean receive);

    void setSharedObjectProperty(ISharedObject sharedObject, String name, Object value);

    void sendSharedObjectEvent(ISharedObject sharedObject, String event, Object... args);

    void call(String method, Responder responder, Object... args);

    void close(Map<String, Object> info);

    int getQueuedBytes(INetStream netStream);

    int getPendingBytes(INetStream netStream);

    int getSharedObjectVersion(ISharedObject sharedObject);

    void closeSharedObject(ISharedObject sharedObject);

    ProtocolLayerInfo getProtocolLayerInfo();

    void pauseStream(INetStream netStream);

    void resumeStream(INetStream netStream);

    void closeStream(INetStream netStream);

    int getTransactionCount();
}
