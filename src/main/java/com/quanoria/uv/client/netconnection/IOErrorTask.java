/*
 * Reports an I/O failure on the dispatcher. The given listener receives the message first, and
 * then a closing net status is queued for the owning connection.
 */
package com.quanoria.uv.client.netconnection;

import com.quanoria.uv.protocol.NetStatus;

/**
 * I/O error task.
 */
class IOErrorTask implements Runnable {

    final RtmpNetConnection owner;
    final NetConnectionApi.Listener client;
    final String message;
    final Exception cause;

    IOErrorTask(final RtmpNetConnection owner,
                final NetConnectionApi.Listener client,
                final String message,
                final Exception cause) {
        this.owner    = owner;
        this.client    = client;
        this.message    = message;
        this.cause    = cause;
    }

    @Override
    public void run() {
        // With a null cause the message is passed unchanged; otherwise the cause's message is
        // appended after " : ".
        client.onIOError(this.message + (cause == null ? "" : " : " + this.cause.getMessage()));

        // Passing true queues a NetStatusTask that closes the connection, so the close runs in a
        // later dispatcher task, not inside this one.
        owner.postNetStatus(owner.client2, NetStatus.status("NetConnection.Connect.Closed", "Closed 'cause of I/O error: " + this.message), true);
    }
}
