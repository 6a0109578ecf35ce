/*
 * Runs the RTMP client against a one-connection server thread on a loopback port and checks each
 * exchange in turn. FakeServer does the handshake, rebuilds incoming messages chunk by chunk per
 * chunk-stream id, decodes each by type into a shared queue of strings and command arrays, and
 * answers connect, echo, createStream and play with its own chunked messages. The test thread
 * drives NetConnection, SharedObject and NetStream, then waits on that queue and on queues its
 * listeners fill, each wait capped at five seconds. So the steps must run in order: connect,
 * calls, shared object, stream, closing.
 */
package com.quanoria.uv.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quanoria.uv.Responder;
import com.quanoria.uv.amf.AmfDecoder;
import com.quanoria.uv.amf.AmfEncoder;
import com.quanoria.uv.amf.support.AmfContext;
import com.quanoria.uv.client.video.AbstractVideo;
import com.quanoria.uv.stream.MediaData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Drives NetConnection / RtmpNetConnection against a minimal RTMP server on a loopback socket:
 * handshake, connect, calls both ways, a shared object, and a played stream.
 */
public class NetConnectionLoopbackTest {

	/** What the client object offers to the server. */
	public static final class Client {
		/**
		 * Each server notify of onMessageFromServer adds {name, msg}; the test thread polls this
		 * queue.
		 */
		final BlockingQueue<Object[]> messages = new LinkedBlockingQueue<Object[]>();

		/**
		 * The server calls this with 2 and 3 under transaction id 9, and the test expects a
		 * _result of [5], so the return value goes back to the server.
		 */
		public int add(final int a, final int b) {
			return a + b;
		}

		public void onMessageFromServer(final String name, final Object msg) {
			this.messages.add(new Object[]{name, msg});
		}
	}

	/** Minimal RTMP server: one client, AMF0 only, type 0 chunks out. */
	static final class FakeServer extends Thread {
		/**
		 * Port 0 lets the system pick a free loopback port, which the test reads through
		 * getLocalPort; the backlog of 1 fits the single client.
		 */
		final ServerSocket server;
		/**
		 * Holds Strings ("ack n", "user e v", "window n", "so name event", "data x", "type n",
		 * "closed") and command arrays {method, id, header, args, stream}.
		 */
		final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		DataInputStream in;
		OutputStream out;
		/**
		 * 128 is the RTMP default; a type 1 message from the client replaces it.
		 */
		int inChunkSize = 128;
		int outChunkSize = 128;
		/**
		 * The header from a csid's last type-0 chunk; continuation chunks on that csid reuse it.
		 */
		final Map<Integer, int[]> headers = new HashMap<Integer, int[]>(); // csid -> length, type, stream
		/**
		 * Bytes gathered so far for the message in progress on each csid.
		 */
		final Map<Integer, ByteArrayOutputStream> partial = new HashMap<Integer, ByteArrayOutputStream>();

		FakeServer() throws IOException {
			this.server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			// As a daemon, a thread still blocked in accept or read does not keep the JVM alive
			// after the test.
			this.setDaemon(true);
		}

		@Override
		public void run() {
			try {
				final Socket s = this.server.accept();
				this.in = new DataInputStream(s.getInputStream());
				this.out = s.getOutputStream();
				// handshake: C0 C1 -> S0 S1 S2 (echo of C1) -> C2
				final byte[] c1 = new byte[1536];
				assertEquals(3, this.in.read());
				this.in.readFully(c1);
				this.out.write(3);
				// S1 is 1536 zero bytes, followed by S2, which echoes C1 back.
				this.out.write(new byte[1536]);
				this.out.write(c1);
				this.out.flush();
				// C2 is read and thrown away, not checked.
				this.in.readFully(new byte[1536]);
				// Reads until the socket fails, which after the client closes ends in the "closed"
				// item the test waits for last.
				while (true) {
					this.readChunk();
				}
			}
			catch (final Exception e) {
				this.received.add("closed");
			}
		}

		void readChunk() throws IOException {
			final int first = this.in.readUnsignedByte();
			// The top two bits are the chunk format; the low six are the chunk-stream id.
			final int fmt = first >> 6;
			final int csid = first & 0x3F; // the client uses ids below 64
			// Only fmt 0 has header bytes parsed. Any other chunk reads none and continues the
			// csid's stored header and body, which matches type 3 continuation chunks.
			if (fmt == 0) {
				final int time = (this.in.readUnsignedByte() << 16) | this.in.readUnsignedShort();
				final int length = (this.in.readUnsignedByte() << 16) | this.in.readUnsignedShort();
				final int type = this.in.readUnsignedByte();
				// The message stream id is little-endian on the wire, unlike the other header
				// fields.
				final int stream = Integer.reverseBytes(this.in.readInt());
				// A timestamp of 0xFFFFFF means an extended 4-byte timestamp follows; it is read
				// and dropped.
				if (time == 0xFFFFFF) {
					this.in.readInt();
				}
				this.headers.put(csid, new int[]{length, type, stream});
				// Each fmt 0 chunk starts a fresh body, replacing any unfinished one on that csid.
				this.partial.put(csid, new ByteArrayOutputStream());
			}
			final int[] h = this.headers.get(csid);
			final ByteArrayOutputStream body = this.partial.get(csid);
			// Takes the remaining length, capped at the chunk size: a 300-byte message at 128
			// arrives as 128, 128 and 44 bytes.
			final byte[] chunk = new byte[Math.min(this.inChunkSize, h[0] - body.size())];
			this.in.readFully(chunk);
			body.write(chunk);
			if (body.size() == h[0]) {
				this.onMessage(h[1], h[2], body.toByteArray());
			}
		}

		void onMessage(final int type, final int stream, final byte[] body) throws IOException {
			final DataInputStream data = new DataInputStream(new ByteArrayInputStream(body));
			switch (type) {
				case 1:
					this.inChunkSize = data.readInt();
					break;
				case 3:
					this.received.add("ack " + data.readInt());
					break;
				case 4:
					this.received.add("user " + data.readUnsignedShort() + " " + data.readInt());
					break;
				// Window acknowledgement size from the client; the test expects 131072.
				case 5:
					this.received.add("window " + data.readInt());
					break;
				case 19: {
					final byte[] name = new byte[data.readUnsignedShort()];
					data.readFully(name);
					// Skips the 4-byte version and the 8 flag bytes, then reads the type of the
					// first event only.
					data.skipBytes(12);
					final int event = data.readUnsignedByte();
					this.received.add("so " + new String(name, "UTF-8") + " " + event);
					if (event == 1) {
						// use success, then one property
						final ByteArrayOutputStream so = new ByteArrayOutputStream();
						final DataOutputStream d = new DataOutputStream(so);
						d.writeShort(name.length);
						d.write(name);
						d.writeInt(1);
						d.writeInt(0);
						d.writeInt(0);
						// Event 11 is use success, with a zero data length.
						d.writeByte(11);
						d.writeInt(0);
						final ByteArrayOutputStream change = new ByteArrayOutputStream();
						final DataOutputStream c = new DataOutputStream(change);
						// The change event: a 2-byte-length property name "slide", then its AMF0
						// value 3.
						c.writeShort(5);
						c.write("slide".getBytes("UTF-8"));
						AmfEncoder.encode(c, 3, new AmfContext(), null);
						d.writeByte(4);
						d.writeInt(change.size());
						change.writeTo(d);
						this.send(3, 19, 0, so.toByteArray());
					}
					break;
				}
				// AMF0 command: name, transaction id and command object, then every remaining
				// value as an argument, since available() on a byte array stream counts the unread
				// bytes.
				case 20: {
					final AmfContext context = new AmfContext();
					final String method = (String) AmfDecoder.decode(data, context, null);
					final int id = ((Number) AmfDecoder.decode(data, context, null)).intValue();
					final Object header = AmfDecoder.decode(data, context, null);
					final List<Object> args = new ArrayList<Object>();
					while (data.available() > 0) {
						args.add(AmfDecoder.decode(data, context, null));
					}
					this.received.add(new Object[]{method, id, header, args, stream});
					this.onCommand(method, id, header, args, stream);
					break;
				}
				case 18:
					this.received.add("data " + AmfDecoder.decode(data, new AmfContext(), null));
					break;
				// Audio frames and other unhandled types are only recorded by number.
				default:
					this.received.add("type " + type);
			}
		}

		/**
		 * Answers four methods; anything else, such as receiveAudio, is only recorded.
		 */
		void onCommand(final String method, final int id, final Object header, final List<Object> args, final int stream) throws IOException {
			if ("connect".equals(method)) {
				this.send(2, 5, 0, int32(100000)); // window acknowledgement size
				final Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("level", "status");
				info.put("code", "NetConnection.Connect.Success");
				// 300 characters push this _result past the 128-byte chunk size, so the client has
				// to reassemble it.
				info.put("description", new String(new char[300]).replace('\0', 'x')); // more than one chunk
				this.command(3, 0, "_result", id, Collections.singletonMap("fmsVer", "FMS/3,5"), info);
				// Set Chunk Size is sent while outChunkSize is still 128, and only later messages
				// use 4096, matching when the client applies the new size.
				this.send(2, 1, 0, int32(4096));
				this.outChunkSize = 4096;
				// Calls the client's add with transaction id 9; the client's _result comes back
				// with that id.
				this.command(3, 0, "add", 9, null, 2, 3);
				// Id 0 marks a notify with no reply; the test expects the double fromTime to reach
				// the client as the Long 1700000000123.
				this.command(3, 0, "onMessageFromServer", 0, null, "ChatReceivePublicMessageCommand",
							 Collections.singletonMap("fromTime", 1700000000123.0));
			}
			else if ("echo".equals(method)) {
				this.command(3, 0, "_result", id, null, args.get(0));
			}
			else if ("createStream".equals(method)) {
				// Gives the new stream id 1, which the play messages below use.
				this.command(3, 0, "_result", id, null, 1);
			}
			else if ("play".equals(method)) {
				// Event 0 (stream begin), then the 4-byte stream id 1.
				this.send(2, 4, 0, new byte[]{0, 0, 0, 0, 0, 1}); // stream begin 1
				final Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("level", "status");
				info.put("code", "NetStream.Play.Start");
				this.command(5, 1, "onStatus", 0, null, info);
				final ByteArrayOutputStream meta = new ByteArrayOutputStream();
				final DataOutputStream d = new DataOutputStream(meta);
				AmfEncoder.encodeString(d, "onMetaData");
				AmfEncoder.encode(d, Collections.singletonMap("audiocodecid", 11), new AmfContext(), null);
				this.send(5, 18, 1, meta.toByteArray());
				// 100 frames of 1001 bytes make 100100 bytes, above the 100000 window sent at
				// connect, so the client has to acknowledge. Each frame fits in one 4096-byte
				// chunk.
				final byte[] frame = new byte[1001];
				frame[0] = (byte) 0xB2;
				for (int i = 0; i < 100; i++) {
					this.send(6, 8, 1, frame);
				}
				this.send(2, 4, 0, new byte[]{0, 1, 0, 0, 0, 1}); // stream EOF 1
			}
		}

		static byte[] int32(final int v) {
			return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
		}

		/**
		 * Encodes name, id, header and arguments with one shared AmfContext into a type 20
		 * message.
		 */
		void command(final int csid, final int stream, final String method, final int id, final Object header, final Object... args) throws IOException {
			final ByteArrayOutputStream b = new ByteArrayOutputStream();
			final DataOutputStream d = new DataOutputStream(b);
			final AmfContext context = new AmfContext();
			AmfEncoder.encodeString(d, method);
			AmfEncoder.encode(d, id, context, null);
			AmfEncoder.encode(d, header, context, null);
			for (final Object a : args) {
				AmfEncoder.encode(d, a, context, null);
			}
			this.send(csid, 20, stream, b.toByteArray());
		}

		/**
		 * The first chunk has a 12-byte fmt 0 header: csid, a zero 3-byte timestamp, 3-byte
		 * length, type, then the little-endian stream id. Later chunks carry one byte, 0xC0|csid
		 * (fmt 3). The pos == 0 test lets an empty body still send its header once.
		 */
		synchronized void send(final int csid, final int type, final int stream, final byte[] body) throws IOException {
			for (int pos = 0; pos < body.length || pos == 0; ) {
				if (pos == 0) {
					this.out.write(csid);
					this.out.write(new byte[]{0, 0, 0, (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length, (byte) type});
					this.out.write(int32(Integer.reverseBytes(stream)));
				}
				else {
					this.out.write(0xC0 | csid);
				}
				final int n = Math.min(this.outChunkSize, body.length - pos);
				this.out.write(body, pos, n);
				pos += n;
				if (n == 0) {
					break;
				}
			}
			this.out.flush();
		}

		/** Next received item that starts with prefix (strings) or has that method name (commands). */
		Object await(final String prefix) throws InterruptedException {
			// One five-second deadline covers all polls. Items that do not match are dropped, so
			// awaiting a later item discards earlier ones.
			final long end = System.currentTimeMillis() + 5000;
			while (System.currentTimeMillis() < end) {
				final Object o = this.received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
				// Strings match by prefix and command arrays by method name; null means the
				// deadline passed.
				if (o instanceof String && ((String) o).startsWith(prefix) || o instanceof Object[] && prefix.equals(((Object[]) o)[0])) {
					return o;
				}
			}
			return null;
		}
	}

	@Test
	public void connectCallSharedObjectAndPlay() throws Exception {
		final FakeServer server = new FakeServer();
		// The socket is already bound in the constructor, so the client cannot connect before the
		// server listens.
		server.start();

		final BlockingQueue<String> codes = new LinkedBlockingQueue<String>();
		final Client client = new Client();
		final NetConnection connection = new NetConnection();
		connection.addEventListener(new INetConnection.ListenerAdapter() {
			@Override
			public void onNetStatus(final INetConnection source, final Map<String, Object> info) {
				codes.add(String.valueOf(info.get("code")));
			}
		});
		connection.client(client);
		// "Tom", "VIEWER" and false travel as extra connect arguments after the command object.
		connection.connect("rtmp://127.0.0.1:" + server.server.getLocalPort() + "/conference/room1", "Tom", "VIEWER", false);

		// connect command: app, tcUrl and the extra args
		final Object[] connect = (Object[]) server.await("connect");
		assertNotNull(connect);
		// Element 2 is the command object; its app is taken from the URL path.
		assertEquals("conference/room1", ((Map<?, ?>) connect[2]).get("app"));
		assertEquals("[Tom, VIEWER, false]", connect[3].toString());
		assertEquals("NetConnection.Connect.Success", codes.poll(5, TimeUnit.SECONDS));
		assertTrue(connection.connected());
		assertNotNull(server.await("window 131072"));

		// server -> client: call answered with _result, and a notify with a map
		final Object[] result = (Object[]) server.await("_result");
		// Element 1 is the transaction id of the server's add call, and the arguments hold 2 + 3.
		assertEquals(9, result[1]);
		assertEquals("[5]", result[3].toString());
		final Object[] message = client.messages.poll(5, TimeUnit.SECONDS);
		assertEquals("ChatReceivePublicMessageCommand", message[0]);
		assertEquals(1700000000123L, ((Map<?, ?>) message[1]).get("fromTime"));

		// client -> server call with a responder
		final BlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();
		connection.call("echo", new Responder() {
			@Override
			public void onResult(final Object value) {
				answers.add(value);
			}

			@Override
			public void onStatus(final Map<String, Object> info) {
				answers.add(info);
			}
		}, Collections.singletonMap("k", "v"));
		assertEquals(Collections.singletonMap("k", "v"), answers.poll(5, TimeUnit.SECONDS));

		// shared object: use -> use success (code 0) and a change
		final BlockingQueue<ISharedObject.Change> changes = new LinkedBlockingQueue<ISharedObject.Change>();
		final SharedObject so = new SharedObject("presentSOService");
		so.addEventListener(new ISharedObject.IListener() {
			@Override
			public void onAsyncError(final ISharedObject source, final String text, final Exception e) {
			}

			@Override
			public void onNetStatus(final ISharedObject source, final Map<String, Object> info) {
			}

			@Override
			public void onSync(final ISharedObject source, final List<ISharedObject.Change> list) {
				changes.addAll(list);
			}
		});
		so.connect(connection, "presentSOService");
		assertNotNull(server.await("so presentSOService 1"));
		// Use success is reported first as a change with code 0, then the "slide" change follows.
		assertEquals(0, changes.poll(5, TimeUnit.SECONDS).code);
		assertEquals("slide", changes.poll(5, TimeUnit.SECONDS).name);

		// stream: createStream, play, audio, stream begin / EOF
		final List<MediaData> audio = Collections.synchronizedList(new ArrayList<MediaData>());
		final CountDownLatch eof = new CountDownLatch(1);
		final BlockingQueue<Object> meta = new LinkedBlockingQueue<Object>();
		final NetStream stream = new NetStream(connection);
		stream.receiveAudio(true);
		stream.play(new AbstractVideo() {
			@Override
			public void onAudioData(final MediaData data) {
				audio.add(data);
			}

			@Override
			public void onMetaData(final Object param) {
				meta.add(param);
			}

			@Override
			public void clearPlayBuffer() {
				eof.countDown();
			}
		}, "voice1");
		final Object[] receiveAudio = (Object[]) server.await("receiveAudio");
		// receiveAudio arrives on message stream 1, the id createStream returned.
		assertEquals(1, receiveAudio[4]);
		final Object[] play = (Object[]) server.await("play");
		assertEquals("[voice1]", play[3].toString());
		assertNotNull(server.await("user 3 1")); // set buffer length of stream 1
		// clearPlayBuffer counts the latch down, which the test takes as the stream's end after
		// the EOF event.
		assertTrue(eof.await(5, TimeUnit.SECONDS));
		assertEquals(100, audio.size());
		assertEquals(0xB2, audio.get(0).tag());
		assertEquals(1001, audio.get(99).size());
		assertEquals(Collections.singletonMap("audiocodecid", 11), meta.poll(5, TimeUnit.SECONDS));
		assertNotNull(server.await("ack")); // more than 65536 bytes read

		stream.close();
		assertNotNull(server.await("data closeStream"));
		so.close();
		assertNotNull(server.await("so presentSOService 2")); // release
		connection.close();
		assertEquals("NetConnection.Connect.Closed", codes.poll(5, TimeUnit.SECONDS));
		assertFalse(connection.connected());
		// The client closing the socket makes the server's next read fail, which queues "closed".
		assertNotNull(server.await("closed"));
	}
}
