// Stand-in for com.quanoria.uv.protocol.message.SharedObjectMessage of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.protocol.message;

import java.util.ArrayList;
import java.util.List;

/**
 * RTMP shared object message (type 19/16): name, version, persistence and events.
 */
public final class SharedObjectMessage {

    public static final int USE            = 1;
    public static final int RELEASE        = 2;
    public static final int REQUEST_CHANGE = 3;
    public static final int CHANGE         = 4;
    public static final int SUCCESS        = 5;
    public static final int SEND_MESSAGE   = 6;
    public static final int STATUS         = 7;
    public static final int CLEAR          = 8;
    public static final int REMOVE         = 9;
    public static final int REQUEST_REMOVE = 10;
    public static final int USE_SUCCESS    = 11;

    /**
     * One event: key is the property (method name for SEND_MESSAGE, code for STATUS), value the
     * property value (argument list for SEND_MESSAGE, level for STATUS).
     */
    public static final class Event {

        public final int type;
        public final String key;
        public final Object value;

        public Event(final int type, final String key, final Object value) {
            this.type = type;
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return "Event[" + this.type + ", " + this.key + ", " + this.value + "]";
        }
    }

    public final String name;
    public final int version;
    public final boolean persistent;
    public final List<Event> events = new ArrayList<Event>(2);

    public SharedObjectMessage(final String name, final int version, final boolean persistent) {
        this.name = name;
        this.version = version;
        this.persistent = persistent;
    }

    @Override
    public String toString() {
        return "SharedObjectMessage[" + this.name + ", " + this.version + ", " + this.persistent + ", " + this.events + "]";
    }
}
