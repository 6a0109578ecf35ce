// Stand-in for com.quanoria.uv.client.IVideo of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client;

import com.quanoria.uv.stream.MediaData;

/**
 * Sink of a played stream.
 */
public interface IVideo {

    void onAudioData(MediaData data);

    void onVideoData(MediaData data);

    /** Aggregate message (FLV tags). */
    void onFlvData(MediaData data);

    void onMetaData(Object param);

    void onCuePoint(Object param);

    void onSetDataFrame(String method, Object param);

    /** Stream begin. */
    void clear();

    /** Stream EOF. */
    void clearPlayBuffer();

    /** Stream is recorded. */
    void reset();

    /** Current play time, ms. */
    int time();
}
