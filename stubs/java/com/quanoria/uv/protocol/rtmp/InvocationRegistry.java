// Stand-in for com.quanoria.uv.protocol.rtmp.InvocationRegistry of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.protocol.rtmp;

import com.quanoria.uv.protocol.message.NotifyEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Transaction ids and the invokes waiting for their answer.
 */
public final class InvocationRegistry {

    private final AtomicInteger lastId = new AtomicInteger(0);
    private final Map<Integer, PendingInvocation> pending;

    public InvocationRegistry(final int capacity) {
        this.pending = new ConcurrentHashMap<Integer, PendingInvocation>(capacity);
    }

    /** @return next transaction id, from 1 up. */
    public int nextId() {
        return this.lastId.incrementAndGet();
    }

    public void register(final PendingInvocation invocation) {
        this.pending.put(invocation.invocation.invocationId, invocation);
    }

    /** @return the invocation answered by the given _result/_error, or null. */
    public PendingInvocation remove(final NotifyEvent answer) {
        return this.pending.remove(answer.invocationId);
    }

    public Collection<PendingInvocation> getPending() {
        return new ArrayList<PendingInvocation>(this.pending.values());
    }

    public void clear() {
        this.pending.clear();
    }
}
