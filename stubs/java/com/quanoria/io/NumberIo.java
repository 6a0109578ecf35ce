// Stand-in for com.quanoria.io.NumberIo of the bundled RTMP client library (not in the first commit).
package com.quanoria.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Big-endian unsigned integers.
 */
public final class NumberIo {

    private NumberIo() {
    }

    private static int readByte(final InputStream is) throws IOException {
        final int b = is.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    public static int readUInt24(final InputStream is) throws IOException {
        return (readByte(is) << 16) | (readByte(is) << 8) | readByte(is);
    }

    public static int readUInt32(final InputStream is) throws IOException {
        return (readByte(is) << 24) | (readByte(is) << 16) | (readByte(is) << 8) | readByte(is);
    }

    public static void writeUInt24(final OutputStream os, final int value) throws IOException {
        os.write(value >>> 16);
        os.write(value >>> 8);
        os.write(value);
    }

    public static void writeUInt32(final OutputStream os, final int value) throws IOException {
        os.write(value >>> 24);
        os.write(value >>> 16);
        os.write(value >>> 8);
        os.write(value);
    }
}
