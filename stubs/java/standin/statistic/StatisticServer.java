/*
 * Stand-in for the usage statistics service GDStatistic posts its heartbeats to (the Product address, which the
 * app takes from assets/statistic). A small HTTP server on loopback that keeps every JSON record posted to /env,
 * in the order received, and answers how many it holds.
 */
package standin.statistic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StatisticServer {
	public static final int PORT = 18797;

	private final HttpServer http;
	private final List<JSONObject> records = new ArrayList<JSONObject>();

	private StatisticServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		http.createContext("/env", this::record);
	}

	public static StatisticServer start() throws IOException {
		StatisticServer server = new StatisticServer();
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** The records posted so far, oldest first. */
	public synchronized List<JSONObject> records() {
		return new ArrayList<JSONObject>(records);
	}

	private void record(HttpExchange exchange) throws IOException {
		int status = 200;
		String answer;
		if (!"POST".equals(exchange.getRequestMethod())) {
			status = 405;
			answer = "POST only";
		} else {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			try {
				JSONObject record = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
				synchronized (this) {
					records.add(record);
					answer = "recorded " + records.size();
				}
			} catch (JSONException e) {
				status = 400;
				answer = "not a JSON record";
			}
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Runs the server until the process is stopped: java ... standin.statistic.StatisticServer */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("statistics stand-in on http://127.0.0.1:" + PORT + "/env");
	}
}
