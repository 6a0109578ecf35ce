// Stand-in for com.quanoria.uv.ObjectEncoding of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv;

public enum ObjectEncoding {
    AMF0,
    AMF3
}
