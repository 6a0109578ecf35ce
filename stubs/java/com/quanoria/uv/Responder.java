// Stand-in for com.quanoria.uv.Responder of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv;

import java.util.Map;

/**
 * Receives the answer of a remote call: _result value or _error info.
 */
public interface Responder {

    void onResult(Object result);

    void onStatus(Map<String, Object> info);
}
