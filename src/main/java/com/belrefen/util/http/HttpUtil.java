package com.belrefen.util.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {

    // basic config
    public static final DefaultHttpClient newClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        // 请求在30s内连接到服务器,并且在30s内收到服务器的响应
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);

        return client;
    }

    public static final byte[] postForm(String url, Map<String, String> extra) {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        // A null extra throws here, outside the try block.
        for (Iterator<String> it = extra.keySet().iterator(); it.hasNext(); ) {
            String name = it.next();
            form.add(new BasicNameValuePair(name, extra.get(name)));
        }
        byte[] result = null;
        try {
            DefaultHttpClient client = newClient();
            HttpPost post = new HttpPost(url);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(form, "utf-8");
            post.setEntity(entity);
            HttpResponse resp = client.execute(post);
            if (isSuccess(resp)) {
                result = EntityUtils.toByteArray(resp.getEntity());
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static final String postMultipartBody(String url, byte[] body) {
        String result = null;
        try {
            ByteArrayEntity entity = new ByteArrayEntity(body);
            // The body must be built with the AsyncRequest.BOUNDARY delimiter so it matches this
            // header.
            entity.setContentType("multipart/form-data; boundary=" + AsyncRequest.BOUNDARY);

            HttpPost post = new HttpPost(url);
            post.setEntity(entity);
            DefaultHttpClient client = newClient();
            HttpResponse resp = client.execute(post);
            if (isSuccess(resp)) {
                result = EntityUtils.toString(resp.getEntity());
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static final String postFormText(String url, Map<String, String> extra) {
        byte[] bytes = postForm(url, extra);
        String result = null;
        if (bytes != null) {
            try {
                result = new String(bytes, 0, bytes.length, "utf-8");
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static final byte[] getBytesWithCookies(String url, List<Cookie> cookies) {
        HttpGet get = buildGet(url, null);
        if (cookies != null && cookies.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < cookies.size(); i++) {
                builder.append(cookies.get(i).getName());
                builder.append('=');
                builder.append(cookies.get(i).getValue());
                // For example, cookies a=1 and b=2 produce the header "a=1;b=2;".
                builder.append(';');
            }
            get.addHeader("cookie", builder.toString());
        }
        byte[] result = null;
        DefaultHttpClient client = newClient();
        try {
            HttpResponse resp = client.execute(get);
            if (isSuccess(resp)) {
                result = EntityUtils.toByteArray(resp.getEntity());
                if (cookies != null) {
                    List<Cookie> newCookies = client.getCookieStore().getCookies();
                    if (newCookies != null && newCookies.size() > 0) {
                        // Cookies set by the response are appended to the caller's list, so
                        // repeated calls can add duplicates.
                        cookies.addAll(newCookies);
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static final long getContentLength(String url) {
        HttpHead head = new HttpHead(url);
        DefaultHttpClient client = newClient();
        try {
            HttpResponse resp = client.execute(head);
            if (isSuccess(resp)) {
                Header[] headers = resp.getAllHeaders();
                for (int i = 0; i < headers.length; i++) {
                    // Header names are matched ignoring case, as HTTP defines them; 0 is returned
                    // when it is missing or when any error occurs.
                    if (headers[i].getName().equalsIgnoreCase("Content-Length")) {
                        long length = Long.parseLong(headers[i].getValue());
                        return length;
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0l;
    }

    public static final String getTextWithCookies(String url, List<Cookie> cookies) {
        byte[] bytes = getBytesWithCookies(url, cookies);
        String result = null;
        if (bytes != null) {
            try {
                result = new String(bytes, 0, bytes.length, "utf-8");
            } catch (Exception e) {
            }
        }
        return result;
    }

    private static final HttpGet buildGet(String url, HashMap<String, String> extra) {
        HttpGet get = new HttpGet(url);
        if (extra != null) {
            for (Iterator<String> it = extra.keySet().iterator(); it.hasNext(); ) {
                String name = it.next();
                get.addHeader(name, extra.get(name));
            }
        }
        return get;
    }

    public static final boolean isSuccess(HttpResponse resp) {
        if (resp != null) {
            int sc = resp.getStatusLine().getStatusCode();
            // 206 Partial Content also counts as success.
            if (sc == 200 || sc == 206)
                return true;
        }
        return false;
    }
}
