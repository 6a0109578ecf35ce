// Stand-in for com.quanoria.uv.protocol.message.NotifyEvent (also imported as com.quanoria.uv.core.event.NotifyEvent)
// of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.protocol.message;

import java.util.Arrays;

/**
 * An AMF command or data message: method name, invocation id (0 for none), header (command object
 * of an invoke, first value of a data message) and args (null, one value, or Object[] for several).
 */
public final class NotifyEvent {

    public final int invocationId;
    public final String method;
    public final Object header;
    public final Object args;

    public NotifyEvent(final int invocationId, final String method, final Object header, final Object args) {
        this.invocationId = invocationId;
        this.method = method;
        this.header = header;
        this.args = args;
    }

    public NotifyEvent(final String method, final Object header, final Object args) {
        this(0, method, header, args);
    }

    @Override
    public String toString() {
        return "NotifyEvent[" + this.invocationId + ", " + this.method + ", " + this.header + ", "
               + (this.args instanceof Object[] ? Arrays.toString((Object[]) this.args) : this.args) + "]";
    }
}
