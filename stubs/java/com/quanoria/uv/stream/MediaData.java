// Stand-in for com.quanoria.uv.stream.MediaData of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Body of an audio or video message / FLV tag, first byte being the FLV tag header byte.
 */
public abstract class MediaData {

    /** Time since the previous packet of the stream, ms. */
    public int rtime;

    /** Time of the packet, ms. */
    public long timestamp;

    /** Set when timestamp is the absolute time of the packet. */
    public boolean absoluteTimestamp;

    protected MediaData(final int rtime, final long timestamp) {
        this.rtime = rtime;
        this.timestamp = timestamp;
    }

    public abstract int size();

    public abstract void write(OutputStream os, int offset, int length) throws IOException;

    public abstract InputStream read() throws IOException;

    /**
     * @return first byte of the body, or -1 when empty.
     */
    public abstract int tag();

    public boolean hasAbsoluteTimestamp() {
        return this.absoluteTimestamp;
    }
}
