// Stand-in for com.quanoria.uv.client.SharedObject of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client;

import com.quanoria.uv.client.netconnection.EmptyListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Remote (non-persistent) shared object of a NetConnection.
 */
public class SharedObject implements ISharedObject {

    private final String name;
    private final List<IListener> listeners = new CopyOnWriteArrayList<IListener>();
    private volatile Object client = null;
    private NetConnection connection = null;

    public SharedObject(final String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Object client() {
        return this.client;
    }

    public void client(final Object client) {
        this.client = client;
    }

    public void addEventListener(final IListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void sync(final List<Change> changes) {
        for (final IListener l : this.listeners) {
            l.onSync(this, changes);
        }
    }

    public void connect(final NetConnection connection, final String params) {
        this.connection = connection;
        connection.rtmp.connectSharedObject(connection, this, params, new EmptyListener() {
            @Override
            public void onNetStatus(final Map<String, Object> info) {
                for (final IListener l : SharedObject.this.listeners) {
                    l.onNetStatus(SharedObject.this, info);
                }
            }

            @Override
            public void onIOError(final String message) {
                for (final IListener l : SharedObject.this.listeners) {
                    l.onAsyncError(SharedObject.this, message, null);
                }
            }
        });
    }

    public void close() {
        if (this.connection != null) {
            this.connection.rtmp.closeSharedObject(this);
            this.connection = null;
        }
    }
}
