// Stand-in for com.quanoria.uv.client.NetStream of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client;

import com.quanoria.uv.client.netconnection.EmptyListener;
import com.quanoria.uv.client.netconnection.RtmpNetStream;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stream of a NetConnection. It is created on the server at construction; the requests made on it
 * are sent in order, once the server has answered createStream.
 */
public class NetStream extends RtmpNetStream {

    private final NetConnection connection;
    private final ExecutorService queue;
    private volatile Object client = null;
    private volatile IVideo video = null;

    public NetStream(final NetConnection connection) {
        this.connection = connection;
        this.queue = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                final Thread t = new Thread(r, "rtmp-stream");
                t.setDaemon(true);
                return t;
            }
        });
        connection.rtmp.createStream(connection, this, new StreamListener());
        this.queue.execute(new Runnable() {
            @Override
            public void run() {
                // wait up to 30 s for the createStream answer
                final long start = System.currentTimeMillis();
                while (NetStream.this.getHandle() == null && System.currentTimeMillis() - start < 30000) {
                    try {
                        Thread.sleep(10);
                    }
                    catch (final InterruptedException e) {
                        return;
                    }
                }
            }
        });
    }

    private void enqueue(final Runnable task) {
        if (!this.queue.isShutdown()) {
            this.queue.execute(task);
        }
    }

    @Override
    public Object client() {
        return this.client;
    }

    public void client(final Object client) {
        this.client = client;
    }

    public void receiveAudio(final boolean receive) {
        this.enqueue(new Runnable() {
            @Override
            public void run() {
                NetStream.this.connection.rtmp.receiveAudio(NetStream.this, receive);
            }
        });
    }

    public void receiveVideo(final boolean receive) {
        this.enqueue(new Runnable() {
            @Override
            public void run() {
                NetStream.this.connection.rtmp.receiveVideo(NetStream.this, receive);
            }
        });
    }

    /**
     * Plays a stream into the given sink; args: name[, start s[, length s]].
     */
    public void play(final IVideo video, final Object... args) {
        this.video = video;
        this.enqueue(new Runnable() {
            @Override
            public void run() {
                NetStream.this.connection.rtmp.play(NetStream.this, video, args);
            }
        });
    }

    @Override
    public void close() {
        this.enqueue(new Runnable() {
            @Override
            public void run() {
                NetStream.this.connection.rtmp.closeStream(NetStream.this);
            }
        });
        this.queue.shutdown();
    }

    /**
     * Passes the stream's data messages to the sink.
     */
    private final class StreamListener extends EmptyListener {

        @Override
        public void onMetaData(final Map<String, Object> info) {
            final IVideo v = NetStream.this.video;
            if (v != null) {
                v.onMetaData(info);
            }
        }

        @Override
        public void onCuePoint(final Map<String, Object> info) {
            final IVideo v = NetStream.this.video;
            if (v != null) {
                v.onCuePoint(info);
            }
        }

        @Override
        public void onMessage(final String method, final Map<String, Object> info) {
            final IVideo v = NetStream.this.video;
            if (v != null) {
                v.onSetDataFrame(method, info);
            }
        }
    }
}
