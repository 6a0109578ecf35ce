// Stand-in for com.quanoria.uv.stream.support.FileMediaStream of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.stream.support;

import java.io.File;

/**
 * Base of media streams read from a file.
 */
public abstract class FileMediaStream {

    protected final File file;

    protected FileMediaStream(final File file) {
        this.file = file;
    }

    public void release() {
    }
}
