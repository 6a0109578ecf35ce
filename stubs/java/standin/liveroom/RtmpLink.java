/*
 * Part of the live-class server stand-in (see LiveRoomServer): the server end of one RTMP connection on loopback.
 * Simple handshake, chunk streams in both directions, AMF0 commands and shared-object messages, encoded and decoded
 * with the RTMP library's own AMF classes (com.quanoria.uv.amf, com.quanoria.uv.protocol.message).
 */
package standin.liveroom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.quanoria.uv.amf.AmfDecoder;
import com.quanoria.uv.amf.AmfEncoder;
import com.quanoria.uv.amf.support.AmfContext;
import com.quanoria.uv.protocol.message.NotifyEvent;
import com.quanoria.uv.protocol.message.SharedObjectMessage;

final class RtmpLink {
	/** What the server does with the messages of a connection. */
	interface Handler {
		void onCommand(RtmpLink link, int streamId, NotifyEvent command) throws IOException;

		void onSharedObject(RtmpLink link, SharedObjectMessage message) throws IOException;

		void onClosed(RtmpLink link);
	}

	private static final class Chunks {
		int type, length, streamId;
		byte[] body;
		int position;
	}

	/**
	 * 128 is RTMP's default chunk size, and this link never sends a Set Chunk Size message, so the
	 * client keeps reading outgoing messages in chunks of this size.
	 */
	private static final int OUT_CHUNK = 128;

	final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;
	private final Map<Integer, Chunks> chunkStreams = new HashMap<Integer, Chunks>();
	private int inChunk = 128;
	/** What the server keeps about this client (its app, user, meeting), set by the handler. */
	final Map<String, Object> state = new HashMap<String, Object>();
	volatile boolean closed;

	RtmpLink(Socket socket) throws IOException {
		this.socket = socket;
		in = new DataInputStream(new java.io.BufferedInputStream(socket.getInputStream()));
		out = new java.io.BufferedOutputStream(socket.getOutputStream());
	}

	/** Handshake, then reads messages until the client goes away. */
	void run(Handler handler) {
		try {
			if (in.readUnsignedByte() != 3) {
				throw new IOException("not RTMP 3");
			}
			byte[] c1 = new byte[1536];
			in.readFully(c1);
			byte[] s1 = new byte[1536];
			new java.util.Random().nextBytes(s1);
			java.util.Arrays.fill(s1, 0, 8, (byte) 0);
			synchronized (this) {
				out.write(3);
				out.write(s1);
				out.write(c1);
				out.flush();
			}
			// C2 is read and dropped without checking, although the RTMP handshake has the client
			// echo S1 in it.
			in.readFully(new byte[1536]);
			while (!closed) {
				readChunk(handler);
			}
		} catch (IOException e) {
			// the client closed the connection
		} finally {
			close();
			handler.onClosed(this);
		}
	}

	void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	private void readChunk(Handler handler) throws IOException {
		int first = in.readUnsignedByte();
		int fmt = first >> 6;
		int csid = first & 0x3F;
		if (csid == 0) {
			csid = 64 + in.readUnsignedByte();
		} else if (csid == 1) {
			csid = 64 + in.readUnsignedByte() + (in.readUnsignedByte() << 8);
		}
		Chunks cs = chunkStreams.get(csid);
		if (cs == null) {
			chunkStreams.put(csid, cs = new Chunks());
		}
		if (fmt <= 2) {
			long time = uint24();
			if (fmt <= 1) {
				cs.length = uint24();
				cs.type = in.readUnsignedByte();
				if (fmt == 0) {
					cs.streamId = Integer.reverseBytes(in.readInt());
				}
			}
			if (time == 0xFFFFFF) {
				in.readInt();
			}
		}
		if (cs.body == null) {
			cs.body = new byte[cs.length];
			cs.position = 0;
		}
		int n = Math.min(inChunk, cs.length - cs.position);
		in.readFully(cs.body, cs.position, n);
		cs.position += n;
		if (cs.position < cs.length) {
			return;
		}
		byte[] body = cs.body;
		cs.body = null;
		switch (cs.type) {
		case 1:
			inChunk = new DataInputStream(new ByteArrayInputStream(body)).readInt() & 0x7FFFFFFF;
			break;
		case 20:
			handler.onCommand(this, cs.streamId, decodeCommand(body));
			break;
		case 19:
			handler.onSharedObject(this, decodeSharedObject(body));
			break;
		default:
			// acknowledgement sizes, user control events (buffer length), bandwidth: nothing to keep
			break;
		}
	}

	private int uint24() throws IOException {
		return (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
	}

	private static NotifyEvent decodeCommand(byte[] body) throws IOException {
		ByteArrayInputStream is = new ByteArrayInputStream(body);
		AmfContext context = new AmfContext();
		String method = String.valueOf(AmfDecoder.decode(is, context, null));
		Object id = is.available() > 0 ? AmfDecoder.decode(is, context, null) : null;
		Object header = is.available() > 0 ? AmfDecoder.decode(is, context, null) : null;
		List<Object> args = new ArrayList<Object>();
		while (is.available() > 0) {
			args.add(AmfDecoder.decode(is, context, null));
		}
		return new NotifyEvent(id instanceof Number ? ((Number) id).intValue() : 0, method, header, args.toArray());
	}

	private static SharedObjectMessage decodeSharedObject(byte[] body) throws IOException {
		DataInputStream data = new DataInputStream(new ByteArrayInputStream(body));
		byte[] name = new byte[data.readUnsignedShort()];
		data.readFully(name);
		SharedObjectMessage message = new SharedObjectMessage(new String(name, "UTF-8"), data.readInt(), data.readInt() != 0);
		data.readInt();
		// Each event keeps only its type: its key and value bytes are skipped, so a handler never
		// sees the data a client sets or sends.
		while (data.available() > 0) {
			int type = data.readUnsignedByte();
			data.skipBytes(data.readInt());
			message.events.add(new SharedObjectMessage.Event(type, null, null));
		}
		return message;
	}

	/** Sends a command (AMF0, type 20): name, transaction id, command object, arguments. */
	void command(int streamId, String name, int transaction, Object header, Object... args) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		AmfContext context = new AmfContext();
		AmfEncoder.encodeString(data, name);
		AmfEncoder.encode(data, transaction, context, null);
		AmfEncoder.encode(data, header, context, null);
		for (Object arg : args) {
			AmfEncoder.encode(data, arg, context, null);
		}
		data.flush();
		write(3, 20, streamId, 0, bytes.toByteArray());
	}

	/** Sends a shared-object message (type 19) with events that carry no data (use-success, clear). */
	void sharedObject(String name, int version, boolean persistent, int... eventTypes) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		byte[] utf = name.getBytes("UTF-8");
		data.writeShort(utf.length);
		data.write(utf);
		data.writeInt(version);
		data.writeInt(persistent ? 2 : 0);
		data.writeInt(0);
		for (int type : eventTypes) {
			data.writeByte(type);
			data.writeInt(0);
		}
		data.flush();
		write(3, 19, 0, 0, bytes.toByteArray());
	}

	/** Sends one audio message (type 8) on a stream. */
	void audio(int streamId, long timestamp, byte[] body) throws IOException {
		write(6, 8, streamId, timestamp, body);
	}

	private synchronized void write(int csid, int type, int streamId, long timestamp, byte[] body) throws IOException {
		if (closed) {
			throw new IOException("closed");
		}
		int position = 0;
		do {
			if (position == 0) {
				out.write(csid);
				int time = (int) Math.min(timestamp, 0xFFFFFF);
				out.write(new byte[] { (byte) (time >> 16), (byte) (time >> 8), (byte) time, (byte) (body.length >> 16),
						(byte) (body.length >> 8), (byte) body.length, (byte) type, (byte) streamId, (byte) (streamId >> 8),
						(byte) (streamId >> 16), (byte) (streamId >> 24) });
				if (time == 0xFFFFFF) {
					new DataOutputStream(out).writeInt((int) timestamp);
				}
			} else {
				out.write(0xC0 | csid);
				if (timestamp >= 0xFFFFFF) {
					new DataOutputStream(out).writeInt((int) timestamp);
				}
			}
			int n = Math.min(OUT_CHUNK, body.length - position);
			out.write(body, position, n);
			position += n;
		} while (position < body.length);
		out.flush();
	}
}
