/*
 * A Thread that makes one request through HttpConnection and then notifies a ResultCallback on the
 * main looper. run() optionally sleeps 386 ms and asks the subclass for params. It then takes
 * either the doRequest path or the cache-driven requestDefault path, and hands the reply to
 * onStringResponse or onBytesResponse by mode, still on this worker thread. Afterwards, unless
 * cancelled, a handler message calls the listener with taskId, drops the connection and calls
 * onFinished. cancel() instead disconnects, clears the listener and calls onFinished directly.
 */
package com.belrefen.util.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;

public abstract class RequestThread extends Thread {

    private boolean post;
    /**
     * Set by the subclass. If it is empty, run() skips the request but still posts the completion
     * message.
     */
    protected String url;
    protected HttpConnection connection;
    protected ResultCallback listener;
    // POST请求发生异常时置为true
    public boolean failed;
    protected short taskId;
    private Handler handler;
    private boolean cancelled;
    private boolean sleepFirst = true;

    /**
     * 请求模式
     * 1-文本、2-字节
     */
    protected int mode;
    private boolean cacheEnabled, cacheValue;

    public RequestThread(ResultCallback listener, short taskId) {
        this.taskId = taskId;
        this.listener = listener;
        this.mode = 1;
        connection = new HttpConnection();
        handler = new CallbackHandler(Looper.getMainLooper());
    }

    /**
     * Call before start() to skip the 386 ms delay in run().
     */
    protected final void disableSleep() {
        sleepFirst = false;
    }

    /**
     * onFinished runs here on the caller's thread. If this happens before run() posts its message,
     * cancelled blocks that message, so onFinished is not called again by the handler.
     */
    public final void cancel() {
        cancelled = true;
        if (connection != null)
            connection.cancel();
        detachListener();
        onFinished();
    }

    public final void detachListener() {
        listener = null;
    }

    @Override
    public void run() {
        // 延迟发起请求
        if (sleepFirst) {
            try {
                sleep(386L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> params = buildParams();
        if (!cancelled && !TextUtils.isEmpty(url)) {
            if (post) {
                doRequest(params);
            } else {
                requestDefault(params);
            }
        }
        // Posted even when no request was made, so an attached listener still hears back when url
        // was empty.
        if (!cancelled) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Only this path sets failed; requestDefault reports errors through onError alone.
     */
    private void doRequest(Map<String, String> params) {
        HttpConnection.Callback writer = createCallback();
        connection.setParams(params)
                .setCallback(writer);
        try {
            switch (mode) {
                case 2:
                    onBytesResponse(connection.postMultipart(url));
                    break;
                default:
                    onStringResponse(connection.postMultipartText(url));
                    break;
            }
        } catch (Exception e) {
            failed = true;
            onError(e);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * With both cache flags false, null or empty params make useCache true and send a GET through
     * fetch*. Any params make it false and are sent as a multipart POST. For example, {id:"5"} is
     * posted rather than appended to the url.
     */
    private void requestDefault(Map<String, String> params) {
        //当前cache开启&&有cache可用时，cache才生效
        boolean useCache = cacheEnabled && cacheValue;
        if (params == null || params.size() == 0) {
            // 空参数且cache未开启时强制生效
            useCache = cacheEnabled ? cacheValue : true;
        } else {
            useCache = cacheEnabled ? cacheValue : false;
            connection.setParams(params);
        }
        try {
            switch (mode) {
                case 2:
                    onBytesResponse(useCache ? connection.fetchBytes(url) : connection.postMultipart(url));
                    break;
                default:
                    onStringResponse(useCache ? connection.fetchText(url) : connection.postMultipartText(url));
                    break;
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    /**
     * Subclasses may return a writer that appends extra multipart fields. It is handed to
     * HttpConnection only on the doRequest path.
     */
    public HttpConnection.Callback createCallback() {
        return null;
    }

    /**
     * 非UI线程输出
     */
    protected boolean onStringResponse(String raw) throws UnsupportedEncodingException, JSONException {
        return false;
    }

    protected boolean onBytesResponse(byte[] bytes) {
        return false;
    }

    // 非UI线程输出
    protected void onError(Exception e) {

    }

    /**
     * 请求结束或被取消时调用
     */
    protected void onFinished() {

    }

    /**
     * Called on the worker thread after the optional sleep and before the cancel check.
     */
    protected abstract Map<String, String> buildParams();

    class CallbackHandler extends Handler {

        public CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // connection is nulled here, so a later cancel() no longer reaches HttpConnection.
            if (msg.what == 0) {
                if (listener != null) {
                    listener.onResult2(taskId);
                    listener = null;
                }
                connection = null;
                onFinished();
            }
        }

    }
}
