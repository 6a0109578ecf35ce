package com.quanoria.uv.client.netconnection;

import com.quanoria.logger.ILogger;
import com.quanoria.uv.ObjectEncoding;
import com.quanoria.uv.ProtocolLayerInfo;
import com.quanoria.uv.Responder;
import com.quanoria.uv.amf.IObjectCreator;
import com.quanoria.uv.client.INetConnection;
import com.quanoria.uv.client.INetStream;
import com.quanoria.uv.client.ISharedObject;
import com.quanoria.uv.client.IVideo;
import com.quanoria.uv.client.video.EmptyVideo;
import com.quanoria.uv.invoker.IMethodInvoker;
import com.quanoria.uv.protocol.NetStatus;
import com.quanoria.uv.protocol.ProtocolBase;
import com.quanoria.uv.protocol.RtmpConnection;
import com.quanoria.uv.protocol.RtmpProtocol;
import com.quanoria.uv.protocol.event.ProtocolEventSource;
import com.quanoria.uv.protocol.message.NotifyEvent;
import com.quanoria.uv.protocol.message.SharedObjectMessage;
import com.quanoria.uv.protocol.message.UserControlMessage;
import com.quanoria.uv.protocol.rtmp.AmfUtil;
import com.quanoria.uv.protocol.rtmp.EmptyProtocol;
import com.quanoria.uv.protocol.rtmp.InvocationRegistry;
import com.quanoria.uv.protocol.rtmp.PendingInvocation;
import com.quanoria.uv.protocol.rtmp.ProtocolConfig;
import com.quanoria.uv.stream.MediaData;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client side of an RTMP connection; it owns the protocol, the stream and shared object lists and
 * the pending invocation registry, all of them created in connect and cleared in disconnect.
 */
public final class RtmpNetConnection extends BaseNetConnection implements
            NetConnectionApi {

    private static final RtmpProtocol emptyProtocol    = new EmptyProtocol();
    /**
     * Returned by findStream when no stream matches an id, so incoming media or data for an
     * unknown stream goes to empty sinks and is not dropped with a null pointer error.
     */
    private static final StreamHandle emptyStream      = new StreamHandle(0, 0, new EmptyNetStream(), new EmptyListener(), new EmptyVideo());
    /**
     * Returned by findSharedObject on a miss, so that callers can dispatch, read data or close
     * without a null check.
     */
    private static final SharedObjectManager emptySharedObject = new SharedObjectManager("test", false, new EmptyListener(), null);

    private final ProtocolEventHandler protocolListener = new ProtocolEventHandler();
    private ExecutorService dispatcher                 = null;
    ILogger logger                                     = null;
    RtmpProtocol protocol                              = null;
    InvocationRegistry invocationRegistry              = null;
    private AtomicInteger streamIdCounter              = null;
    private List<StreamHandle> streams                 = null;
    private List<SharedObjectManager> sharedObjects    = null;
    private ProtocolLayerInfo protocolLayerInfo        = null;
    private INetConnection connection                  = null;
    NetConnectionApi.Listener client2                             = null;
    IMethodInvoker methodInvoker                       = null;
    /**
     * Size in bytes of the play buffer allocated on the first play; connect overwrites it from
     * "streamBufSize", and zero or below means none is allocated.
     */
    private int streamBufferSize                       = 524288;
    /**
     * Sent to the server once the connect succeeds; connect overwrites it from
     * "windowAcknowledgementSize".
     */
    private int windowAckSize                          = 131072;
    private byte[] playBuffer                          = null;

    /**
     * Creates net connection.
     */
    public RtmpNetConnection() {
        super("none", false);
    }

    /**
     * Creates protocol.
     *
     * @param config config map.
     * @param listener protocol event listener.
     * @return protocol.
     */
    private RtmpProtocol createProtocol(final Map<String, Object> config, final ProtocolBase.EventListener listener) {
        // Every value is unboxed or cast from the config map, so a missing Integer key throws a
        // NullPointerException and a value of the wrong type throws a ClassCastException.
        final ProtocolConfig config2 = new ProtocolConfig((Integer) config.get("rcvBufSize"), (Integer) config.get("sndBufSize"));

        config2.setHandshakeTimeout((Integer) config.get("handshakeTimeout"));
        config2.setInactivityTimeout((Integer) config.get("inactivityTimeout"));
        config2.setMaxRtmpPacketSize((Integer) config.get("maxRtmpPacketSize"));
        config2.setEnableMediaStreamAbsoluteTimestamp((Boolean) config.get("enableMediaStreamAbsoluteTimestamp"));
        config2.setFirstMediaFrameRtimeToZero((Boolean) config.get("setFirstMediaFrameRtimeToZero"));
        config2.setObjectCreator((IObjectCreator) config.get("objectCreator"));
        config2.setEventListener(listener);

        // The returned protocol is the ProtocolConfig itself, and the handler for user control
        // event 26 relies on that when it casts protocol back to ProtocolConfig.
        return config2;
    }

    /**
     * Finds shared object.
     *
     * @param name shared object name; may be <code>null</code>.
     * @return {@link SharedObjectManager} instance.
     */
    private final SharedObjectManager findSharedObject(final String name) {
        // A null name skips both the search and the log and goes straight to the empty manager.
        if (name != null) {
            for (final SharedObjectManager i : this.sharedObjects) {
                if (name.equals(i.getName())) {
                    return i;
                }
            }

            logger.log(2, "Failed to retrieve SharedObject manager for", null, name);
        }

        return emptySharedObject;
    }

    /**
     * Finds stream by stream id.
     *
     * @param streamId stream id.
     * @param logFail if true log error in case of failure.
     * @param context log context.
     * @return stream or <code>emptyStream</code>.
     */
    final StreamHandle findStream(final int streamId, final boolean logFail, final Object context) {
        StreamHandle streamHandle = null;
        for (final StreamHandle i : this.streams) {
            if (i.streamId == streamId) {
                streamHandle = i;
                break;
            }
        }

        if (streamHandle == null) {
            if (logFail) {
                logger.log(1, "Failed to retrieve stream for", null, streamId, context);
            }

            streamHandle = emptyStream;
        }

        return streamHandle;
    }

    /**
     * Drops the first argument: returns the second one if there are two,
     * otherwise a new array of all but the first.
     *
     * @param args method arguments to be sliced.
     * @return second argument or new array.
     */
    private static Object sliceArguments(final Object[] args) {
        final Object arg;

        if (args.length == 2) {
            arg = args[1];
        }
        else {
            final Object[] args2 = new Object[args.length - 1];

            for (int i = 0; i < args2.length; i++) {
                args2[i] = args[i + 1];
            }

            arg = args2;
        }

        return arg;
    }

    /**
     * Sends invocation using the connection's object encoding.
     *
     * @param invocationId invocation identifier.
     * @param chunkStreamId chunk stream identifier.
     * @param streamId stream identifier.
     * @param command command.
     * @param header invocation header; may be <code>null</code>.
     * @param args arguments.
     * @param responder method result responder; may be <code>null</code>.
     */
    private void sendInvoke(final int invocationId, final int chunkStreamId, final int streamId, final String command, final Object header, final Object args, final Responder responder) {
        this.sendInvoke(invocationId, chunkStreamId, streamId, command, header, args, responder, this.connection.objectEncoding());
    }

    /**
     * Sends invocation using given encoding.
     *
     * @param invocationId invocation identifier.
     * @param chunkStreamId chunk stream identifier.
     * @param streamId stream identifier.
     * @param command command.
     * @param header invocation header; may be <code>null</code>.
     * @param args arguments.
     * @param responder method result responder; may be <code>null</code>.
     * @param objectEncoding object encoding.
     */
    private void sendInvoke(final int invocationId, final int chunkStreamId, final int streamId, final String command, final Object header, final Object args, final Responder responder, final ObjectEncoding objectEncoding) {
        try {
            final NotifyEvent notifyEvent = new NotifyEvent(invocationId, command, header, args);

            // Registration happens only after a successful send, so a failed send leaves no
            // pending entry to match a later _result.
            this.protocol.sendInvoke(chunkStreamId, streamId, notifyEvent, objectEncoding);

            if (responder != null) {
                this.invocationRegistry.register(new PendingInvocation(notifyEvent, responder));
            }
        }
        catch (final IOException e) {
            // An I/O failure is reported asynchronously and then leads to the connection being
            // closed by IOErrorTask.
            this.reportIOError(client2, "Failed to invoke '" + command + "' with " + header + "," + args + "!", e);
        }
    }

    /**
     * Sends notification with no invocation id.
     *
     * @param chunkStreamId chunk stream identifier.
     * @param streamId stream identifier.
     * @param command command.
     * @param header invocation header; may be <code>null</code>.
     * @param args arguments.
     */
    private void sendNotify(final int chunkStreamId, final int streamId, final String command, final Object header, final Object args) {
        try {
            final NotifyEvent notifyEvent = new NotifyEvent(command, header, args);

            this.protocol.sendNotify(chunkStreamId, streamId, notifyEvent, this.connection.objectEncoding());
        }
        catch (final IOException e) {
            this.reportIOError(client2, "Failed to notify '" + command + "' with " + header + "," + args + "!", e);
        }
    }

    /**
     * Sends invocation with a new invocation id.
     *
     * @param chunkStreamId chunk stream identifier.
     * @param streamId stream identifier.
     * @param command command.
     * @param header invocation header; may be <code>null</code>.
     * @param args arguments.
     * @param responder method result responder; may be <code>null</code>.
     */
    private void sendInvokeWithTransaction(final int chunkStreamId, final int streamId, final String command, final Object header, final Object args, final Responder responder) {
        this.sendInvoke(this.invocationRegistry.nextId(), chunkStreamId, streamId, command, header, args, responder);
    }

    /**
     * Sends invocation with a new invocation id using given encoding.
     *
     * @param chunkStreamId chunk stream identifier.
     * @param streamId stream identifier.
     * @param command command.
     * @param header invocation header; may be <code>null</code>.
     * @param args arguments.
     * @param responder method result responder; may be <code>null</code>.
     * @param objectEncoding object encoding.
     */
    private void sendInvokeWithTransactionEncoded(final int chunkStreamId, final int streamId, final String command, final Object header, final Object args, final Responder responder, final ObjectEncoding objectEncoding) {
        this.sendInvoke(this.invocationRegistry.nextId(), chunkStreamId, streamId, command, header, args, responder, objectEncoding);
    }

    /**
     * Posts remote invocation to the dispatcher.
     *
     * @param streamId message stream identifier.
     * @param client client object.
     * @param notifyEvent NotifyEvent object.
     */
    private void postInvoke(final int streamId,
                            final Object client,
                            final NotifyEvent notifyEvent) {
        this.postTask("onInvoke", new InvokeTask(this, streamId, notifyEvent, client));
    }

    /**
     * Sends user control message.
     *
     * @param userControlMessage UserControlMessage object.
     */
    private void sendUserControl(final UserControlMessage userControlMessage) {
        try {
            this.protocol.sendUserControlMessage(userControlMessage);
        }
        catch (final IOException e) {
            this.reportIOError(client2, "Failed to send UserControlMessage", e);
        }
    }

    /**
     * Dispatches shared object message.
     *
     * @param sharedObjectMessage SharedObjectMessage.
     */
    private void dispatchSharedObjectMessage(final SharedObjectMessage sharedObjectMessage) {
        this.findSharedObject(sharedObjectMessage.name).dispatch(sharedObjectMessage);
    }

    /**
     * Closes and removes shared object manager.
     *
     * @param sharedObjectManager shared object manager.
     */
    private void closeSharedObjectManager(final SharedObjectManager sharedObjectManager) {
        sharedObjectManager.close();
        this.sharedObjects.remove(sharedObjectManager);
    }

    /**
     * Reports I/O error.
     *
     * @param listener net status listener.
     * @param message message.
     * @param e exception.
     */
    private void reportIOError(final NetConnectionApi.Listener listener, final String message, final Exception e) {
        this.logger.log(0, message, e);

        this.postTask("onIOError", new IOErrorTask(this, listener, message, e));
    }

    /**
     * Posts net status.
     *
     * @param listener net status listener; not used.
     * @param netStatus NetStatus
     * @param close close flag.
     */
    void postNetStatus(final NetConnectionApi.Listener listener, final Map<String, Object> netStatus, final boolean close) {
        this.postTask("onNetStatus", new NetStatusTask(this, close, netStatus));
    }

    /**
     * Invokes method on NetStream.
     *
     * @param streamHandle NetStream.
     * @param method method.
     * @param header arguments; may be <code>null</code>.
     */
    private void invokeOnStream(final StreamHandle streamHandle, final String method, final Object header) {
        // Invocation id 0 marks a call that expects no reply, and no responder is registered for
        // it.
        this.sendInvoke(0, streamHandle.channelId, streamHandle.streamId, method, null, header, null);
    }

    /**
     * Posts a task using dispatcher.
     *
     * @param taskName task name.
     * @param task task to be executed.
     */
    private void postTask(final String taskName, final Runnable task) {
        if (this.dispatcher != null) {
            // Tasks are dropped without notice once disconnect has set dispatcher to null, so late
            // events arriving after close are ignored.
            this.dispatcher.execute(new SafeTaskRunner(this, task, taskName));
        }
    }

    /**
     * Scales argument if it is a <code>Number</code>.
     *
     * @param args arguments.
     * @param index index to scale.
     * @param scale scale factor.
     */
    private static void scaleArguments(final Object[] args, final int index, final int scale) {
        // Only the argument at the given index is changed, and only if it is numeric; an Integer
        // stays an Integer, while any other Number becomes a Double.
        if (args.length > index) {
            if (args[index] instanceof Integer) {
                args[index] = ((Integer) args[index]).intValue() * scale;
            }
            else if (args[index] instanceof Number) {
                args[index] = ((Number) args[index]).doubleValue() * scale;
            }
        }
    }

    /**
     * Sends SharedObject message.
     *
     * @param sharedObjectMessage SharedObjectMessage.
     * @param listener listener to report errors to.
     * @return <code>true</code> if sent.
     */
    boolean sendSharedObjectMessage(final SharedObjectMessage sharedObjectMessage, final NetConnectionApi.Listener listener) {
        try {
            this.protocol.sendSharedObjectMessage(sharedObjectMessage, this.connection.objectEncoding());
            return true;
        }
        catch (final Exception e) {
            this.reportIOError(listener, "Failed to send SharedObject message: " + sharedObjectMessage, e);
        }

        return false;
    }

    /**
     * Wraps object into array if it is not an array already; otherwise copies it and scales arguments.
     *
     * @param args object.
     */
    private static Object[] wrapArguments(final Object args) {
        final Object[] args2;

        if (!(args instanceof Object[])) {
            args2 = new Object[]{args};
        }
        else {
            // The array is copied so that scaling does not change the caller's varargs array.
            final Object[] args3 = (Object[]) args;
            args2 = new Object[args3.length];

            for (int i = 0; i < args2.length; i++) {
                args2[i] = args3[i];
            }

            // The play arguments at positions 1 and 2 are scaled by 1000, for example start 5
            // becomes 5000 and len 2.5 becomes 2500.0; a single non-array argument is not scaled.
            scaleArguments(args2, 1, 1000);
            scaleArguments(args2, 2, 1000);
        }

        return args2;
    }

    /**
     * Disconnects if not closed.
     *
     * @param data event data.
     */
    private synchronized void disconnect(final Map<String, Object> data) {
        // State 5 means closed; this guard makes repeated disconnect calls, such as one from close
        // and one from a queued NetStatusTask, do nothing.
        if (this.getState() != 5) {
            // The listener is captured before client2 is cleared below, so the final status can
            // still reach it.
            final NetConnectionApi.Listener netStatus = this.client2;

            this.setState(5);

            if (this.invocationRegistry != null) {
                this.invocationRegistry.clear();
            }

            if (this.sharedObjects != null) {
                this.sharedObjects.clear();
            }

            if (this.streams != null) {
                this.streams.clear();
            }

            if (this.protocol != emptyProtocol) {
                // The layer info is kept so that getProtocolLayerInfo can still answer after the
                // protocol is replaced with emptyProtocol.
                this.protocolLayerInfo = this.protocol.getProtocolLayerInfo();

                // The listener is detached before close so that the protocol's own close callbacks
                // do not post further events to this connection.
                this.protocol.setListener((RtmpProtocol.Listener) null);
                this.protocol.close();
            }

            this.dispatcher = null;
            this.connection = null;
            this.client2 = null;
            this.protocol = emptyProtocol;

            if (netStatus != null) {
                // A null data map is reported as a plain Connect.Closed status.
                netStatus.onNetStatus(data != null ? data : NetStatus.status("NetConnection.Connect.Closed", "NetConnection.Connect.Closed"));
            }
        }
    }

    /**
     * Finds SharedObjectManager bean of given SharedObject
     *
     * @param sharedObject SharedObject.
     * @return {@link SharedObjectManager} object.
     */
    private final SharedObjectManager sharedObjectManagerFor(final ISharedObject sharedObject) {
        // A null shared object resolves to the empty manager, with nothing logged.
        return this.findSharedObject(sharedObject == null ? null : sharedObject.getName());
    }

    /**
     * Throws an exception if any of the beans has not been set.
     */
    private final void checkBeans() {
        if (this.dispatcher == null) {
            throw new IllegalArgumentException("Dispatcher bean is null!");
        }

        if (this.logger == null) {
            throw new IllegalArgumentException("Logger bean is null!");
        }

        if (this.methodInvoker == null) {
            throw new IllegalArgumentException("Method Invoker bean is null!");
        }
    }

    /**
     * Finds stream for NetStream object, waiting for it if necessary.
     *
     * @param netStream NetStream object.
     * @return stream or <code>null</code> in case of timeout.
     */
    private StreamHandle awaitStream(final INetStream netStream) {
        StreamHandle streamHandle = this.getStream(netStream);

        if (streamHandle == null) {
            final long startTime = System.currentTimeMillis();

            // Polls every millisecond for up to 30 seconds while the createStream result is still
            // outstanding; it returns null if the handle never arrives.
            do {
                streamHandle = this.getStream(netStream);

                if (streamHandle != null) {
                    return streamHandle;
                }

                try {
                    Thread.sleep(1);
                }
                catch (Exception e) {
                    // ignore
                }

            } while ((System.currentTimeMillis() - startTime) <= (30 * 1000));

            streamHandle = null;
        }

        return streamHandle;
    }

    /**
     * Returns stream for given NetStream object.
     *
     * @param netStream NetStream object.
     * @return stream for given NetStream object; may be <code>null</code>.
     */
    private final StreamHandle getStream(final INetStream netStream) {
        // Every INetStream passed to this class must be an RtmpNetStream, otherwise the cast
        // throws a ClassCastException.
        return ((RtmpNetStream) netStream).getHandle();
    }

    /**
     * Returns the buffer length of the stream.
     *
     * @param netStream NetStream object.
     * @return buffer length.
     */
    @Override
    public int getBufferLength(final INetStream netStream) {
        final StreamHandle streamHandle = this.getStream(netStream);

        return streamHandle == null ? 0 : this.protocol.getBufferLength(streamHandle.streamId);
    }

    /**
     * Returns shared object data.
     *
     * @param sharedObject SharedObject.
     * @return properties map.
     */
    @Override
    public Map<String, Object> getSharedObjectData(final ISharedObject sharedObject) {
        return this.sharedObjectManagerFor(sharedObject).getData();
    }

    /**
     * Sets bandwidth.
     *
     * @param bandwidth bandwidth.
     */
    @Override
    public void setBandwidth(final int bandwidth) {
        this.protocol.setBandwidth(bandwidth);
    }

    /**
     * Sets logger bean to use.
     *
     * @param logger logger bean.
     */
    public void setLogger(final ILogger logger) {
        this.logger = logger;
    }

    /**
     * Invokes "connect" command.
     *
     * @param target net connection.
     * @param data connection to use.
     * @param tcUrl target URL.
     * @param app application.
     * @param listener net status event listener.
     * @param args arguments for command.
     */
    @Override
    public void connect(final INetConnection target, final RtmpConnection data, final String tcUrl, final String app, final NetConnectionApi.Listener listener, final Object... args) {
        // Beans are read and checked before any state is created, so a connect without a
        // dispatcher, logger or method invoker fails without touching the fields.
        this.methodInvoker = (IMethodInvoker) target.configuration().get("methodInvoker");
        this.streamBufferSize = (Integer) target.configuration().get("streamBufSize");
        this.windowAckSize = (Integer) target.configuration().get("windowAcknowledgementSize");

        this.checkBeans();

        // Fresh registries and lists are built on every connect; the lists are copy-on-write
        // because protocol callbacks iterate them while API calls add to or remove from them.
        this.invocationRegistry = new InvocationRegistry(8);

        this.streamIdCounter = new AtomicInteger(0);
        this.streams = new CopyOnWriteArrayList<StreamHandle>();
        this.sharedObjects = new CopyOnWriteArrayList<SharedObjectManager>();

        this.connection = target;
        this.client2 = listener;

        this.setState(0);

        // The acknowledgement handler is passed in at creation time, before the event listener is
        // attached below.
        this.protocol = this.createProtocol(target.configuration(), new RtmpNetConnection.AcknowledgementHandler());

        try {
            this.protocol.connect(data);
        }
        catch (final Exception e) {
            // If the transport fails to connect, state stays 0 and closing happens asynchronously
            // through the NetStatusTask close flag.
            this.postNetStatus(this.client2, NetStatus.error("NetConnection.Connect.Failed", e.getMessage()), true);

            return;
        }

        // The listener is attached only after the transport connect succeeds.
        this.protocol.setListener(this.protocolListener);

        // send invocation

        try {
            // State 1 is set before start and state 2 after the connect invoke is sent;
            // ConnectResponder later sets state 3 on success or state 5 on refusal.
            this.setState(1);

            this.protocol.start(true, target.configuration());

            this.sendInvokeWithTransactionEncoded(
                0, 0,
                "connect",
                NetStatus.connectParameters(
                    app,
                    (Boolean) target.configuration().get("fpad"),
                    (String) target.configuration().get("pageUrl"),
                    (String) target.configuration().get("swfUrl"),
                    tcUrl,
                    (String) target.configuration().get("flashVer"),
                    (Integer) target.configuration().get("videoCodecs"),
                    (Integer) target.configuration().get("audioCodecs"),
                    (Integer) target.configuration().get("videoFunction"),
                    (Integer) target.configuration().get("capabilities"),
                    target.objectEncoding()
                ),
                args == null ? AmfUtil.EMPTY_ARRAY : args,
                new ConnectResponder(),
                ObjectEncoding.AMF0
            );

            this.setState(2);
        }
        catch (final Exception e) {
            this.postNetStatus(this.client2, NetStatus.error("NetConnection.Connect.Failed", e.getMessage()), true);
        }
    }

    /**
     * Invokes "createStream" command.
     *
     * @param target net connection.
     * @param netStream RtmpNetStream object.
     * @param listener net status event listener.
     */
    @Override
    public void createStream(final INetConnection target, final INetStream netStream, final NetConnectionApi.Listener listener) {
        // The stream handle is attached to the RtmpNetStream only when the server's _result
        // arrives; play and publish wait for that through awaitStream.
        this.call("createStream", new StreamCreateResponder(netStream, listener));
    }

    /**
     * Connects SharedObject.
     *
     * @param target net connection.
     * @param sharedObject SharedObject
     * @param secure not used.
     * @param listener net status event listener.
     */
    @Override
    public void connectSharedObject(final INetConnection target, final ISharedObject sharedObject, final String secure, final NetConnectionApi.Listener listener) {
        // create shared object manager
        final SharedObjectManager sharedObjectManager = new SharedObjectManager(
            sharedObject, listener,
            new SharedObjectMessageListener(this, listener)
        );

        sharedObjectManager.setMethodInvoker(this.methodInvoker);
        // The manager is added to the list before it connects, so that server replies can find it
        // by name.
        this.sharedObjects.add(sharedObjectManager);

        // connect to shared object
        sharedObjectManager.connect();
    }

    /**
     * Sets position in stream.
     *
     * @param netStream NetStream object.
     * @param position new position.
     */
    @Override
    public void seek(final INetStream netStream, final double position) {
        final StreamHandle streamHandle = this.getStream(netStream);

        if ((streamHandle != null) && !streamHandle.publishing) {
            this.invokeOnStream(streamHandle, "seek", position);
        }
    }

    /**
     * Plays stream.
     *
     * @param netStream NetStream object.
     * @param video IVideo object.
     * @param args (optional) additional arguments.
     */
    @Override
    public void play(final INetStream netStream, final IVideo video, final Object... args) {
        final StreamHandle streamHandle = this.awaitStream(netStream);

        if (streamHandle != null) {
            streamHandle.publishing = false;
            streamHandle.video = video;

            // A single play buffer is allocated lazily on the first play and shared by all streams
            // through the protocol.
            if (this.playBuffer == null && this.streamBufferSize > 0) {
                this.protocol.setStreamBuffer(this.playBuffer = new byte[this.streamBufferSize]);
            }

            this.invokeOnStream(streamHandle, "play", wrapArguments(args));

            // User control event 3 tells the server the client's buffer length for this stream
            // right after the play request.
            this.sendUserControl(new UserControlMessage(
                                    3,
                                    streamHandle.streamId,
                                    streamHandle.getBufferLength()));
        }
    }

    /**
     * Sends audio data.
     *
     * @param netStream NetStream object.
     * @param audioData MediaData object.
     */
    @Override
    public void sendAudioData(final INetStream netStream, final MediaData audioData) {
        final StreamHandle streamHandle = this.getStream(netStream);

        if (streamHandle != null) {
            try {
                this.protocol.sendAudioData(streamHandle.channelId, streamHandle.streamId, audioData);
            }
            catch (final IOException e) {
                this.reportIOError(streamHandle.listener, "Failed to send AudioData", e);
            }
        }
    }

    /**
     * Publishes stream.
     *
     * @param netStream NetStream object.
     * @param name stream name.
     * @param type publishing type.
     */
    @Override
    public void publish(final INetStream netStream, final String name, final String type) {
        final StreamHandle streamHandle = this.awaitStream(netStream);

        if (streamHandle != null) {
            streamHandle.publishing = true;
            streamHandle.video = null;

            // A publishing stream reports a buffer length of 0 before it sends publish.
            this.sendUserControl(new UserControlMessage(3, streamHandle.streamId, 0));

            this.invokeOnStream(streamHandle, "publish", new Object[]{name, type});
        }
    }

    /**
     * Invokes method on a published stream.
     *
     * @param netStream NetStream object.
     * @param method method name.
     * @param args (optional) arguments to pass to method.
     */
    @Override
    public void invokeStreamMethod(final INetStream netStream, final String method, final Object... args) {
        final StreamHandle streamHandle = this.getStream(netStream);

        if ((streamHandle != null) && streamHandle.publishing) {
            final Object header;
            final Object context;

            // With 0 arguments nothing is sent as a payload; with 1 the argument becomes the
            // payload; with more, the first is the header and the rest go through sliceArguments.
            switch (args.length) {
                case 0:
                    header = null;
                    context = null;
                    break;
                case 1:
                    header = null;
                    context = args[0];
                    break;
                default:
                    header = args[0];
                    context = sliceArguments(args);
                    break;
            }

            this.sendNotify(streamHandle.channelId, streamHandle.streamId, method, header, context);
        }
    }

    /**
     * Sends request to receive audio data.
     *
     * @param netStream NetStream object.
     * @param bReceiveAudio true if audio is desired
     */
    @Override
    public void receiveAudio(final INetStream netStream, final boolean bReceiveAudio) {
        final StreamHandle streamHandle = this.getStream(netStream);

        if ((streamHandle != null) && !streamHandle.publishing) {
            this.invokeOnStream(streamHandle, "receiveAudio", bReceiveAudio);
        }
    }

    /**
     * Sets SharedObject property.
     *
     * @param sharedObject SharedObject.
     * @param name name.
     * @param value value.
     */
    @Override
    public void setSharedObjectProperty(final ISharedObject sharedObject, final String name, final Object value) {
        this.getSharedObjectData(sharedObject).put(name, value);
    }

    /**
     * Sends SharedObject event.
     *
     * @param sharedObject SharedObject.
     * @param event event.
     * @param arg arguments.
     */
    @Override
    public void sendSharedObjectEvent(final ISharedObject sharedObject, final String event, final Object... arg) {
        this.sharedObjectManagerFor(sharedObject).send(event, arg);
    }

    /**
     * Calls remote method.
     *
     * @param object method name.
     * @param responder result responder; may be <code>null</code>.
     * @param args method arguments.
     */
    @Override
    public void call(final String object, final Responder responder, final Object... args) {
        if (responder == null) {
            this.sendNotify(0, 0, object, null, args);
        }
        else {
            this.sendInvokeWithTransaction(0, 0, object, null, args, responder);
        }
    }

    /**
     * Closes shared objects, streams and the connection.
     *
     * @param data net status to report; may be <code>null</code>.
     */
    @Override
    public void close(final Map<String, Object> data) {
        // Shared objects and streams are closed before disconnect clears the lists; removing items
        // while iterating is allowed because the lists are copy-on-write.
        for (final SharedObjectManager i : this.sharedObjects) {
            this.closeSharedObjectManager(i);
        }

        for (final StreamHandle i : this.streams) {
            i.stream.close();
        }

        this.disconnect(data);
    }

    /**
     * Sets dispatcher bean to use.
     *
     * @param dispatcher dispatcher bean.
     */
    public void setDispatcher(final ExecutorService dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Returns the number of queued bytes of the stream.
     *
     * @param netStream NetStream object.
     * @return the number of bytes.
     */
    @Override
    public int getQueuedBytes(final INetStream netStream) {
        final StreamHandle streamHandle = this.getStream(netStream);

        return streamHandle == null ? 0 : this.protocol.getQueuedBytes(streamHandle.streamId);
    }

    /**
     * Returns SharedObject version.
     *
     * @param sharedObject SharedObject.
     * @return version.
     */
    @Override
    public int getSharedObjectVersion(final ISharedObject sharedObject) {
        return this.sharedObjectManagerFor(sharedObject).getVersion();
    }

    /**
     * Sends video data.
     *
     * @param netStream NetStream object.
     * @param videoData MediaData object.
     */
    @Override
    public void sendVideoData(final INetStream netStream, final MediaData videoData) {
        final StreamHandle streamHandle = this.getStream(netStream);

        if (streamHandle != null) {
            try {
                this.protocol.sendVideoData(streamHandle.channelId, streamHandle.streamId, videoData);
            }
            catch (final IOException e) {
                this.reportIOError(streamHandle.listener, "Failed to send VideoData", e);
            }
        }
    }

    /**
     * Sends request to receive video data.
     *
     * @param netStream NetStream object.
     * @param bReceiveVideo true if video is desired
     */
    @Override
    public void receiveVideo(final INetStream netStream, final boolean bReceiveVideo) {
        final StreamHandle streamHandle = this.getStream(netStream);

        if ((streamHandle != null) && !streamHandle.publishing) {
            this.invokeOnStream(streamHandle, "receiveVideo", bReceiveVideo);
        }
    }

    /**
     * Returns the number of pending bytes of the stream.
     *
     * @param netStream NetStream object.
     * @return bytes number.
     */
    @Override
    public int getPendingBytes(final INetStream netStream) {
        final StreamHandle streamHandle = this.getStream(netStream);

        return streamHandle == null ? 0 : this.protocol.getPendingBytes(streamHandle.streamId);
    }

    /**
     * Sends FLV data.
     *
     * @param netStream NetStream object.
     * @param data MediaData object.
     */
    @Override
    public void sendFlvData(final INetStream netStream, final MediaData data) {
        final StreamHandle streamHandle = this.getStream(netStream);

        if (streamHandle != null) {
            try {
                this.protocol.sendFlvData(streamHandle.channelId, streamHandle.streamId, data);
            }
            catch (final IOException e) {
                this.reportIOError(streamHandle.listener, "Failed to send FlvData", e);
            }
        }
    }

    /**
     * Closes SharedObject.
     *
     * @param sharedObject SharedObject.
     */
    @Override
    public void closeSharedObject(final ISharedObject sharedObject) {
        this.closeSharedObjectManager(this.sharedObjectManagerFor(sharedObject));
    }

    /**
     * Returns protocol layer details.
     *
     * @return {@link ProtocolLayerInfo} instance.
     */
    @Override
    public ProtocolLayerInfo getProtocolLayerInfo() {
        if (this.protocol == emptyProtocol) {
            return this.protocolLayerInfo;
        }

        // A fresh copy is made and cached on every call while connected.
        final ProtocolLayerInfo layerInfo = new ProtocolLayerInfo(this.protocol.getProtocolLayerInfo());

        this.protocolLayerInfo = layerInfo;

        return layerInfo;
    }

    /**
     * Pauses stream.
     *
     * @param netStream NetStream object.
     */
    @Override
    public void pauseStream(final INetStream netStream) {
        final StreamHandle streamHandle = this.getStream(netStream);

        if ((streamHandle != null) && !streamHandle.publishing) {
            // Requires a video, which play always sets; a pause sends the current play time so
            // that the server can resume from that point.
            this.invokeOnStream(streamHandle, "pause", new Object[]{true, streamHandle.video.time()});
        }
    }

    /**
     * Returns the protocol's transaction count.
     *
     * @return transaction number.
     */
    @Override
    public int getTransactionCount() {
        return this.protocol.getTransactionCount();
    }

    /**
     * Resumes stream.
     *
     * @param netStream NetStream object.
     */
    @Override
    public void resumeStream(final INetStream netStream) {
        final StreamHandle streamHandle = this.getStream(netStream);

        if ((streamHandle != null) && !streamHandle.publishing) {
            this.invokeOnStream(streamHandle, "pause", new Object[]{false, streamHandle.video.time()});
        }
    }

    /**
     * Closes stream.
     *
     * @param netStream RtmpNetStream object.
     */
    @Override
    public void closeStream(final INetStream netStream) {
        final StreamHandle streamHandle = this.getStream(netStream);

        // The contains check makes a second close of the same stream do nothing.
        if ((streamHandle != null) && this.streams.contains(streamHandle)) {
            this.sendNotify(streamHandle.channelId, streamHandle.streamId, "closeStream", null, null);

            this.streams.remove(streamHandle);

            if (streamHandle.publishing) {
                this.call("deleteStream", null, streamHandle.streamId);

                // A synthetic stop or unpublish status is sent only if the server has not already
                // reported it, so the listener sees it once.
                if (!"NetStream.Unpublish.Success".equals(streamHandle.status.get("code"))) {
                    streamHandle.listener.onNetStatus(NetStatus.status("NetStream.Unpublish.Success", "Stream is closed."));
                }
            }
            else if (!"NetStream.Play.Stop".equals(streamHandle.status.get("code"))) {
                streamHandle.listener.onNetStatus(NetStatus.status("NetStream.Play.Stop", "Stream is closed."));
            }
        }
    }

    /**
     * Acknowledgement listener.
     */
    private final class AcknowledgementHandler extends ProtocolBase.AcknowledgementListener {

        public AcknowledgementHandler() {
            super();
        }

        @Override
        public void acknowledge(final long bytes) {
            try {
                RtmpNetConnection.this.protocol.sendAcknowledgement(bytes);
            }
            catch (final IOException e) {
                RtmpNetConnection.this.reportIOError(RtmpNetConnection.this.client2, "Failed to send 'Acknowledgement' " + bytes + " event", e);
            }
        }
    }

    /**
     * Responder for 'createStream' action.
     */
    private final class StreamCreateResponder implements Responder {

        private final INetStream stream;
        private final NetConnectionApi.Listener client;

        public StreamCreateResponder(final INetStream stream, final NetConnectionApi.Listener listener) {
            this.stream    = stream;
            this.client    = listener;
        }

        @Override
        public void onResult(final Object result) {
            if (result instanceof Integer) {
                final int streamId = ((Integer) result).intValue();

                final StreamHandle streamHandle = new StreamHandle(
                    RtmpNetConnection.this.streamIdCounter.getAndIncrement(),
                    streamId, this.stream,
                    this.client
                );

                ((RtmpNetStream) this.stream).setHandle(streamHandle);

                RtmpNetConnection.this.streams.add(streamHandle);
            }
            else {
                // A non-Integer result leaves the stream without a handle, so play or publish on
                // it will block for the full 30 second wait.
                RtmpNetConnection.this.logger.log(3, "Invalid result for 'createStream' action : " + result, null);
            }
        }

        @Override
        public void onStatus(final Map<String, Object> info) {
            this.client.onNetStatus(info);
        }
    }

    /**
     * NetConnection.connect Responder.
     */
    private final class ConnectResponder implements Responder {

        public ConnectResponder() {
            super();
        }

        @Override
        public void onResult(final Object responseObject) {
            @SuppressWarnings("unchecked")
            final Map<String, Object> response = AmfUtil.toMap(responseObject);

            if ("NetConnection.Connect.Success".equals(response.get("code"))) {
                RtmpNetConnection.this.setState(3);

                // A failure to send the window size is only logged; the connection stays in state
                // 3.
                try { RtmpNetConnection.this.protocol.sendWindowAcknowledgementSize(RtmpNetConnection.this.windowAckSize); }
                catch (IOException e) { RtmpNetConnection.this.logger.log(2, "Failed to send 'WindowAcknowledgementSize' event", e, RtmpNetConnection.this.windowAckSize); }
            }
            else {
                RtmpNetConnection.this.setState(5);
            }

            // Requires client2 to be non-null, which holds until disconnect clears it.
            RtmpNetConnection.this.client2.onNetStatus(response);
        }

        @Override
        public void onStatus(final Map<String, Object> response) {
            RtmpNetConnection.this.client2.onNetStatus(response);
        }
    }

    /**
     * Method result callback.
     */
    final class MethodResultCallback implements IMethodInvoker.ICallback {

        private final NotifyEvent invocation;

        public MethodResultCallback(final NotifyEvent invocation) {
            this.invocation = invocation;
        }

        @Override
        public void onException(final Exception e) {
            RtmpNetConnection.this.logger.log(
                2,
                "Method invocation failure", e,
                this.invocation.method,
                Arrays.toString(
                    AmfUtil.join(
                        this.invocation.header,
                        this.invocation.args
                    )
                )
            );

            // Invocation id 0 marks a notify, so no _error or _result reply is sent back for it.
            if (this.invocation.invocationId != 0) {
                RtmpNetConnection.this.sendInvoke(
                    this.invocation.invocationId,
                    0, 0,
                    "_error",
                    null,
                    NetStatus.error("NetConnection.Call.Failed", "Not found"),
                    null
                );
            }
        }

        @Override
        public void onResult(final Object result) {
            if (this.invocation.invocationId != 0) {
                RtmpNetConnection.this.sendInvoke(
                    this.invocation.invocationId,
                    0, 0,
                    "_result",
                    null,
                    result,
                    null
                );
            }
        }
    }

    /**
     * Protocol event handler.
     */
    final class ProtocolEventHandler extends RtmpProtocol.EventListener {

        /**
         * Exposed so that AcknowledgementTask can reach the connection from the handler.
         */
        final RtmpNetConnection owner = RtmpNetConnection.this;

        public ProtocolEventHandler() {
            super();
        }

        @Override
        public void onConnected() {
            if (!RtmpNetConnection.this.sharedObjects.isEmpty()) {
                for (final SharedObjectManager i : RtmpNetConnection.this.sharedObjects) {
                    i.onConnected();
                }
            }
        }

        @Override
        public void onSetChunkSize(final int channelId, final int chunkSize) {
            RtmpNetConnection.this.logger.log(0, "onSetChunkSize", null, chunkSize);

            // 128 <= chunkSize <= 65536
            if ((chunkSize <= 65536) && (chunkSize >= 128)) {
                RtmpNetConnection.this.protocol.setChunkSize(chunkSize);
            }
            else {
                RtmpNetConnection.this.logger.log(2, "Invalid chunk size", null, chunkSize);
            }
        }

        @Override
        public void onUnknownMessage(final int channelId, final int messageType, final int streamId, final byte[] data, final Exception cause) {
            RtmpNetConnection.this.logger.log(3, "onUnknownMessage", cause, Arrays.toString(data));
        }

        @Override
        public void onInvoke(final int channelId, final int streamId, final NotifyEvent notifyEvent) {
            RtmpNetConnection.this.postInvoke(streamId, RtmpNetConnection.this.connection.client(), notifyEvent);
        }

        @Override
        public void onAudioData(final int channelId, final int streamId, final MediaData audioData) {
            // An unknown stream id falls back to emptyStream, whose EmptyVideo takes in the data.
            RtmpNetConnection.this.findStream(streamId, false, audioData).video.onAudioData(audioData);
        }

        @Override
        public void onAcknowledgement(final int channelId, final long bytes) {
            RtmpNetConnection.this.logger.log(0, "onAcknowledgement", null, bytes);

            if (RtmpNetConnection.this.client2 != null) {
                RtmpNetConnection.this.postTask("onAcknowledgement", new AcknowledgementTask(this, bytes));
            }
        }

        @Override
        public void onUserControlMessage(final int channelId, final UserControlMessage message) {
            switch (message.eventType) {
                case 0:
                    final int streamId = message.value;
                    // User control events 0, 1 and 4 carry a stream id in value; ids of 0 or below
                    // are ignored, and publishing streams are left untouched.
                    if (streamId > 0) {
                        final StreamHandle handle = RtmpNetConnection.this.findStream(streamId, false, message);

                        if (!handle.publishing) {
                            handle.video.clear();

                            // After event 0 the buffer length is sent again with event 3, in the
                            // same form play uses.
                            RtmpNetConnection.this.sendUserControl(new UserControlMessage(3, handle.streamId, handle.getBufferLength()));
                        }
                    }
                    break;
                case 1:
                    final int streamId2 = message.value;
                    if (streamId2 > 0) {
                        final StreamHandle streamHandle = RtmpNetConnection.this.findStream(streamId2, false, null);

                        if (!streamHandle.publishing) {
                            streamHandle.video.clearPlayBuffer();
                        }
                    }
                    break;
                case 4:
                    final int streamId3 = message.value;
                    if (streamId3 > 0) {
                        final StreamHandle streamHandle = RtmpNetConnection.this.findStream(streamId3, false, null);

                        if (!streamHandle.publishing) {
                            streamHandle.video.reset();
                        }
                    }
                    break;
                case 6:
                    // Event 6 is answered with event 7, echoing the same value.
                    final UserControlMessage pongMessage = new UserControlMessage(7, message.value);

                    RtmpNetConnection.this.sendUserControl(pongMessage);
                    break;
                case 26:
                    final UserControlMessage bufferMessage = new UserControlMessage(27, -1);

                    bufferMessage.payload = ((ProtocolConfig) RtmpNetConnection.this.protocol).getHandshake().swfVerification;

                    // The event 27 reply is sent only when the handshake produced a payload;
                    // otherwise event 26 gets no answer.
                    if (bufferMessage.payload != null) RtmpNetConnection.this.sendUserControl(bufferMessage);
                    break;
                default:
                    RtmpNetConnection.this.logger.log(0, "onUserControlMessage", null, message);
                    break;
            }
        }

        @Override
        public void onSharedObjectMessage(final int channelId, final SharedObjectMessage message) {
            RtmpNetConnection.this.dispatchSharedObjectMessage(message);
        }

        @Override
        public void onLog(final int channelId, final String message, final Exception cause) {
            // Only protocol log entries from channel ids below 3 are forwarded.
            if (channelId < 3) {
                RtmpNetConnection.this.logger.log(3, message, cause);
            }
        }

        @Override
        public void onEvent(final ProtocolEventSource.Event event) { }

        @Override
        public void onClose(final String reason) {
            RtmpNetConnection.this.postNetStatus(RtmpNetConnection.this.client2, NetStatus.status("NetConnection.Connect.Closed", reason), true);
        }

        @Override
        public void onIOError(final String message, final Exception cause) {
            RtmpNetConnection.this.reportIOError(RtmpNetConnection.this.client2, message, cause);
        }

        @Override
        public void onTrace(final String message, final Object... args) {
            RtmpNetConnection.this.logger.log(0, message, null, args);
        }

        @Override
        public void onSetPeerBandwidth(final int channelId, final int bandwidth) {
            RtmpNetConnection.this.logger.log(0, "onSetPeerBandwidth", null, bandwidth);

            if (RtmpNetConnection.this.client2 != null) {
                RtmpNetConnection.this.client2.onPeerBandwidth(bandwidth);
            }
        }

        @Override
        public void onNotify(final int channelId, final int streamId, final NotifyEvent notifyEvent) {
            if (streamId == 0) {
                RtmpNetConnection.this.postInvoke(streamId, RtmpNetConnection.this.connection.client(), notifyEvent);
                return;
            }

            final StreamHandle streamHandle = RtmpNetConnection.this.findStream(streamId, false, null);

            RtmpNetConnection.this.postInvoke(streamId, streamHandle.stream.client(), notifyEvent);
        }

        @Override
        public void onVideoData(final int channelId, final int streamId, final MediaData videoData) {
            RtmpNetConnection.this.findStream(streamId, false, videoData).video.onVideoData(videoData);
        }

        @Override
        public void onAmf3SharedObjectMessage(final int channelId, final SharedObjectMessage message) {
            RtmpNetConnection.this.dispatchSharedObjectMessage(message);
        }

        @Override
        public void onDisconnect(final String reason) {
            RtmpNetConnection.this.postNetStatus(RtmpNetConnection.this.client2, NetStatus.status("NetConnection.Connect.Closed", reason), true);
        }

        @Override
        public void onWindowAcknowledgementSize(final int channelId, final int windowSize) {
            RtmpNetConnection.this.logger.log(0, "onWindowAcknowledgementSize", null, windowSize);

            // The reader acknowledges every half window, but never less often than every 65536
            // bytes; for example a window of 2500000 gives 1250000, and a window of 100000 gives
            // 65536.
            RtmpNetConnection.this.protocol.getReader().setAcknowledgementWindow(Math.max(65536, windowSize / 2));

            if (RtmpNetConnection.this.client2 != null) {
                RtmpNetConnection.this.client2.onWindowAcknowledgementSize(windowSize);
            }
        }

        @Override
        public void onAmf3Invoke(final int channelId, final int streamId, final NotifyEvent notifyEvent) {
            RtmpNetConnection.this.postInvoke(streamId, RtmpNetConnection.this.connection.client(), notifyEvent);
        }

        @Override
        public void onFlvData(final int channelId, final int streamId, final MediaData videoData) {
            RtmpNetConnection.this.findStream(streamId, false, videoData).video.onFlvData(videoData);
        }

        @Override
        public void onAmf3Notify(final int channelId, final int streamId, final NotifyEvent notifyEvent) {
            // Stream 0 notifies go to the connection's client; all others go to the client of the
            // stream they belong to.
            if (streamId == 0) {
                RtmpNetConnection.this.postInvoke(streamId, RtmpNetConnection.this.connection.client(), notifyEvent);
            }
            else {
                final StreamHandle streamHandle = RtmpNetConnection.this.findStream(streamId, false, null);

                RtmpNetConnection.this.postInvoke(streamId, streamHandle.stream.client(), notifyEvent);
            }
        }
    }
}
