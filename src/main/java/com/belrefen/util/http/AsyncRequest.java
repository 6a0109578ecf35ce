/*
 * Runs one multipart POST off the UI thread and reports a short code back through AsyncTask's
 * UI-thread callback. doInBackground waits about half a second, asks the subclass for a body,
 * sends it with HttpUtil.postMultipartBody and passes the reply text to parseResponse. The code
 * becomes taskId only when parseResponse returns true; otherwise it stays 0. buildFormField and
 * buildFilePart frame body pieces with BOUNDARY, which HttpUtil also names in the Content-Type
 * header.
 */
package com.belrefen.util.http;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;

/**
 * 异步multipart请求任务
 */
public abstract class AsyncRequest extends AsyncTask<Void, Void, Void> {

    /**
     * The subclass must set this to a non-empty value before start(). Otherwise no request is sent
     * and the listener receives 0.
     */
    protected String url;
    // 回调结果
    private short resultCode;
    private ResultCallback listener;
    private short taskId;

    /**
     * 使用方法
     * 1、确定url
     * 2、buildRequestBody()构建请求body
     * 3、parseResponse()解析服务端返回结果
     */

    public AsyncRequest(ResultCallback listener, short taskId) {
        this.listener = listener;
        this.taskId = taskId;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        // Reset first, so every early exit reports 0 instead of the task id: no url, an empty
        // body, a thrown exception, or parseResponse returning false.
        resultCode = 0;
        try {
            Thread.sleep(512);
        } catch (Exception e) {
        }
        if (url != null && url.length() != 0) {
            byte[] bodyBytes = buildRequestBody();
            if (bodyBytes != null && bodyBytes.length != 0) {
                try {
                    String result = HttpUtil.postMultipartBody(url, bodyBytes);
                    // postMultipartBody returns null on a non-2xx status or an error. With the
                    // default parseResponse, which returns true, even that null reply yields
                    // taskId.
                    if (parseResponse(result)) {
                        resultCode = taskId;
                    }
                } catch (Exception e) {
                    // Only exceptions thrown by parseResponse reach this point, such as a
                    // JSONException, because postMultipartBody swallows its own. This runs on the
                    // background thread, and resultCode stays 0.
                    onError(e);
                }
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        if (listener != null) {
            listener.onResult2(resultCode);
        }
        // Cleared so the listener is called at most once and is not held after the task ends.
        listener = null;
    }

    public final void start() {
        // An AsyncTask instance can be executed only once, so start() cannot be reused on the same
        // task.
        this.execute(new Void[]{(Void) null});
    }

    protected boolean parseResponse(String result) throws JSONException {
        return true;
    }

    /**
     * Return null or an empty array to skip the network call entirely.
     */
    protected abstract byte[] buildRequestBody();

    /**
     * After this, onPostExecute skips the callback, but the request still runs to completion.
     */
    public final void detachListener() {
        listener = null;
    }

    public static final String BOUNDARY = "-----------------GDE7HU56IOR5IO";
    public static final String PREFIX = "--";
    public static final String LINE_END = "\r\n";

    /**
     * Each call emits one part followed by the closing delimiter --BOUNDARY--, so the output is a
     * complete one-field body. Text is encoded with the platform default charset. The result is
     * null only if the write throws.
     */
    protected final byte[] buildFormField(String key, String value) {
        StringBuilder builder = new StringBuilder();
        builder.append(PREFIX).append(BOUNDARY).append(LINE_END);
        builder.append("Content-Disposition: form-data;name=\"")
                .append(key).append("\"").append(LINE_END).append(LINE_END);
        builder.append(value);
        builder.append(LINE_END);
        builder.append(PREFIX).append(BOUNDARY).append(PREFIX).append(LINE_END);

        byte[] results = null;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            output.write(builder.toString().getBytes());
            results = output.toByteArray();
        } catch (Exception e) {
        }
        return results;
    }

    /**
     * Uses the same framing as buildFormField, plus a filename and an octet-stream type. Raw bytes
     * sit between the header and the closing delimiter. A null bytes array throws inside the try
     * and returns null.
     */
    protected final byte[] buildFilePart(String key, byte[] bytes, String fileName) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        StringBuilder builder = new StringBuilder();
        builder.append(PREFIX).append(BOUNDARY).append(LINE_END);
        builder.append("Content-Disposition: form-data;name=\"")
                .append(key).append("\";filename=\"")
                .append(fileName).append("\"").append(LINE_END);
        builder.append("Content-Type: application/octet-stream").append(LINE_END);
        builder.append(LINE_END);

        byte[] result = null;
        try {
            output.write(builder.toString().getBytes());
            output.write(bytes);

            builder = new StringBuilder();
            builder.append(LINE_END);
            builder.append(PREFIX).append(BOUNDARY).append(PREFIX).append(LINE_END);
            output.write(builder.toString().getBytes());

            result = output.toByteArray();
        } catch (Exception e) {
        }
        return result;
    }

    // 非UI线程调用
    protected void onError(Exception e) {
    }

}
