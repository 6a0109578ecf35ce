// Stand-in for com.quanoria.uv.client.NetConnection of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client;

import com.quanoria.logger.ILogger;
import com.quanoria.uv.ObjectEncoding;
import com.quanoria.uv.Responder;
import com.quanoria.uv.client.netconnection.EmptyListener;
import com.quanoria.uv.client.netconnection.RtmpNetConnection;
import com.quanoria.uv.invoker.support.MethodInvoker;
import com.quanoria.uv.protocol.NetStatus;
import com.quanoria.uv.protocol.RtmpConnection;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Client connection to an RTMP application ("rtmp://host[:port]/app[/instance]"). Events and the
 * server's calls on client() arrive in order on one dispatcher thread.
 */
public class NetConnection implements INetConnection {

    private final Map<String, Object> configuration = new HashMap<String, Object>();
    private final List<IListener> listeners = new CopyOnWriteArrayList<IListener>();
    final RtmpNetConnection rtmp = new RtmpNetConnection();
    private final ExecutorService dispatcher;
    private volatile Object client = null;

    public NetConnection() {
        this.configuration.put("methodInvoker", new MethodInvoker());
        this.configuration.put("streamBufSize", 524288);
        this.configuration.put("windowAcknowledgementSize", 131072);
        this.configuration.put("rcvBufSize", 0);
        this.configuration.put("sndBufSize", 0);
        this.configuration.put("handshakeTimeout", 15000);
        this.configuration.put("inactivityTimeout", 0);
        this.configuration.put("maxRtmpPacketSize", 16 * 1024 * 1024);
        this.configuration.put("enableMediaStreamAbsoluteTimestamp", false);
        this.configuration.put("setFirstMediaFrameRtimeToZero", false);
        this.configuration.put("objectCreator", null);
        this.configuration.put("fpad", false);
        this.configuration.put("pageUrl", null);
        this.configuration.put("swfUrl", null);
        this.configuration.put("flashVer", "WIN 11,1,102,55");
        this.configuration.put("videoCodecs", 252);
        this.configuration.put("audioCodecs", 3575);
        this.configuration.put("videoFunction", 1);
        this.configuration.put("capabilities", 239);

        this.dispatcher = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                final Thread t = new Thread(r, "rtmp-dispatcher");
                t.setDaemon(true);
                return t;
            }
        });
        this.rtmp.setDispatcher(this.dispatcher);
        this.rtmp.setLogger(new ILogger() {
            @Override
            public void log(final int level, final String message, final Exception cause, final Object... args) {
                if (level >= 2) {
                    System.err.println("RTMP " + message + " " + Arrays.toString(args) + (cause == null ? "" : " : " + cause));
                }
            }
        });
    }

    @Override
    public Map<String, Object> configuration() {
        return this.configuration;
    }

    @Override
    public ObjectEncoding objectEncoding() {
        return ObjectEncoding.AMF0;
    }

    @Override
    public Object client() {
        return this.client;
    }

    public void client(final Object client) {
        this.client = client;
    }

    public void addEventListener(final IListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Starts connecting; the outcome arrives as NetConnection.Connect.Success / Failed / Closed.
     */
    public void connect(final String uri, final Object... args) {
        this.dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final URI u = URI.create(uri);
                    final String path = u.getPath() == null ? "" : u.getPath();
                    final RtmpConnection data = new RtmpConnection(u.getHost(), u.getPort() > 0 ? u.getPort() : 1935);

                    NetConnection.this.rtmp.connect(NetConnection.this, data, uri, path.startsWith("/") ? path.substring(1) : path, new StatusForwarder(), args);
                }
                catch (final Exception e) {
                    NetConnection.this.fireNetStatus(NetStatus.error("NetConnection.Connect.Failed", String.valueOf(e.getMessage())));
                }
            }
        });
    }

    public boolean connected() {
        return this.rtmp.getState() == 3;
    }

    public void call(final String method, final Responder responder, final Object... args) {
        this.rtmp.call(method, responder, args);
    }

    /**
     * Closes streams, shared objects and the connection, after the requests already made.
     */
    public void close() {
        if (!this.dispatcher.isShutdown()) {
            this.dispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    if (NetConnection.this.rtmp.getState() != 0) {
                        NetConnection.this.rtmp.close(null);
                    }
                }
            });
            this.dispatcher.shutdown();
        }
    }

    void fireNetStatus(final Map<String, Object> info) {
        for (final IListener l : this.listeners) {
            l.onNetStatus(this, info);
        }
    }

    /**
     * Passes the connection's events to the listeners.
     */
    private final class StatusForwarder extends EmptyListener {

        @Override
        public void onNetStatus(final Map<String, Object> info) {
            NetConnection.this.fireNetStatus(info);
        }

        @Override
        public void onIOError(final String message) {
            for (final IListener l : NetConnection.this.listeners) {
                l.onIOError(NetConnection.this, message);
            }
        }
    }
}
