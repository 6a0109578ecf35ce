// Stand-in for com.quanoria.uv.amf.AmfDecoder of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.amf;

import com.quanoria.uv.amf.support.AmfContext;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * AMF0 reader: objects and ECMA arrays as LinkedHashMap, strict arrays as ArrayList, whole numbers
 * as Integer or Long, other numbers as Double, null and undefined as null.
 */
public final class AmfDecoder {

    private AmfDecoder() {
    }

    public static Object decode(final InputStream is, final AmfContext context, final IObjectCreator creator) throws IOException {
        final DataInputStream in = is instanceof DataInputStream ? (DataInputStream) is : new DataInputStream(is);
        final int type = in.readUnsignedByte();

        switch (type) {
            case 0:
                return number(in.readDouble());
            case 1:
                return in.readUnsignedByte() != 0;
            case 2:
                return readString(in, in.readUnsignedShort());
            case 3:
                return readProperties(in, context, creator, new LinkedHashMap<String, Object>());
            case 5:
            case 6:
                return null;
            case 7:
                return context.references.get(in.readUnsignedShort());
            case 8:
                in.readInt();
                return readProperties(in, context, creator, new LinkedHashMap<String, Object>());
            case 10: {
                final int count = in.readInt();
                final List<Object> list = new ArrayList<Object>(count);
                context.references.add(list);
                for (int i = 0; i < count; i++) {
                    list.add(decode(in, context, creator));
                }
                return list;
            }
            case 11: {
                final double time = in.readDouble();
                in.readShort();
                return new Date((long) time);
            }
            case 12:
            case 15:
                return readString(in, in.readInt());
            case 16: {
                final String className = readString(in, in.readUnsignedShort());
                final Map<String, Object> properties = readProperties(in, context, creator, new LinkedHashMap<String, Object>());
                return creator == null ? properties : creator.newInstance(className, properties);
            }
            default:
                throw new IOException("Unsupported AMF0 type " + type);
        }
    }

    private static Object number(final double d) {
        if (d == Math.rint(d) && !Double.isInfinite(d)) {
            if (d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                return (int) d;
            }
            if (d >= Long.MIN_VALUE && d <= Long.MAX_VALUE) {
                return (long) d;
            }
        }
        return d;
    }

    private static String readString(final DataInputStream in, final int length) throws IOException {
        final byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, "UTF-8");
    }

    private static Map<String, Object> readProperties(final DataInputStream in, final AmfContext context, final IObjectCreator creator, final Map<String, Object> map) throws IOException {
        context.references.add(map);
        while (true) {
            final String key = readString(in, in.readUnsignedShort());
            if (key.length() == 0) {
                // object end marker 9 follows an empty key
                in.readUnsignedByte();
                return map;
            }
            map.put(key, decode(in, context, creator));
        }
    }
}
