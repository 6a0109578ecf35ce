// Stand-in for com.quanoria.uv.stream.IMediaStreamAcceptor of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.stream;

/**
 * Takes in the packets of a media stream.
 */
public interface IMediaStreamAcceptor {

    void onAudioData(MediaData data);

    void onVideoData(MediaData data);

    void onNotify(Object data);

    void release();
}
