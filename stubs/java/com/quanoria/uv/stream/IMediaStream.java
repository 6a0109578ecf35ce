// Stand-in for com.quanoria.uv.stream.IMediaStream of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.stream;

/**
 * Source of media packets, read one at a time by retrieve.
 */
public interface IMediaStream {

    interface IListener {

        void onAudioData(MediaData data);

        void onVideoData(MediaData data);

        void onNotify(Object data);

        void onEnd(long timestamp);

        void onException(long timestamp, Exception e);

        void onTimeout(long timestamp, long bufferTime);
    }

    class ListenerAdapter implements IListener {

        @Override
        public void onAudioData(final MediaData data) {
        }

        @Override
        public void onVideoData(final MediaData data) {
        }

        @Override
        public void onNotify(final Object data) {
        }

        @Override
        public void onEnd(final long timestamp) {
        }

        @Override
        public void onException(final long timestamp, final Exception e) {
        }

        @Override
        public void onTimeout(final long timestamp, final long bufferTime) {
        }
    }

    /**
     * Hands the next packet to the listener.
     *
     * @return false at the end, on error or after release.
     */
    boolean retrieve(IListener listener);

    void release();
}
