/*
 * Routes a WorkerThread's result messages: what 0 calls onFailure and any other value calls
 * onSuccess, on the looper of the thread that created the handler.
 */
package com.belrefen.util.http;

import android.os.Handler;
import android.os.Message;

class WorkerHandler extends Handler {

    final WorkerThread worker;

    WorkerHandler(WorkerThread worker) {
        this.worker = worker;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.what == 0) {
            worker.onFailure();
        } else {
            worker.onSuccess();
        }
    }
}
