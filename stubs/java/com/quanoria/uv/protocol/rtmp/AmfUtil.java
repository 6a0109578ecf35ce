// Stand-in for com.quanoria.uv.protocol.rtmp.AmfUtil of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.protocol.rtmp;

import com.quanoria.uv.protocol.message.NotifyEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for the values of NotifyEvent.
 */
public final class AmfUtil {

    public static final Object[] EMPTY_ARRAY = new Object[0];

    private AmfUtil() {
    }

    /**
     * @return the map itself, the first map of an array, or an empty map.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> toMap(final Object value) {
        if (value instanceof Map) {
            return (Map<String, Object>) value;
        }
        if (value instanceof Object[]) {
            for (final Object o : (Object[]) value) {
                if (o instanceof Map) {
                    return (Map<String, Object>) o;
                }
            }
        }
        return new LinkedHashMap<String, Object>();
    }

    /**
     * @return info object of a status or data message: the args if a map, else the header.
     */
    public static Map<String, Object> toDataMap(final NotifyEvent event) {
        return toMap(event.args instanceof Map || !(event.header instanceof Map) ? event.args : event.header);
    }

    public static Object[] toArgs(final Object args) {
        if (args == null) {
            return EMPTY_ARRAY;
        }
        return args instanceof Object[] ? (Object[]) args : new Object[]{args};
    }

    public static Object[] join(final Object header, final Object args) {
        final Object[] rest = toArgs(args);
        if (header == null) {
            return rest;
        }
        final Object[] all = new Object[rest.length + 1];
        all[0] = header;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }
}
