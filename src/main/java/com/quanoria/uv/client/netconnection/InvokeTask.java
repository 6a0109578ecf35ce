/*
 * Routes one incoming command message on the dispatcher. Messages on stream 0 belong to the
 * connection: "_result" and "_error" replies are matched to their pending call through the
 * invocation registry, "onStatus" goes to the connection listener, and any other method is invoked
 * on the payload object. Messages on other streams are looked up by stream id and delivered to
 * that stream's listener, and unrecognized methods are also invoked on the payload.
 */
package com.quanoria.uv.client.netconnection;

import com.quanoria.uv.protocol.message.NotifyEvent;
import com.quanoria.uv.protocol.rtmp.AmfUtil;
import com.quanoria.uv.protocol.rtmp.PendingInvocation;

/**
 * Invocation task.
 */
class InvokeTask implements Runnable {

    final RtmpNetConnection owner;
    final int streamId;
    final NotifyEvent message;
    final Object payload;

    InvokeTask(final RtmpNetConnection owner,
               final int streamId,
               final NotifyEvent message,
               final Object payload) {
        this.owner     = owner;
        this.streamId  = streamId;
        this.message   = message;
        this.payload   = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (this.streamId == 0) {
            // Only underscore names are checked for replies; other underscore names fall through
            // to the onStatus and invoke handling below.
            if (this.message.method.charAt(0) == '_') {
                if ("_result".equals(this.message.method)) {
                    // Looks up the pending call that this reply answers; null means no registered
                    // responder matches it.
                    final PendingInvocation pendingInvocation = this.owner.invocationRegistry.remove(this.message);

                    if (pendingInvocation != null) {
                        pendingInvocation.responder.onResult(this.message.args);
                    }
                    else if (this.message.invocationId != 0) {
                        this.owner.logger.log(
                            2,
                            "Received _result of unknown invocation", null,
                            this.owner.invocationRegistry.getPending(),
                            this.message.invocationId,
                            this.message.header,
                            this.message.args
                        );
                    }
                    // Replies stop here and never reach the method invoker.
                    return;
                }
                else if ("_error".equals(this.message.method)) {
                    final PendingInvocation pendingInvocation = this.owner.invocationRegistry.remove(this.message);

                    if (pendingInvocation != null) {
                        // Error arguments are converted to a map and delivered as a status, not as
                        // a result.
                        pendingInvocation.responder.onStatus(AmfUtil.toMap(this.message.args));
                    }
                    else if (this.message.invocationId != 0) {
                        this.owner.logger.log(
                            2,
                            "Received _error of unknown invocation", null,
                            this.owner.invocationRegistry.getPending(),
                            this.message.invocationId,
                            this.message.header,
                            this.message.args
                        );
                    }
                    return;
                }
            }

            if ("onStatus".equals(this.message.method)) {
                this.owner.client2.onNetStatus(AmfUtil.toDataMap(this.message));
            }
            else {
                // The MethodResultCallback sends "_result" or "_error" back only when this message
                // carries a nonzero invocation id.
                this.owner.methodInvoker.invoke(
                    this.payload,
                    this.message.method,
                    this.owner.new MethodResultCallback(this.message),
                    AmfUtil.toArgs(this.message.args)
                );
            }
        }
        else {
            // An unknown stream id yields the shared empty stream handle and is logged, so the
            // listener calls below still have a target.
            final StreamHandle streamHandle = this.owner.findStream(this.streamId, true, this.message);

            if ("onStatus".equals(this.message.method)) {
                // The latest status is stored on the handle, and closeStream checks its code to
                // avoid sending a duplicate stop or unpublish status.
                streamHandle.listener.onNetStatus(streamHandle.status = AmfUtil.toDataMap(this.message));
            }
            else if ("onMetaData".equals(this.message.method)) {
                streamHandle.listener.onMetaData(AmfUtil.toDataMap(this.message));
            }
            else if ("onPlayStatus".equals(this.message.method)) {
                streamHandle.listener.onPlayStatus(AmfUtil.toDataMap(this.message));
            }
            else if ("onCuePoint".equals(this.message.method)) {
                streamHandle.listener.onCuePoint(AmfUtil.toDataMap(this.message));
            }
            else if ("@setDataFrame".equals(this.message.method)) {
                // For "@setDataFrame" the header holds the data name, so the header is used as the
                // message name and the arguments become its map.
                streamHandle.listener.onMessage((String) this.message.header, AmfUtil.toMap(this.message.args));
            }
            // "closeStream" is ignored
            else if (!"closeStream".equals(this.message.method)) {
                // Any other stream method reaches the listener as a generic message and is also
                // invoked on the payload, with the header and arguments joined into one argument
                // list.
                streamHandle.listener.onMessage(this.message.method, AmfUtil.toDataMap(this.message));

                this.owner.methodInvoker.invoke(
                    this.payload,
                    this.message.method,
                    this.owner.new MethodResultCallback(this.message),
                    AmfUtil.join(this.message.header, this.message.args)
                );
            }
        }
    }
}
