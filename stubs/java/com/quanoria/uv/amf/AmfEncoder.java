// Stand-in for com.quanoria.uv.amf.AmfEncoder of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.amf;

import com.quanoria.uv.amf.support.AmfContext;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * AMF0 writer: Number as number, Boolean, String, Map as object, List/array as strict array, Date,
 * null; other objects as their string.
 */
public final class AmfEncoder {

    private AmfEncoder() {
    }

    /**
     * Writes a string value with its type marker (2, or 12 for long strings).
     */
    public static void encodeString(final DataOutputStream out, final String value) throws IOException {
        final byte[] bytes = value.getBytes("UTF-8");
        if (bytes.length > 65535) {
            out.writeByte(12);
            out.writeInt(bytes.length);
        }
        else {
            out.writeByte(2);
            out.writeShort(bytes.length);
        }
        out.write(bytes);
    }

    private static void writeKey(final DataOutputStream out, final String key) throws IOException {
        final byte[] bytes = key.getBytes("UTF-8");
        out.writeShort(bytes.length);
        out.write(bytes);
    }

    public static void encode(final DataOutputStream out, final Object value, final AmfContext context, final IObjectCreator creator) throws IOException {
        if (value == null) {
            out.writeByte(5);
        }
        else if (value instanceof Number) {
            out.writeByte(0);
            out.writeDouble(((Number) value).doubleValue());
        }
        else if (value instanceof Boolean) {
            out.writeByte(1);
            out.writeByte(((Boolean) value) ? 1 : 0);
        }
        else if (value instanceof Map) {
            out.writeByte(3);
            for (final Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                writeKey(out, String.valueOf(e.getKey()));
                encode(out, e.getValue(), context, creator);
            }
            out.writeShort(0);
            out.writeByte(9);
        }
        else if (value instanceof Collection) {
            out.writeByte(10);
            out.writeInt(((Collection<?>) value).size());
            for (final Object o : (Collection<?>) value) {
                encode(out, o, context, creator);
            }
        }
        else if (value instanceof Object[]) {
            final Object[] array = (Object[]) value;
            out.writeByte(10);
            out.writeInt(array.length);
            for (final Object o : array) {
                encode(out, o, context, creator);
            }
        }
        else if (value instanceof Date) {
            out.writeByte(11);
            out.writeDouble(((Date) value).getTime());
            out.writeShort(0);
        }
        else {
            encodeString(out, value.toString());
        }
    }
}
