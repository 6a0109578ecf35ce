// Stand-in for com.quanoria.uv.core.amf.AmfSerializer of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.core.amf;

import com.quanoria.uv.amf.AmfDecoder;
import com.quanoria.uv.amf.AmfEncoder;
import com.quanoria.uv.amf.IObjectCreator;
import com.quanoria.uv.amf.support.AmfContext;
import com.quanoria.uv.protocol.message.NotifyEvent;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes and reads a NotifyEvent as AMF0 data (FLV script tag / RTMP data message body): the method
 * name, then the header if any, then the args.
 */
public final class AmfSerializer {

    private AmfSerializer() {
    }

    public static void tabLabels(final OutputStream os, final NotifyEvent event, final AmfContext context, final IObjectCreator creator) throws IOException {
        final DataOutputStream out = new DataOutputStream(os);
        AmfEncoder.encodeString(out, event.method);
        if (event.header != null) {
            AmfEncoder.encode(out, event.header, context, creator);
        }
        if (event.args instanceof Object[]) {
            for (final Object o : (Object[]) event.args) {
                AmfEncoder.encode(out, o, context, creator);
            }
        }
        else if (event.args != null) {
            AmfEncoder.encode(out, event.args, context, creator);
        }
        out.flush();
    }

    /**
     * Reads values until the stream has no more bytes; the first is the name, the second the
     * header, the rest the args.
     */
    public static Object decode(final InputStream is, final AmfContext context, final IObjectCreator creator) throws IOException {
        final String method = String.valueOf(AmfDecoder.decode(is, context, creator));
        final Object header = is.available() > 0 ? AmfDecoder.decode(is, context, creator) : null;
        final List<Object> rest = new ArrayList<Object>(2);
        while (is.available() > 0) {
            rest.add(AmfDecoder.decode(is, context, creator));
        }
        return new NotifyEvent(method, header, rest.isEmpty() ? null : rest.size() == 1 ? rest.get(0) : rest.toArray());
    }
}
