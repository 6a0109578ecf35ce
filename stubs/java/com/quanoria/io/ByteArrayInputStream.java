// Stand-in for com.quanoria.io.ByteArrayInputStream of the bundled RTMP client library (not in the first commit).
package com.quanoria.io;

/**
 * Input stream over a ByteArray slice.
 */
public final class ByteArrayInputStream extends java.io.ByteArrayInputStream {

    public ByteArrayInputStream(final ByteArray array) {
        super(array.array, array.offset, array.length);
    }
}
