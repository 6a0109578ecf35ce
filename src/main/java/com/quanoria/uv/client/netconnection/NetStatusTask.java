/*
 * Queued by postNetStatus. With the close flag set, it closes the owning connection and passes the
 * status on as the data to report; otherwise it does nothing.
 */
package com.quanoria.uv.client.netconnection;

import java.util.Map;

/**
 * NetStatus task.
 */
class NetStatusTask implements Runnable {

    final RtmpNetConnection owner;
    final boolean notify;
    final Map status;

    NetStatusTask(final RtmpNetConnection owner, final boolean notify, final Map status) {
        this.owner    = owner;
        this.notify    = notify;
        this.status    = status;
    }

    @Override
    public void run() {
        if (this.notify) {
            owner.close(this.status);
        }
    }
}
