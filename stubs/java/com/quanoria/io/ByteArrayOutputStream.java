// Stand-in for com.quanoria.io.ByteArrayOutputStream of the bundled RTMP client library (not in the first commit).
package com.quanoria.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream into a fixed array; writing past its end throws an IOException.
 */
public final class ByteArrayOutputStream extends OutputStream {

    private final byte[] array;
    private int written = 0;

    public ByteArrayOutputStream(final byte[] array) {
        this.array = array;
    }

    @Override
    public void write(final int b) throws IOException {
        if (this.written >= this.array.length) {
            throw new IOException("Buffer is full");
        }
        this.array[this.written++] = (byte) b;
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        if (this.written + len > this.array.length) {
            throw new IOException("Buffer is full");
        }
        System.arraycopy(b, off, this.array, this.written, len);
        this.written += len;
    }

    public int getWritten() {
        return this.written;
    }
}
