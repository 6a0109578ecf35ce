/*
 * Runs on the dispatcher after the protocol reports an acknowledgement, and passes the
 * acknowledged byte count and the protocol's current transaction count to the connection's
 * listener.
 */
package com.quanoria.uv.client.netconnection;

/**
 * Acknowledgement task.
 */
class AcknowledgementTask implements Runnable {

    final RtmpNetConnection.ProtocolEventHandler handler;

    final long bytes;

    AcknowledgementTask(final RtmpNetConnection.ProtocolEventHandler handler,
                        final long bytes) {
        this.handler   = handler;
        this.bytes    = bytes;
    }

    @Override
    public void run() {
        handler.owner.client2.onAcknowledgement(bytes, handler.owner.protocol.getTransactionCount());
    }
}
