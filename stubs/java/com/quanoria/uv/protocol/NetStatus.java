// Stand-in for com.quanoria.uv.protocol.NetStatus of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.protocol;

import com.quanoria.uv.ObjectEncoding;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds status info objects and the connect command object.
 */
public final class NetStatus {

    private NetStatus() {
    }

    private static Map<String, Object> info(final String level, final String code, final String description) {
        final Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("level", level);
        map.put("code", code);
        map.put("description", description);
        return map;
    }

    public static Map<String, Object> status(final String code, final String description) {
        return info("status", code, description);
    }

    public static Map<String, Object> error(final String code, final String description) {
        return info("error", code, description);
    }

    public static Object connectParameters(final String app, final Boolean fpad, final String pageUrl, final String swfUrl,
                                           final String tcUrl, final String flashVer, final Integer videoCodecs,
                                           final Integer audioCodecs, final Integer videoFunction, final Integer capabilities,
                                           final ObjectEncoding objectEncoding) {
        final Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("app", app);
        map.put("flashVer", flashVer);
        map.put("swfUrl", swfUrl);
        map.put("tcUrl", tcUrl);
        map.put("fpad", fpad);
        map.put("capabilities", capabilities);
        map.put("audioCodecs", audioCodecs);
        map.put("videoCodecs", videoCodecs);
        map.put("videoFunction", videoFunction);
        map.put("pageUrl", pageUrl);
        map.put("objectEncoding", objectEncoding == ObjectEncoding.AMF3 ? 3 : 0);
        return map;
    }
}
