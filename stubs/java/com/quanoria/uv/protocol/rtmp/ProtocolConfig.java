// Stand-in for com.quanoria.uv.protocol.rtmp.ProtocolConfig of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.protocol.rtmp;

import com.quanoria.io.ByteArray;
import com.quanoria.uv.ObjectEncoding;
import com.quanoria.uv.ProtocolLayerInfo;
import com.quanoria.uv.amf.AmfDecoder;
import com.quanoria.uv.amf.AmfEncoder;
import com.quanoria.uv.amf.IObjectCreator;
import com.quanoria.uv.amf.support.AmfContext;
import com.quanoria.uv.core.amf.AmfSerializer;
import com.quanoria.uv.protocol.ProtocolBase;
import com.quanoria.uv.protocol.RtmpConnection;
import com.quanoria.uv.protocol.RtmpProtocol;
import com.quanoria.uv.protocol.message.NotifyEvent;
import com.quanoria.uv.protocol.message.SharedObjectMessage;
import com.quanoria.uv.protocol.message.UserControlMessage;
import com.quanoria.uv.stream.MediaData;
import com.quanoria.uv.stream.support.MediaDataByteArray;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client side RTMP over one TCP connection: simple handshake, a reader thread that assembles
 * chunks into messages and reports them to the listener, and synchronous writes of whole messages.
 */
public final class ProtocolConfig extends ProtocolBase implements RtmpProtocol, RtmpProtocol.Reader {

    /** Handshake result; swfVerification stays null as no SWF hash is configured. */
    public static final class Handshake {
        public byte[] swfVerification = null;
    }

    /** Header state of one inbound chunk stream. */
    private static final class ChunkStream {
        int type;
        int length;
        int streamId;
        long timestamp;
        long delta;
        boolean absolute;
        boolean extended;
        byte[] buffer;
        int position;
    }

    private static final int OUT_CHUNK_SIZE = 4096;

    private final int rcvBufSize;
    private final int sndBufSize;
    private int handshakeTimeout = 10000;
    private int inactivityTimeout = 0;
    private int maxRtmpPacketSize = 16 * 1024 * 1024;
    private boolean absoluteTimestamp = false;
    private boolean firstRtimeZero = false;
    private IObjectCreator objectCreator = null;
    private final Handshake handshake = new Handshake();

    private Socket socket = null;
    private DataInputStream in = null;
    private OutputStream out = null;
    private volatile Listener listener = null;
    private volatile boolean closed = false;
    private int inChunkSize = 128;
    private int outChunkSize = 128;
    private volatile int ackWindow = 0;
    private long lastAck = 0;
    private final ProtocolLayerInfo layerInfo = new ProtocolLayerInfo();
    private final AtomicInteger transactions = new AtomicInteger(0);
    private final Map<Integer, ChunkStream> chunkStreams = new HashMap<Integer, ChunkStream>();
    private final Set<Integer> startedStreams = new HashSet<Integer>();
    private byte[] streamBuffer = null;

    public ProtocolConfig(final int rcvBufSize, final int sndBufSize) {
        this.rcvBufSize = rcvBufSize;
        this.sndBufSize = sndBufSize;
    }

    public void setHandshakeTimeout(final int handshakeTimeout) {
        this.handshakeTimeout = handshakeTimeout;
    }

    public void setInactivityTimeout(final int inactivityTimeout) {
        this.inactivityTimeout = inactivityTimeout;
    }

    public void setMaxRtmpPacketSize(final int maxRtmpPacketSize) {
        this.maxRtmpPacketSize = maxRtmpPacketSize;
    }

    public void setEnableMediaStreamAbsoluteTimestamp(final boolean absoluteTimestamp) {
        this.absoluteTimestamp = absoluteTimestamp;
    }

    public void setFirstMediaFrameRtimeToZero(final boolean firstRtimeZero) {
        this.firstRtimeZero = firstRtimeZero;
    }

    public void setObjectCreator(final IObjectCreator objectCreator) {
        this.objectCreator = objectCreator;
    }

    public Handshake getHandshake() {
        return this.handshake;
    }

    // ---------------------------------------------------------------- connection

    @Override
    public void connect(final RtmpConnection connection) throws Exception {
        this.socket = new Socket();
        if (this.rcvBufSize > 0) {
            this.socket.setReceiveBufferSize(this.rcvBufSize);
        }
        if (this.sndBufSize > 0) {
            this.socket.setSendBufferSize(this.sndBufSize);
        }
        this.socket.setTcpNoDelay(true);
        this.socket.connect(new InetSocketAddress(connection.host, connection.port), this.handshakeTimeout);
        this.socket.setSoTimeout(this.handshakeTimeout);

        this.in = new DataInputStream(new CountingInputStream(new BufferedInputStream(this.socket.getInputStream())));
        this.out = new BufferedOutputStream(new CountingOutputStream(this.socket.getOutputStream()));

        // C0 + C1: version 3, time 0, zero, random bytes
        final byte[] c1 = new byte[1536];
        new Random().nextBytes(c1);
        for (int i = 0; i < 8; i++) {
            c1[i] = 0;
        }
        this.out.write(3);
        this.out.write(c1);
        this.out.flush();

        // S0 + S1, then C2 = echo of S1, then S2
        final int version = this.in.readUnsignedByte();
        if (version != 3) {
            throw new IOException("Unsupported RTMP version " + version);
        }
        final byte[] s1 = new byte[1536];
        this.in.readFully(s1);
        this.out.write(s1);
        this.out.flush();
        this.in.readFully(new byte[1536]);

        this.socket.setSoTimeout(this.inactivityTimeout);
    }

    @Override
    public void start(final boolean client, final Map<String, Object> configuration) throws Exception {
        // larger outbound chunks
        this.writeMessage(2, 1, 0, 0, int32(OUT_CHUNK_SIZE));
        this.outChunkSize = OUT_CHUNK_SIZE;

        final Listener l = this.listener;
        if (l != null) {
            l.onConnected();
        }

        final Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                ProtocolConfig.this.readLoop();
            }
        }, "rtmp-reader");
        reader.setDaemon(true);
        reader.start();
    }

    @Override
    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    @Override
    public void close() {
        this.closed = true;
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        }
        catch (final IOException e) {
            // ignored
        }
    }

    // ---------------------------------------------------------------- reading

    private final class CountingInputStream extends FilterInputStream {

        CountingInputStream(final InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            final int b = super.read();
            if (b >= 0) {
                ProtocolConfig.this.layerInfo.bytesRead++;
            }
            return b;
        }

        @Override
        public int read(final byte[] b, final int off, final int len) throws IOException {
            final int n = super.read(b, off, len);
            if (n > 0) {
                ProtocolConfig.this.layerInfo.bytesRead += n;
            }
            return n;
        }
    }

    private final class CountingOutputStream extends FilterOutputStream {

        CountingOutputStream(final OutputStream out) {
            super(out);
        }

        @Override
        public void write(final int b) throws IOException {
            this.out.write(b);
            ProtocolConfig.this.layerInfo.bytesWritten++;
        }

        @Override
        public void write(final byte[] b, final int off, final int len) throws IOException {
            this.out.write(b, off, len);
            ProtocolConfig.this.layerInfo.bytesWritten += len;
        }
    }

    private void readLoop() {
        try {
            while (!this.closed) {
                this.readChunk();

                final long read = this.layerInfo.bytesRead;
                if (this.ackWindow > 0 && read - this.lastAck >= this.ackWindow) {
                    this.lastAck = read;
                    if (this.eventListener instanceof AcknowledgementListener) {
                        ((AcknowledgementListener) this.eventListener).acknowledge(read);
                    }
                }
            }
        }
        catch (final Exception e) {
            final Listener l = this.listener;
            if (!this.closed && l != null) {
                if (e instanceof SocketTimeoutException) {
                    l.onClose("Inactivity timeout");
                }
                else if (e instanceof EOFException) {
                    l.onDisconnect("Connection closed by peer");
                }
                else {
                    l.onIOError("Failed to read RTMP message", e);
                }
            }
        }
        finally {
            this.close();
        }
    }

    private void readChunk() throws IOException {
        final int first = this.in.readUnsignedByte();
        final int fmt = first >> 6;
        int csid = first & 0x3F;
        if (csid == 0) {
            csid = 64 + this.in.readUnsignedByte();
        }
        else if (csid == 1) {
            csid = 64 + this.in.readUnsignedByte();
            csid += this.in.readUnsignedByte() << 8;
        }

        ChunkStream cs = this.chunkStreams.get(csid);
        if (cs == null) {
            cs = new ChunkStream();
            this.chunkStreams.put(csid, cs);
        }

        long time = 0;
        if (fmt <= 2) {
            time = readUInt24(this.in);
            if (fmt <= 1) {
                cs.length = readUInt24(this.in);
                cs.type = this.in.readUnsignedByte();
                if (fmt == 0) {
                    cs.streamId = Integer.reverseBytes(this.in.readInt());
                }
            }
            cs.extended = time == 0xFFFFFF;
            if (cs.extended) {
                time = this.in.readInt() & 0xFFFFFFFFL;
            }
        }
        else if (cs.extended) {
            this.in.readInt();
        }

        if (cs.buffer == null) {
            // first chunk of a message
            if (fmt == 0) {
                cs.timestamp = time;
                cs.delta = time;
                cs.absolute = true;
            }
            else {
                if (fmt != 3) {
                    cs.delta = time;
                }
                cs.timestamp += cs.delta;
                cs.absolute = false;
            }
            if (cs.length > this.maxRtmpPacketSize) {
                throw new IOException("RTMP message too large: " + cs.length);
            }
            cs.buffer = new byte[cs.length];
            cs.position = 0;
        }

        final int n = Math.min(this.inChunkSize, cs.length - cs.position);
        this.in.readFully(cs.buffer, cs.position, n);
        cs.position += n;

        if (cs.position >= cs.length) {
            final byte[] body = cs.buffer;
            cs.buffer = null;
            this.onMessage(csid, cs, body);
        }
    }

    private static int readUInt24(final DataInputStream in) throws IOException {
        return (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
    }

    private MediaData media(final ChunkStream cs, final byte[] body) {
        int rtime = (int) (cs.absolute ? cs.timestamp : cs.delta);
        if (this.firstRtimeZero && this.startedStreams.add(cs.streamId)) {
            rtime = 0;
        }
        final MediaData data = new MediaDataByteArray(rtime, cs.timestamp, new ByteArray(body, 0, body.length));
        data.absoluteTimestamp = this.absoluteTimestamp;
        return data;
    }

    private static InputStream skipAmf3Marker(final byte[] body) {
        // AMF3 messages start with a format byte 0 before the AMF0 values
        final int offset = body.length > 0 && body[0] == 0 ? 1 : 0;
        return new ByteArrayInputStream(body, offset, body.length - offset);
    }

    private void onMessage(final int csid, final ChunkStream cs, final byte[] body) {
        final Listener l = this.listener;
        if (l == null) {
            return;
        }
        final int sid = cs.streamId;
        try {
            final DataInputStream data = new DataInputStream(new ByteArrayInputStream(body));
            switch (cs.type) {
                case 1:
                    l.onSetChunkSize(csid, data.readInt() & 0x7FFFFFFF);
                    break;
                case 2:
                    final ChunkStream aborted = this.chunkStreams.get(data.readInt());
                    if (aborted != null) {
                        aborted.buffer = null;
                    }
                    break;
                case 3:
                    l.onAcknowledgement(csid, data.readInt() & 0xFFFFFFFFL);
                    break;
                case 4: {
                    final int event = data.readUnsignedShort();
                    final int value = body.length >= 6 ? data.readInt() : 0;
                    final int value2 = event == 3 && body.length >= 10 ? data.readInt() : 0;
                    final UserControlMessage message = new UserControlMessage(event, value, value2);
                    if (data.available() > 0) {
                        message.payload = new byte[data.available()];
                        data.readFully(message.payload);
                    }
                    l.onUserControlMessage(csid, message);
                    break;
                }
                case 5:
                    l.onWindowAcknowledgementSize(csid, data.readInt());
                    break;
                case 6:
                    l.onSetPeerBandwidth(csid, data.readInt());
                    break;
                case 8:
                    l.onAudioData(csid, sid, this.media(cs, body));
                    break;
                case 9:
                    l.onVideoData(csid, sid, this.media(cs, body));
                    break;
                case 22:
                    l.onFlvData(csid, sid, this.media(cs, body));
                    break;
                case 15:
                    l.onAmf3Notify(csid, sid, (NotifyEvent) AmfSerializer.decode(skipAmf3Marker(body), new AmfContext(), this.objectCreator));
                    break;
                case 18:
                    l.onNotify(csid, sid, (NotifyEvent) AmfSerializer.decode(data, new AmfContext(), this.objectCreator));
                    break;
                case 17:
                    l.onAmf3Invoke(csid, sid, this.decodeInvoke(skipAmf3Marker(body)));
                    break;
                case 20:
                    l.onInvoke(csid, sid, this.decodeInvoke(data));
                    break;
                case 16:
                    l.onAmf3SharedObjectMessage(csid, this.decodeSharedObject(new DataInputStream(skipAmf3Marker(body))));
                    break;
                case 19:
                    l.onSharedObjectMessage(csid, this.decodeSharedObject(data));
                    break;
                default:
                    l.onUnknownMessage(csid, cs.type, sid, body, null);
                    break;
            }
        }
        catch (final Exception e) {
            l.onUnknownMessage(csid, cs.type, sid, body, e);
        }
    }

    private NotifyEvent decodeInvoke(final InputStream is) throws IOException {
        final AmfContext context = new AmfContext();
        final String method = String.valueOf(AmfDecoder.decode(is, context, this.objectCreator));
        final Object id = is.available() > 0 ? AmfDecoder.decode(is, context, this.objectCreator) : null;
        final Object header = is.available() > 0 ? AmfDecoder.decode(is, context, this.objectCreator) : null;
        final List<Object> rest = new ArrayList<Object>(2);
        while (is.available() > 0) {
            rest.add(AmfDecoder.decode(is, context, this.objectCreator));
        }
        return new NotifyEvent(id instanceof Number ? ((Number) id).intValue() : 0, method, header,
                               rest.isEmpty() ? null : rest.size() == 1 ? rest.get(0) : rest.toArray());
    }

    private static String readUtf(final DataInputStream in) throws IOException {
        final byte[] bytes = new byte[in.readUnsignedShort()];
        in.readFully(bytes);
        return new String(bytes, "UTF-8");
    }

    private SharedObjectMessage decodeSharedObject(final DataInputStream in) throws IOException {
        final String name = readUtf(in);
        final int version = in.readInt();
        final boolean persistent = in.readInt() != 0;
        in.readInt();
        final SharedObjectMessage message = new SharedObjectMessage(name, version, persistent);

        while (in.available() > 0) {
            final int type = in.readUnsignedByte();
            final byte[] eventData = new byte[in.readInt()];
            in.readFully(eventData);
            final DataInputStream ed = new DataInputStream(new ByteArrayInputStream(eventData));
            final AmfContext context = new AmfContext();
            String key = null;
            Object value = null;
            switch (type) {
                case SharedObjectMessage.REQUEST_CHANGE:
                case SharedObjectMessage.CHANGE:
                    key = readUtf(ed);
                    value = ed.available() > 0 ? AmfDecoder.decode(ed, context, this.objectCreator) : null;
                    break;
                case SharedObjectMessage.SUCCESS:
                case SharedObjectMessage.REMOVE:
                case SharedObjectMessage.REQUEST_REMOVE:
                    key = ed.available() > 0 ? readUtf(ed) : null;
                    break;
                case SharedObjectMessage.SEND_MESSAGE: {
                    key = String.valueOf(AmfDecoder.decode(ed, context, this.objectCreator));
                    final List<Object> args = new ArrayList<Object>();
                    while (ed.available() > 0) {
                        args.add(AmfDecoder.decode(ed, context, this.objectCreator));
                    }
                    value = args.toArray();
                    break;
                }
                case SharedObjectMessage.STATUS:
                    key = String.valueOf(AmfDecoder.decode(ed, context, this.objectCreator));
                    value = ed.available() > 0 ? AmfDecoder.decode(ed, context, this.objectCreator) : null;
                    break;
                default:
                    break;
            }
            message.events.add(new SharedObjectMessage.Event(type, key, value));
        }
        return message;
    }

    @Override
    public void setChunkSize(final int chunkSize) {
        this.inChunkSize = chunkSize;
    }

    @Override
    public Reader getReader() {
        return this;
    }

    @Override
    public void setAcknowledgementWindow(final int bytes) {
        this.ackWindow = bytes;
    }

    // ---------------------------------------------------------------- writing

    private static byte[] int32(final int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    private void writeBasicHeader(final int fmt, final int csid) throws IOException {
        if (csid < 64) {
            this.out.write((fmt << 6) | csid);
        }
        else if (csid < 320) {
            this.out.write(fmt << 6);
            this.out.write(csid - 64);
        }
        else {
            this.out.write((fmt << 6) | 1);
            this.out.write((csid - 64) & 0xFF);
            this.out.write((csid - 64) >> 8);
        }
    }

    /**
     * Writes one message: a type 0 chunk, then type 3 chunks for the rest of the body.
     */
    private synchronized void writeMessage(final int channelId, final int type, final int streamId, final long timestamp, final byte[] body) throws IOException {
        if (this.out == null || this.closed) {
            throw new IOException("Connection is closed");
        }
        final int csid = channelId == 0 ? 3 : channelId;
        final boolean extended = timestamp >= 0xFFFFFF;

        int position = 0;
        do {
            if (position == 0) {
                this.writeBasicHeader(0, csid);
                final int time = extended ? 0xFFFFFF : (int) timestamp;
                this.out.write(time >>> 16);
                this.out.write(time >>> 8);
                this.out.write(time);
                this.out.write(body.length >>> 16);
                this.out.write(body.length >>> 8);
                this.out.write(body.length);
                this.out.write(type);
                this.out.write(int32(Integer.reverseBytes(streamId)));
            }
            else {
                this.writeBasicHeader(3, csid);
            }
            if (extended) {
                this.out.write(int32((int) timestamp));
            }
            final int n = Math.min(this.outChunkSize, body.length - position);
            this.out.write(body, position, n);
            position += n;
        } while (position < body.length);

        this.out.flush();
    }

    private static void encodeValues(final DataOutputStream dos, final Object args, final AmfContext context) throws IOException {
        if (args instanceof Object[]) {
            for (final Object o : (Object[]) args) {
                AmfEncoder.encode(dos, o, context, null);
            }
        }
        else if (args != null) {
            AmfEncoder.encode(dos, args, context, null);
        }
    }

    private void writeCommand(final int channelId, final int streamId, final NotifyEvent event, final ObjectEncoding encoding) throws IOException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(bos);
        final AmfContext context = new AmfContext();
        if (encoding == ObjectEncoding.AMF3) {
            dos.writeByte(0);
        }
        AmfEncoder.encodeString(dos, event.method);
        AmfEncoder.encode(dos, event.invocationId, context, null);
        AmfEncoder.encode(dos, event.header, context, null);
        encodeValues(dos, event.args, context);
        dos.flush();
        this.writeMessage(channelId, encoding == ObjectEncoding.AMF3 ? 17 : 20, streamId, 0, bos.toByteArray());
    }

    @Override
    public void sendInvoke(final int channelId, final int streamId, final NotifyEvent notifyEvent, final ObjectEncoding encoding) throws IOException {
        this.writeCommand(channelId, streamId, notifyEvent, encoding);
        if (notifyEvent.invocationId != 0) {
            this.transactions.incrementAndGet();
        }
    }

    /**
     * On stream 0 a call expecting no answer: a command with transaction id 0. On a stream a data
     * message: name, header if any, args.
     */
    @Override
    public void sendNotify(final int channelId, final int streamId, final NotifyEvent notifyEvent, final ObjectEncoding encoding) throws IOException {
        if (streamId == 0) {
            this.writeCommand(channelId, streamId, new NotifyEvent(0, notifyEvent.method, notifyEvent.header, notifyEvent.args), encoding);
            return;
        }
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (encoding == ObjectEncoding.AMF3) {
            bos.write(0);
        }
        AmfSerializer.tabLabels(bos, notifyEvent, new AmfContext(), null);
        this.writeMessage(channelId, encoding == ObjectEncoding.AMF3 ? 15 : 18, streamId, 0, bos.toByteArray());
    }

    @Override
    public void sendUserControlMessage(final UserControlMessage message) throws IOException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(bos);
        dos.writeShort(message.eventType);
        if (message.payload != null) {
            dos.write(message.payload);
        }
        else {
            dos.writeInt(message.value);
            if (message.eventType == 3) {
                dos.writeInt(message.value2);
            }
        }
        this.writeMessage(2, 4, 0, 0, bos.toByteArray());
    }

    private static void writeUtf(final DataOutputStream dos, final String value) throws IOException {
        final byte[] bytes = value.getBytes("UTF-8");
        dos.writeShort(bytes.length);
        dos.write(bytes);
    }

    @Override
    public void sendSharedObjectMessage(final SharedObjectMessage message, final ObjectEncoding encoding) throws IOException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(bos);
        if (encoding == ObjectEncoding.AMF3) {
            dos.writeByte(0);
        }
        writeUtf(dos, message.name);
        dos.writeInt(message.version);
        dos.writeInt(message.persistent ? 2 : 0);
        dos.writeInt(0);
        for (final SharedObjectMessage.Event e : message.events) {
            final ByteArrayOutputStream ebos = new ByteArrayOutputStream();
            final DataOutputStream edos = new DataOutputStream(ebos);
            final AmfContext context = new AmfContext();
            switch (e.type) {
                case SharedObjectMessage.REQUEST_CHANGE:
                case SharedObjectMessage.CHANGE:
                    writeUtf(edos, e.key);
                    AmfEncoder.encode(edos, e.value, context, null);
                    break;
                case SharedObjectMessage.SUCCESS:
                case SharedObjectMessage.REMOVE:
                case SharedObjectMessage.REQUEST_REMOVE:
                    writeUtf(edos, e.key);
                    break;
                case SharedObjectMessage.SEND_MESSAGE:
                    AmfEncoder.encodeString(edos, e.key);
                    encodeValues(edos, e.value, context);
                    break;
                case SharedObjectMessage.STATUS:
                    AmfEncoder.encodeString(edos, e.key);
                    AmfEncoder.encode(edos, e.value, context, null);
                    break;
                default:
                    break;
            }
            edos.flush();
            dos.writeByte(e.type);
            dos.writeInt(ebos.size());
            ebos.writeTo(dos);
        }
        dos.flush();
        this.writeMessage(3, encoding == ObjectEncoding.AMF3 ? 16 : 19, 0, 0, bos.toByteArray());
    }

    private void writeMedia(final int channelId, final int type, final int streamId, final MediaData data) throws IOException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream(data.size());
        data.write(bos, 0, data.size());
        this.writeMessage(channelId, type, streamId, data.timestamp, bos.toByteArray());
    }

    @Override
    public void sendAudioData(final int channelId, final int streamId, final MediaData data) throws IOException {
        this.writeMedia(channelId, 8, streamId, data);
    }

    @Override
    public void sendVideoData(final int channelId, final int streamId, final MediaData data) throws IOException {
        this.writeMedia(channelId, 9, streamId, data);
    }

    @Override
    public void sendFlvData(final int channelId, final int streamId, final MediaData data) throws IOException {
        this.writeMedia(channelId, 22, streamId, data);
    }

    @Override
    public void sendAcknowledgement(final long bytes) throws IOException {
        this.writeMessage(2, 3, 0, 0, int32((int) bytes));
    }

    @Override
    public void sendWindowAcknowledgementSize(final int size) throws IOException {
        this.writeMessage(2, 5, 0, 0, int32(size));
    }

    @Override
    public void setBandwidth(final int bandwidth) {
        try {
            final byte[] body = new byte[5];
            System.arraycopy(int32(bandwidth), 0, body, 0, 4);
            body[4] = 2; // dynamic
            this.writeMessage(2, 6, 0, 0, body);
        }
        catch (final IOException e) {
            final Listener l = this.listener;
            if (l != null) {
                l.onIOError("Failed to send SetPeerBandwidth", e);
            }
        }
    }

    /** Media messages are read into buffers of their own size, so the play buffer is only kept. */
    @Override
    public void setStreamBuffer(final byte[] buffer) {
        this.streamBuffer = buffer;
    }

    /** Messages are written at once, nothing is buffered per stream. */
    @Override
    public int getBufferLength(final int streamId) {
        return 0;
    }

    @Override
    public int getQueuedBytes(final int streamId) {
        return 0;
    }

    @Override
    public int getPendingBytes(final int streamId) {
        return 0;
    }

    @Override
    public int getTransactionCount() {
        return this.transactions.get();
    }

    @Override
    public ProtocolLayerInfo getProtocolLayerInfo() {
        return this.layerInfo;
    }
}
