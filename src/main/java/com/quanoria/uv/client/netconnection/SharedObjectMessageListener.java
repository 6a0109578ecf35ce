/*
 * Links a shared object manager's outgoing messages to the connection: each message is sent
 * through the owning connection, and a send failure is reported to the given listener as an I/O
 * error.
 */
package com.quanoria.uv.client.netconnection;

import com.quanoria.uv.protocol.message.SharedObjectMessage;

/**
 * Shared object message listener.
 */
class SharedObjectMessageListener implements SharedObjectManager.MessageListener {

    final RtmpNetConnection owner;
    final NetConnectionApi.Listener client;

    SharedObjectMessageListener(final RtmpNetConnection owner, final NetConnectionApi.Listener client) {
        this.owner     = owner;
        this.client    = client;
    }

    @Override
    public void onMessage(final SharedObjectMessage message) {
        this.owner.sendSharedObjectMessage(message, this.client);
    }
}
