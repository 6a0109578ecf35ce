// Stand-in for com.quanoria.uv.protocol.ProtocolBase of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.protocol;

/**
 * Base of the protocol implementations: holds the event listener given at creation.
 */
public abstract class ProtocolBase {

    /** Listener given to a protocol at creation. */
    public abstract static class EventListener {
    }

    /** Told when the bytes read pass the acknowledgement window, so that an Acknowledgement is sent. */
    public abstract static class AcknowledgementListener extends EventListener {

        public abstract void acknowledge(long bytes);
    }

    protected EventListener eventListener = null;

    public void setEventListener(final EventListener eventListener) {
        this.eventListener = eventListener;
    }
}
