// Stand-in for com.quanoria.io.LimitedInputStream of the bundled RTMP client library (not in the first commit).
package com.quanoria.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads at most limit bytes of the underlying stream; available() tells the bytes left in the limit.
 */
public final class LimitedInputStream extends InputStream {

    private final InputStream in;
    private int left;

    public LimitedInputStream(final InputStream in, final int limit) {
        this.in = in;
        this.left = limit;
    }

    @Override
    public int read() throws IOException {
        if (this.left <= 0) {
            return -1;
        }
        final int b = this.in.read();
        if (b >= 0) {
            this.left--;
        }
        return b;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        if (this.left <= 0) {
            return -1;
        }
        final int n = this.in.read(b, off, Math.min(len, this.left));
        if (n > 0) {
            this.left -= n;
        }
        return n;
    }

    @Override
    public long skip(final long n) throws IOException {
        long done = 0;
        while (done < n && this.left > 0) {
            final long s = this.in.skip(Math.min(n - done, this.left));
            if (s <= 0) {
                if (this.in.read() < 0) {
                    break;
                }
                this.left--;
                done++;
            }
            else {
                this.left -= s;
                done += s;
            }
        }
        return done;
    }

    @Override
    public int available() {
        return this.left;
    }
}
