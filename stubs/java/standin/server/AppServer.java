/*
 * Stand-in for the app's own server (the addresses ApiUrls builds from assets/server), which can't be had
 * here. A small HTTP server on loopback that answers the app's requests in the form its request classes
 * parse, {"status", "ret", "data"}: it keeps what it is sent (accounts, scores, questions...) in memory and
 * answers from that and from the data files it ships (stubs/server/data.json, and each area's stubs/server/*.json
 * beside it, whose top-level keys join data.json's), never with fixed replies.
 * Each request is routed by the first path segment (the ApiUrls field, e.g. "members") and the "act"
 * parameter; Handlers and its areas hold one method per act. Files uploaded with a question are served back at
 * files/<name>; pages and files (Handlers.Raw) are sent as they are, a byte range of them when asked.
 */
package standin.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AppServer {
	public static final int PORT = 18787;
	public static final String DATA_FILE = "stubs/server/data.json";

	private final HttpServer http;
	final Handlers handlers;

	public AppServer(int port, String dataFile) throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		try (java.util.stream.Stream<java.nio.file.Path> areaFiles = Files.list(Paths.get(dataFile).getParent())) {
			for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) areaFiles.sorted()::iterator) {
				if (file.toString().endsWith(".json") && !file.equals(Paths.get(dataFile))) {
					JSONObject area = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
					for (java.util.Iterator<String> keys = area.keys(); keys.hasNext();) {
						String key = keys.next();
						data.put(key, area.get(key));
					}
				}
			}
		}
		handlers = new Handlers(data, "http://127.0.0.1:" + port + "/files/");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
	}

	public static AppServer start() throws IOException, JSONException {
		AppServer server = new AppServer(PORT, DATA_FILE);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code sent to a phone (sendMessage), as the phone would receive it; null if none. */
	public String smsCode(String phone) {
		return handlers.smsCode(phone);
	}

	/**
	 * Publishes a newer version of the app, as a release would: getVersion offers it and its file is served
	 * (with its length and byte ranges) at the vpath returned.
	 */
	public String addVersion(int appVersion, int vtype, String vtitle, String vinfo, byte[] apk) throws JSONException {
		synchronized (handlers) {
			for (Handlers.Area area : handlers.areas) {
				if (area instanceof StartArea) {
					return ((StartArea) area).addVersion(appVersion, vtype, vtitle, vinfo, apk);
				}
			}
			return null;
		}
	}

	/**
	 * Makes the account a buyer of the Q&A service (the userInfo flag isBuySiBoKe its next login reads), as a
	 * test's own call; nothing the app sends makes one.
	 */
	public void markBuyer(String phone) throws JSONException {
		synchronized (handlers) {
			handlers.byPhone(phone).put("isBuySiBoKe", 1);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		Object answer;
		String file = exchange.getRequestURI().getPath().replaceAll("^/+files/", "");
		if (!file.equals(exchange.getRequestURI().getPath())) {
			// a file uploaded with a question (image or voice), served back at the address the lists give
			synchronized (handlers) {
				answer = handlers.uploads.get(file);
			}
			answer = answer == null ? null : new Handlers.Raw("application/octet-stream", (byte[]) answer);
		} else {
			try {
				Map<String, String> params = new HashMap<String, String>();
				Map<String, byte[]> files = new HashMap<String, byte[]>();
				parseQuery(exchange.getRequestURI().getRawQuery(), params);
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				byte[] body = exchange.getRequestBody().readAllBytes();
				if (type != null && type.startsWith("multipart/form-data")) {
					parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
				} else if (body.length > 0) {
					parseQuery(new String(body, StandardCharsets.UTF_8), params);
				}
				answer = handlers.handle(exchange.getRequestURI().getPath().replaceAll("^/+", ""), params, files);
			} catch (Exception e) {
				e.printStackTrace();
				answer = "{\"status\":500,\"ret\":" + JSONObject.quote(String.valueOf(e)) + "}";
			}
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		if (!(answer instanceof Handlers.Raw)) {
			answer = new Handlers.Raw("application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		}
		sendRaw(exchange, (Handlers.Raw) answer);
	}

	/** Sends a page or file, or the part of it that a "Range: bytes=from-[to]" header asks for (206). */
	private static void sendRaw(HttpExchange exchange, Handlers.Raw raw) throws IOException {
		byte[] body = raw.body;
		int status = 200;
		java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
				.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
		// Only the "bytes=from-[to]" form is served as a part. A suffix range ("bytes=-N") or a
		// start at or past the end gets the whole body with 200. An RFC 7233 server answers the
		// last N bytes for the first and 416 for the second.
		if (range.find() && Long.parseLong(range.group(1)) < body.length) {
			int from = Integer.parseInt(range.group(1));
			int to = range.group(2).isEmpty() ? body.length - 1 : (int) Math.min(Long.parseLong(range.group(2)), body.length - 1);
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
			body = java.util.Arrays.copyOfRange(body, from, to + 1);
			status = 206;
		}
		exchange.getResponseHeaders().set("Content-Type", raw.type);
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if ("HEAD".equals(exchange.getRequestMethod())) {
			// the length of the body a HEAD answer leaves out (the JDK server sets none for HEAD)
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Adds the pairs of a query string or form body to params, decoded. */
	public static void parseQuery(String query, Map<String, String> params) throws IOException {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Splits a multipart/form-data body into its text fields and its file parts. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String value = part.substring(headerEnd + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				files.put(name.group(1), bytes);
			} else {
				params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	/** Runs the server until the process is stopped: java ... standin.server.AppServer */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("app server stand-in on http://127.0.0.1:" + PORT + "/");
	}
}
