// Stand-in for com.quanoria.uv.amf.IObjectCreator of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.amf;

import java.util.Map;

/**
 * Turns an AMF typed object (class name and properties) into a Java object while decoding.
 */
public interface IObjectCreator {

    Object newInstance(String className, Map<String, Object> properties);
}
