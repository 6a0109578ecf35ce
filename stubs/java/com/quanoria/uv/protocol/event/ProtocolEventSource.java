// Stand-in for com.quanoria.uv.protocol.event.ProtocolEventSource of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.protocol.event;

/**
 * Source of protocol events.
 */
public final class ProtocolEventSource {

    private ProtocolEventSource() {
    }

    public static final class Event {

        public final String name;

        public Event(final String name) {
            this.name = name;
        }
    }
}
