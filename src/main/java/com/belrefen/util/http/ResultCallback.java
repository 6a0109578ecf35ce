/*
 * Receives a finished request's short code: its task id, or 0 from a failed AsyncRequest.
 */
package com.belrefen.util.http;

public interface ResultCallback {

    // taskId用于区分同一个listener的多个回调
    void onResult2(short taskId);
}
