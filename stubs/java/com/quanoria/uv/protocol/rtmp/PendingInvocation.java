// Stand-in for com.quanoria.uv.protocol.rtmp.PendingInvocation of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.protocol.rtmp;

import com.quanoria.uv.Responder;
import com.quanoria.uv.protocol.message.NotifyEvent;

/**
 * A sent invoke waiting for its _result or _error.
 */
public final class PendingInvocation {

    public final NotifyEvent invocation;
    public final Responder responder;

    public PendingInvocation(final NotifyEvent invocation, final Responder responder) {
        this.invocation = invocation;
        this.responder = responder;
    }

    @Override
    public String toString() {
        return this.invocation.invocationId + ":" + this.invocation.method;
    }
}
