// Stand-in for com.quanoria.uv.client.netconnection.SharedObjectManager of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client.netconnection;

import com.quanoria.uv.client.ISharedObject;
import com.quanoria.uv.invoker.IMethodInvoker;
import com.quanoria.uv.protocol.NetStatus;
import com.quanoria.uv.protocol.message.SharedObjectMessage;
import com.quanoria.uv.protocol.rtmp.AmfUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client copy of a remote shared object: applies the server's events to the data, reports syncs,
 * calls send() handlers on the shared object's client, and builds the outgoing messages.
 */
final class SharedObjectManager {

    interface MessageListener {

        void onMessage(SharedObjectMessage message);
    }

    private final String name;
    private final boolean persistent;
    private final ISharedObject sharedObject;
    private final NetConnectionApi.Listener listener;
    private final MessageListener messageListener;
    private final Map<String, Object> data = new ConcurrentHashMap<String, Object>();
    private volatile int version = 0;
    private IMethodInvoker methodInvoker = null;

    SharedObjectManager(final String name, final boolean persistent, final NetConnectionApi.Listener listener, final MessageListener messageListener) {
        this(name, persistent, null, listener, messageListener);
    }

    SharedObjectManager(final ISharedObject sharedObject, final NetConnectionApi.Listener listener, final MessageListener messageListener) {
        this(sharedObject.getName(), false, sharedObject, listener, messageListener);
    }

    private SharedObjectManager(final String name, final boolean persistent, final ISharedObject sharedObject, final NetConnectionApi.Listener listener, final MessageListener messageListener) {
        this.name = name;
        this.persistent = persistent;
        this.sharedObject = sharedObject;
        this.listener = listener;
        this.messageListener = messageListener;
    }

    String getName() {
        return this.name;
    }

    Map<String, Object> getData() {
        return this.data;
    }

    int getVersion() {
        return this.version;
    }

    void setMethodInvoker(final IMethodInvoker methodInvoker) {
        this.methodInvoker = methodInvoker;
    }

    private void send(final SharedObjectMessage message) {
        if (this.messageListener != null) {
            this.messageListener.onMessage(message);
        }
    }

    private void sendEvent(final int type, final String key, final Object value) {
        final SharedObjectMessage message = new SharedObjectMessage(this.name, this.version, this.persistent);
        message.events.add(new SharedObjectMessage.Event(type, key, value));
        this.send(message);
    }

    /** Asks the server to use (connect to) the shared object. */
    void connect() {
        this.sendEvent(SharedObjectMessage.USE, null, null);
    }

    /** Transport is up again: connect again. */
    void onConnected() {
        this.connect();
    }

    /** Releases the shared object on the server. */
    void close() {
        this.sendEvent(SharedObjectMessage.RELEASE, null, null);
    }

    /** Sends a message to every client of the shared object. */
    void send(final String event, final Object[] args) {
        this.sendEvent(SharedObjectMessage.SEND_MESSAGE, event, args == null ? AmfUtil.EMPTY_ARRAY : args);
    }

    void dispatch(final SharedObjectMessage message) {
        final List<ISharedObject.Change> changes = new ArrayList<ISharedObject.Change>();
        this.version = message.version;

        for (final SharedObjectMessage.Event e : message.events) {
            switch (e.type) {
                case SharedObjectMessage.USE_SUCCESS:
                case SharedObjectMessage.CLEAR:
                    this.data.clear();
                    changes.add(new ISharedObject.Change(ISharedObject.Change.CLEAR, null, null));
                    break;
                case SharedObjectMessage.CHANGE:
                    final Object old = e.value == null ? this.data.remove(e.key) : this.data.put(e.key, e.value);
                    changes.add(new ISharedObject.Change(ISharedObject.Change.CHANGE, e.key, old));
                    break;
                case SharedObjectMessage.SUCCESS:
                    changes.add(new ISharedObject.Change(ISharedObject.Change.SUCCESS, e.key, this.data.get(e.key)));
                    break;
                case SharedObjectMessage.REMOVE:
                    changes.add(new ISharedObject.Change(ISharedObject.Change.DELETE, e.key, this.data.remove(e.key)));
                    break;
                case SharedObjectMessage.SEND_MESSAGE:
                    if (this.methodInvoker != null && this.sharedObject != null && this.sharedObject.client() != null) {
                        this.methodInvoker.invoke(this.sharedObject.client(), e.key, null, AmfUtil.toArgs(e.value));
                    }
                    break;
                case SharedObjectMessage.STATUS:
                    this.listener.onNetStatus(NetStatus.status(String.valueOf(e.key), String.valueOf(e.value)));
                    break;
                default:
                    break;
            }
        }

        if (!changes.isEmpty() && this.sharedObject != null) {
            this.sharedObject.sync(changes);
        }
    }
}
