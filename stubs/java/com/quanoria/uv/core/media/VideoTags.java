// Stand-in for com.quanoria.uv.core.media.VideoTags of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.core.media;

/**
 * Fields of the first byte of an FLV video tag.
 */
public final class VideoTags {

    private VideoTags() {
    }

    public static int codecId(final int tag) {
        return tag & 0x0F;
    }

    public static int frameType(final int tag) {
        return (tag >> 4) & 0x0F;
    }
}
