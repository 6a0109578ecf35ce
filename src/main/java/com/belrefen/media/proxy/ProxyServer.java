package com.belrefen.media.proxy;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import com.belrefen.media.core.MediaSource;

public final class ProxyServer implements DataSink, Runnable {

	private ServerSocket serverSocket = null;
	private Socket clientSocket;
	private DefaultHttpServerConnection connection;
	private DataSource source;
	private long rangeStart;
	private long rangeEnd;
	private MediaSource mediaSource;
	private Decryptor decryptor;
	private OutputStream output;
	private Thread thread;
	private boolean stopped;

	/**
	 * The 12-bit mask keeps 0..4095, so the port falls in 10239..14334; for example, a masked
	 * value of 1 gives 10240.
	 */
	public ProxyServer(MediaSource mediaSource) {

		// 随机选择本地代理端口
		mediaSource.port = (0x00000fff & new Random().nextInt()) + 10239;
		// The server works on its own copy, so later changes to the caller's fields do not reach
		// it.
		this.mediaSource = new MediaSource();
		this.mediaSource.copyFrom(mediaSource);
		stopped = false;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(127);
		} catch (Exception e) {
		}
		if (mediaSource.local) {
			source = new FileDataSource(mediaSource.original);
		} else {
			source = new HttpDataSource(mediaSource.original);
		}
		source.setOffset(mediaSource.getPlaybackMode());
		// A Decryptor exists only when a key is set and encryption is ENCRYPT; otherwise bytes
		// pass through unchanged.
		if (mediaSource.isKeyed(0)) {
			decryptor = new Decryptor(mediaSource.key, mediaSource.iv);
		}

		try {
			serve();
		} catch (Exception e) {
		} finally {
			// This runs however serve ends, so sockets and source are closed.
			try {
				if (clientSocket != null) {
					if (!clientSocket.isClosed()) {
						clientSocket.close();
					}
					clientSocket = null;
				}
				if (serverSocket != null) {
					if (!serverSocket.isClosed()) {
						serverSocket.close();
					}
					serverSocket = null;
				}
				if (source != null) {
					source.close();
					source = null;
				}
			} catch (Exception e) {
			}
		}
	}

	public static final int MODE_NETWORK = 0;
	public static final int MODE_FILE = 2;
	
	/** 停止 **/
	public final void stop() {
		stopped = true;
		if (source != null) {
			source.stop();
		}
		if (serverSocket != null) {
			try {
				if (clientSocket != null) {
					clientSocket.shutdownInput();
					clientSocket.shutdownOutput();
					clientSocket.close();
					clientSocket = null;
				}
				// Closing the server socket makes a blocked accept throw, which ends serve.
				serverSocket.close();
			} catch (Exception e) {
			}
			serverSocket = null;
		}
	}

	private final HttpResponse buildResponse(boolean success) {
		DefaultHttpResponseFactory df = new DefaultHttpResponseFactory();
		HttpResponse response;
		if (success) {
			response = df.newHttpResponse(HttpVersion.HTTP_1_1, HttpStatus.SC_PARTIAL_CONTENT, null);
			response.addHeader("Accept-Ranges", "bytes");
			response.addHeader("Content-Type", "video/mp4");
			response.addHeader("Connection", "keep-alive");
		} else {
			response = df.newHttpResponse(HttpVersion.HTTP_1_1, HttpStatus.SC_NOT_FOUND, null);
		}
		return response;
	}

	private final void serve() {
		try {
			serverSocket = new ServerSocket(mediaSource.port, 50, InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }));
			while (!stopped) {
				clientSocket = serverSocket.accept();
				if (clientSocket == null || clientSocket.isClosed()) {
					output = null;
					clientSocket = null;
					continue;
				}
				connection = new DefaultHttpServerConnection();
				final HttpParams httpParameters = new BasicHttpParams();
				connection.bind(clientSocket, httpParameters);
				parseRange(connection.receiveRequestHeader());
				source.open();
				if (stopped) {
					break;
				}
				long total = source.getRemaining();
				// A source with nothing to read gets a 404, and the server stops accepting
				// clients.
				if (total <= 0) {
					HttpResponse response = buildResponse(false);
					connection.sendResponseHeader(response);
					connection.flush();
					break;
				}
				long length = total - rangeStart;
				// The body is cut to the requested range only when that range is valid and shorter
				// than what remains. For example, total 10000000 with a remote bytes=0- request
				// (parseRange sets rangeEnd 8388607) gives length 8388608 and Content-Range bytes
				// 0-8388607/10000000.
				if (length <= 0 || rangeEnd <= rangeStart || length <= rangeEnd - rangeStart + 1) {
				} else {
					length = rangeEnd - rangeStart + 1;
				}
				long rangeEnd = rangeStart + length - 1;
				HttpResponse response = buildResponse(true);
				response.addHeader("Content-Length", mediaSource.local ? String.valueOf(-1) : String.valueOf(length));
				if (length > 0) {
					response.addHeader("Content-Range", "bytes " + rangeStart + "-" + rangeEnd + "/" + total);
				}
				connection.sendResponseHeader(response);
				connection.flush();
				if (stopped) {
					break;
				}
				output = clientSocket.getOutputStream();
				if (length > 0) {
					long from = rangeStart;
					source.setRange(from, rangeEnd);
					// Blocks while the source pushes chunks back through write; afterwards the
					// connection is closed and the next client awaited.
					source.readTo(this);
				} else {
					byte[] buf = new byte[0];
					output.write(buf);
					output.flush();
				}
				if (source != null) {
					source.stop();
				}
				if (connection != null) {
					connection.close();
					connection = null;
				}
				output = null;
				clientSocket = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void write(byte[] buf, int len, long offset) {
		if (!stopped && output != null) {
			try {
				byte[] result;
				// Keyed data is decrypted by its absolute offset; other data is copied to an
				// exact-length array first.
				if (mediaSource.isKeyed(offset)) {
					result = decryptor.decrypt(buf, len, offset);
				} else {
					result = new byte[len];
					System.arraycopy(buf, 0, result, 0, len);
				}
				if (output != null) {
					output.write(result);
					output.flush();
				}
			} catch (Exception e) {
				// A failed socket write, such as after the player disconnects, stops the source so
				// readTo returns.
				if (source != null) {
					source.stop();
				}
			}
		}
	}

	/**
	 * Status codes from the source, such as -3 or -1 from HttpDataSource, are ignored.
	 */
	@Override
	public final void onStatus(short statCode) {

	}

	private final void parseRange(HttpRequest request) {
		if (mediaSource == null) {
			mediaSource = new MediaSource();
		}
		Header[] hds = request.getAllHeaders();
		rangeStart = 0;
		for (int i = 0; i < hds.length; i++) {
			if (hds[i].getName().equals("Range")) {
				String range = hds[i].getValue();
				range = range.substring(range.indexOf('=') + 1);
				long[] r = parseNumbers(range);
				rangeStart = r[0];
				rangeEnd = r[1];
			}
		}
		// When no end is given, remote requests are capped at 8 MiB from rangeStart, so bytes=0-
		// gets rangeEnd 8388607.
		if (!mediaSource.local && rangeEnd == 0) {
			rangeEnd = (rangeStart + 8 * 1024 * 1024) - 1;
		}
	}

	/**
	 * Each non-digit ends a number. "0-1023" gives 0 and 1023, while "500-" gives 500 and leaves
	 * the end at 0, because a trailing value is stored only when positive.
	 */
	private final long[] parseNumbers(String range) {
		long[] r = new long[3];
		long value = 0;
		int i = 0;
		for (int j = 0; j < range.length(); j++) {
			char c = range.charAt(j);
			if (c >= '0' && c <= '9') {
				value = value * 10 + (c - '0');
			} else {
				r[i] = value;
				value = 0;
				i++;
			}
		}
		if (value > 0) {
			r[i] = value;
		}
		return r;
	}
}
