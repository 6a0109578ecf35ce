// Stand-in for com.quanoria.uv.amf.support.AmfContext of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.amf.support;

import java.util.ArrayList;
import java.util.List;

/**
 * AMF0 reference table of one message.
 */
public final class AmfContext {

    public final List<Object> references = new ArrayList<Object>();
}
