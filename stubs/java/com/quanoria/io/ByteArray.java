// Stand-in for com.quanoria.io.ByteArray of the bundled RTMP client library (not in the first commit).
package com.quanoria.io;

/**
 * A slice of a byte array.
 */
public final class ByteArray {

    public final byte[] array;
    public final int offset;
    public final int length;

    public ByteArray(final int length) {
        this(new byte[length], 0, length);
    }

    public ByteArray(final byte[] array, final int offset, final int length) {
        this.array = array;
        this.offset = offset;
        this.length = length;
    }
}
