// Stand-in for com.quanoria.uv.stream.support.MediaDataByteArray of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.stream.support;

import com.quanoria.io.ByteArray;
import com.quanoria.io.ByteArrayInputStream;
import com.quanoria.uv.stream.MediaData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * MediaData held in a ByteArray.
 */
public final class MediaDataByteArray extends MediaData {

    public final ByteArray payload;

    public MediaDataByteArray(final int rtime, final long timestamp, final ByteArray payload) {
        super(rtime, timestamp);
        this.payload = payload;
    }

    @Override
    public int size() {
        return this.payload.length;
    }

    @Override
    public void write(final OutputStream os, final int offset, final int length) throws IOException {
        os.write(this.payload.array, this.payload.offset + offset, length);
    }

    @Override
    public InputStream read() {
        return new ByteArrayInputStream(this.payload);
    }

    @Override
    public int tag() {
        return this.payload.length > 0 ? this.payload.array[this.payload.offset] & 0xFF : -1;
    }
}
