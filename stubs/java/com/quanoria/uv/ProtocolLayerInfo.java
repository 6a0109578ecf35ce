// Stand-in for com.quanoria.uv.ProtocolLayerInfo of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv;

/**
 * Transport counters of a protocol.
 */
public final class ProtocolLayerInfo {

    public long bytesRead;
    public long bytesWritten;

    public ProtocolLayerInfo() {
    }

    public ProtocolLayerInfo(final ProtocolLayerInfo other) {
        this.bytesRead = other.bytesRead;
        this.bytesWritten = other.bytesWritten;
    }

    @Override
    public String toString() {
        return "ProtocolLayerInfo[" + this.bytesRead + ", " + this.bytesWritten + "]";
    }
}
