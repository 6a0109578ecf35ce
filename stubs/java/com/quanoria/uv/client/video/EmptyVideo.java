// Stand-in for com.quanoria.uv.client.video.EmptyVideo of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client.video;

/**
 * Sink that drops everything.
 */
public final class EmptyVideo extends AbstractVideo {
}
