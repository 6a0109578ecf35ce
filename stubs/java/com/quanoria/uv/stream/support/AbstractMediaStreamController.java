// Stand-in for com.quanoria.uv.stream.support.AbstractMediaStreamController of the bundled RTMP client library
// (not in the first commit).
package com.quanoria.uv.stream.support;

import com.quanoria.uv.stream.IMediaStream;
import com.quanoria.uv.stream.MediaData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays media streams and reports their events, with the controller's elapsed time, to its listeners.
 */
public abstract class AbstractMediaStreamController {

    public interface IListener {

        void onStart(long time, IMediaStream stream);

        void onStop(long time, IMediaStream stream);

        void onRelease(long time);

        void onException(long time, IMediaStream stream, Exception e);

        void onTimeout(long time, IMediaStream stream, long bufferTime);

        void onAudioData(long time, MediaData data);

        void onVideoData(long time, MediaData data);
    }

    private final List<IListener> listeners = new CopyOnWriteArrayList<IListener>();

    public void addListener(final IListener listener) {
        this.listeners.add(listener);
    }

    public abstract void play(IMediaStream stream, long maxTimestamp);

    public void release() {
        this.listeners.clear();
    }

    protected final void fireOnStart(final long time, final IMediaStream stream) {
        for (final IListener l : this.listeners) {
            l.onStart(time, stream);
        }
    }

    protected final void fireOnStop(final long time, final IMediaStream stream) {
        for (final IListener l : this.listeners) {
            l.onStop(time, stream);
        }
    }

    protected final void fireOnRelease(final long time) {
        for (final IListener l : this.listeners) {
            l.onRelease(time);
        }
    }

    protected final void fireOnException(final long time, final IMediaStream stream, final Exception e) {
        for (final IListener l : this.listeners) {
            l.onException(time, stream, e);
        }
    }

    protected final void fireOnTimeout(final long time, final IMediaStream stream, final long bufferTime) {
        for (final IListener l : this.listeners) {
            l.onTimeout(time, stream, bufferTime);
        }
    }

    protected final void fireOnAudioData(final long time, final MediaData data) {
        for (final IListener l : this.listeners) {
            l.onAudioData(time, data);
        }
    }

    protected final void fireOnVideoData(final long time, final MediaData data) {
        for (final IListener l : this.listeners) {
            l.onVideoData(time, data);
        }
    }
}
