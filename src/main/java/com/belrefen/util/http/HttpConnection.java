/*
 * Wraps HttpURLConnection for one request at a time. fetchBytes sends a GET with params appended
 * as a query string. postMultipart sends params as multipart fields under a fresh random boundary.
 * The Text variants decode the reply with charset. The connection and output stream are kept in
 * fields so that cancel(), called from another thread, can disconnect and stop the read and write
 * loops through the volatile flag. Only an HTTP 200 reply yields bytes; other codes give null, or
 * an empty string from the Text variants.
 */
package com.belrefen.util.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class HttpConnection {

    // 连接超时时间
    private int connectTimeout = 10000;
    // 读取超时时间
    private int readTimeout = 10000;
    // 编码
    private String charset = "UTF-8";
    // UA
    private String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) "
            + "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2490.80 Safari/537.36";
    // 取消
    private volatile boolean cancelled = false;
    // 响应码
    private int responseCode;

    // connection & stream
    private HttpURLConnection connection;
    /**
     * Set only inside postMultipart. writeField writes here, so it works only while that call is
     * running, for example from Callback.onWrite.
     */
    private OutputStream output;

    // request params
    private Callback callback;
    /**
     * Kept across calls until replaced. Null means no query string and no fields.
     */
    private Map<String, String> params;
    /**
     * Regenerated for each postMultipart. The header, every writeField part and the closing line
     * must all use this same value.
     */
    private String boundary;

    /**
     * 请求参数
     * GET时拼接到url，POST时作为表单字段
     */
    public final HttpConnection setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public final HttpConnection setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The flag is set before disconnecting so the loops see it. A request in flight may then fail
     * with an IOException. Each fetch or post resets the flag when it starts, so a cancel issued
     * before a call has no effect on that call.
     */
    public final void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public final String fetchText(String url) throws IOException {
        byte[] bytes = fetchBytes(url);
        // A non-200 reply gives an empty string, not null.
        return bytes == null ? "" : new String(bytes, charset);
    }

    public final byte[] fetchBytes(String url) throws IOException {
        // Reset so that a cancel from an earlier request does not stop this one.
        cancelled = false;

        byte[] resultBytes = null;
        String params = appendQuery(url, this.params);
        URL realUrl = new URL(params);
        connection = (HttpURLConnection) realUrl.openConnection();
        connection.setRequestMethod("GET");
        connection.setDefaultUseCaches(true);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestProperty("Content-type", "text/html");
        connection.setRequestProperty("Accept-Charset", charset);
        connection.setRequestProperty("Charset", charset);
        connection.setRequestProperty("User-Agent", userAgent);

        connection.connect();
        responseCode = connection.getResponseCode();

        // Only 200 is read. Any other code leaves the result null, and the code itself stays in
        // responseCode.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            InputStream input = connection.getInputStream();
            resultBytes = readStream(input);
            input.close();
        }
        // Only drops references. The connection is never disconnected here; only cancel()
        // disconnects.
        closeConnection();
        return resultBytes;
    }

    public final String postMultipartText(String url) throws IOException {
        byte[] bytes = postMultipart(url);
        return bytes == null ? "" : new String(bytes, charset);
    }

    public final byte[] postMultipart(String url) throws IOException {
        cancelled = false;

        byte[] resultBytes = null;
        // A new random UUID for each request; it goes into the header and into every part written
        // below.
        boundary = UUID.randomUUID().toString();
        URL realUrl = new URL(url);
        connection = (HttpURLConnection) realUrl.openConnection();
        connection.setRequestMethod("POST");
        connection.setDefaultUseCaches(false);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setDoOutput(true);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Accept-Charset", charset);
        connection.setRequestProperty("Charset", charset);
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        output = connection.getOutputStream();
        if (params != null) {
            // Empty names are skipped. The loop stops early once cancelled, but the closing
            // boundary is still written.
            for (Iterator<String> it = params.keySet().iterator(); !cancelled && it.hasNext(); ) {
                String name = it.next();
                if (!TextUtils.isEmpty(name)) {
                    writeField(name, params.get(name));
                }
            }
        }
        if (!cancelled) {
            if (callback != null) {
                // Runs on the calling thread after the param fields. It may call writeField to add
                // more parts before the closing boundary.
                callback.onWrite();
            }
        }
        // Each part opens with a CRLF, so this leading CRLF ends the last value, as in
        // "...value\r\n--uuid--\r\n".
        output.write(("\r\n--" + boundary + "--\r\n").getBytes());
        output.flush();
        output.close();

        // Blocks until the server answers, after the body stream has been closed.
        responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            InputStream input = connection.getInputStream();
            resultBytes = readStream(input);
            input.close();
        }
        closeConnection();
        return resultBytes;
    }

    /**
     * A null or empty value is sent as an empty field. The text is encoded with the platform
     * default charset.
     */
    public final void writeField(String name, String value) throws IOException {
        if (TextUtils.isEmpty(value))
            value = "";
        StringBuilder builder = new StringBuilder();
        builder.append("\r\n");
        builder.append("--").append(boundary).append("\r\n");
        builder.append("Content-Disposition: form-data;name=\"")
                .append(name).append("\"").append("\r\n");
        builder.append("\r\n");
        builder.append(value);
        output.write(builder.toString().getBytes());
    }

    /**
     * On the POST path, output is normally already closed. A second close runs inside the try, and
     * any error from it is ignored.
     */
    private void closeConnection() {
        if (output != null) {
            try {
                output.flush();
                output.close();
            } catch (Exception e) {
            }
            output = null;
        }
        if (connection != null) {
            connection = null;
        }
    }

    /**
     * Stops at end of stream or on cancel. A cancelled read returns the bytes gathered so far, not
     * null.
     */
    private byte[] readStream(InputStream input) throws IOException {
        byte[] result = null;
        if (input != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len = 0;
            while (!cancelled && (len = input.read(buffer, 0, buffer.length)) > 0) {
                output.write(buffer, 0, len);
            }
            result = output.toByteArray();
            output.close();
        }
        return result;
    }

    /**
     * 给url添加参数
     */
    private String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        // An empty url gets no separator, so the result is the bare query string.
        StringBuffer buffer = new StringBuffer(url);
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?"))
                buffer.append("&");
            else
                buffer.append("?");
        }
        buffer.append(buildQuery(params));
        return buffer.toString();
    }

    /**
     * 将字段参数拼接
     */
    private String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        // Values are trimmed and then URL-encoded; names are not encoded. For example, {a:" x y ",
        // b:null} gives "a=x+y&b=", and the trailing & is removed.
        if (params == null)
            return "";
        StringBuffer result = new StringBuffer();
        for (Iterator<String> it = params.keySet().iterator(); it.hasNext(); ) {
            String name = it.next();
            if (!TextUtils.isEmpty(name)) {
                String value = params.get(name);
                if (value == null)
                    value = "";
                else
                    value = URLEncoder.encode(value.trim(), charset);
                result.append(name).append("=").append(value).append("&");
            }
        }
        String query = result.toString();
        if (query.endsWith("&")) {
            query = query.substring(0, query.length() - 1);
        }
        return query;
    }

    /**
     * Invoked at most once per postMultipart, after the param fields, and only if the request was
     * not cancelled by then.
     */
    public interface Callback {
        void onWrite();
    }
}
