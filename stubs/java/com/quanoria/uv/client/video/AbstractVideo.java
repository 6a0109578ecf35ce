// Stand-in for com.quanoria.uv.client.video.AbstractVideo of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client.video;

import com.quanoria.uv.client.IVideo;
import com.quanoria.uv.stream.MediaData;

/**
 * IVideo doing nothing; subclasses override what they take in.
 */
public abstract class AbstractVideo implements IVideo {

    @Override
    public void onAudioData(final MediaData data) {
    }

    @Override
    public void onVideoData(final MediaData data) {
    }

    @Override
    public void onFlvData(final MediaData data) {
    }

    @Override
    public void onMetaData(final Object param) {
    }

    @Override
    public void onCuePoint(final Object param) {
    }

    @Override
    public void onSetDataFrame(final String method, final Object param) {
    }

    @Override
    public void clear() {
    }

    @Override
    public void clearPlayBuffer() {
    }

    @Override
    public void reset() {
    }

    @Override
    public int time() {
        return 0;
    }
}
