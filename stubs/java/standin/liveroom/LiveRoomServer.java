/*
 * Stand-in for the live-class server the live room (ZhiboActivity 4070) talks to, a whole server program that can't
 * be had here. On loopback it keeps the meetings of stubs/liveroom/rooms.json in memory and answers, from that state:
 *  - HTTP (port 18790): the join request (its checksum checked against the meeting's password and salt; a meeting not
 *    running or a wrong checksum answers a <response> document), the config document naming the RTMP applications,
 *    the enter document with the joined user's parameters, the current presentation's slide pictures (plain placeholder
 *    pictures, one per page), and the chat picture upload (Live/getLiveUploadPic) with the pictures it keeps.
 *  - RTMP (port 19350): the meeting application (connect, chat history, public chat sent to every client of the
 *    meeting, the presentation shared object and its info call) and the voice application "sip" (voiceconf.call, its
 *    joined callback, createStream, play, then the teacher's voice as Speex narrowband frames, see VoiceSource).
 * The presenter's side (page change, pointer move, a teacher's chat line) is a test's or run's own call on it.
 */
package standin.liveroom;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanoria.uv.protocol.message.NotifyEvent;
import com.quanoria.uv.protocol.message.SharedObjectMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.server.AppServer;

public class LiveRoomServer implements RtmpLink.Handler {
	public static final int HTTP_PORT = 18790;
	public static final int RTMP_PORT = 19350;
	public static final String DATA_FILE = "stubs/liveroom/rooms.json";
	static final String HOST = "127.0.0.1";

	/** One meeting (a live's room): its settings from the data file and what happens in it. */
	public static final class Meeting {
		final String id;
		final String password;
		final String salt;
		final String title;
		final String voiceBridge;
		final String teacher;
		public volatile boolean running;
		public volatile String presentation;
		public final int pages;
		/** Current page, 1-based (the thumbnail number). */
		public volatile int page;
		public volatile float cursorX, cursorY;
		/** Every chat message of the meeting, as sent to the clients. */
		public final List<Map<String, Object>> chat = new CopyOnWriteArrayList<Map<String, Object>>();
		/** Pictures uploaded to the meeting's chat, by path. */
		public final Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();
		/** The query of the last join request and the address of the last RTMP connect to the meeting. */
		public volatile String joinQuery, connectUrl;
		/** Speex frames sent to the voice clients. */
		public volatile int framesSent;

		Meeting(JSONObject m) throws JSONException {
			id = m.getString("liveId");
			password = m.getString("password");
			salt = m.getString("salt");
			title = m.getString("title");
			voiceBridge = m.getString("voiceBridge");
			teacher = m.getString("teacher");
			running = m.getBoolean("running");
			JSONObject p = m.getJSONObject("presentation");
			presentation = p.getString("name");
			pages = p.getInt("pages");
			page = p.getInt("page");
		}
	}

	/** A user who joined over HTTP, known by the session cookie the join set. */
	static final class User {
		final Meeting meeting;
		final String fullName, externUserId, internalUserId;

		User(Meeting meeting, String fullName, int n) {
			this.meeting = meeting;
			this.fullName = fullName;
			externUserId = "u" + n;
			internalUserId = "w" + n + "_" + meeting.id;
		}
	}

	private final Map<String, Meeting> meetings = new LinkedHashMap<String, Meeting>();
	private final Map<String, User> sessions = new HashMap<String, User>();
	private final List<RtmpLink> links = new CopyOnWriteArrayList<RtmpLink>();
	private final HttpServer http;
	private final ServerSocket rtmp;
	private final List<byte[]> voice = VoiceSource.frames(2);
	private int joins;

	LiveRoomServer(String dataFile) throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		JSONArray list = data.getJSONArray("meetings");
		long now = System.currentTimeMillis();
		for (int i = 0; i < list.length(); i++) {
			Meeting m = new Meeting(list.getJSONObject(i));
			JSONArray history = list.getJSONObject(i).optJSONArray("history");
			for (int j = 0; history != null && j < history.length(); j++) {
				JSONObject h = history.getJSONObject(j);
				m.chat.add(chatMessage(h.getString("message"), h.getString("chatType"), "t_" + m.id,
						h.optString("from", m.teacher), h.optString("role", "MODERATOR"),
						now - h.getLong("minutesAgo") * 60000L));
			}
			meetings.put(m.id, m);
		}
		http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
		http.createContext("/", this::serve);
		rtmp = new ServerSocket(RTMP_PORT, 50, InetAddress.getByName(HOST));
	}

	public static LiveRoomServer start() throws IOException, JSONException {
		LiveRoomServer server = new LiveRoomServer(DATA_FILE);
		server.http.start();
		Thread accept = new Thread(server::accept, "liveroom-rtmp");
		accept.setDaemon(true);
		accept.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		try {
			rtmp.close();
		} catch (IOException e) {
		}
		for (RtmpLink link : links) {
			link.close();
		}
	}

	public Meeting meeting(String liveId) {
		return meetings.get(liveId);
	}

	/** Clients connected to a meeting's application (not counting voice connections). */
	public int clients(String liveId) {
		int n = 0;
		for (RtmpLink link : links) {
			if (link.state.get("meeting") == meetings.get(liveId) && "room".equals(link.state.get("app"))) {
				n++;
			}
		}
		return n;
	}

	// ------------------------------------------------------------------ the presenter's side

	/** The presenter turns to a page (1-based): every client gets WhiteboardChangePageCommand. */
	public void gotoPage(String liveId, int page) {
		Meeting m = meetings.get(liveId);
		m.page = page;
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("pageNum", page);
		broadcast(m, "WhiteboardChangePageCommand", body);
	}

	/** The presenter moves the pointer (fractions of the slide's width and height). */
	public void movePointer(String liveId, float x, float y) {
		Meeting m = meetings.get(liveId);
		m.cursorX = x;
		m.cursorY = y;
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("xPercent", (double) x);
		body.put("yPercent", (double) y);
		broadcast(m, "PresentationCursorUpdateCommand", body);
	}

	/** The teacher writes in the chat. */
	public void teacherSays(String liveId, String text, String chatType) {
		Meeting m = meetings.get(liveId);
		Map<String, Object> message = chatMessage(text, chatType, "t_" + m.id, m.teacher, "MODERATOR", System.currentTimeMillis());
		m.chat.add(message);
		broadcast(m, "ChatReceivePublicMessageCommand", message);
	}

	/** The teacher shares the current slide in the chat as a picture, the way a client's upload does. */
	public void teacherSharesSlide(String liveId) {
		Meeting m = meetings.get(liveId);
		String path;
		synchronized (this) {
			path = "/upload/" + m.id + "/" + (m.pictures.size() + 1) + ".png";
			m.pictures.put(path, Pictures.slide(m.page));
		}
		// in the form a client sends a picture line
		teacherSays(liveId, "<rtf>\n<text>[belrefen_upload]" + HOST + ":" + HTTP_PORT + path + "</text>\n<sprites/>\n</rtf>", "PUBLIC_CHAT");
	}

	private static Map<String, Object> chatMessage(String text, String type, String userId, String name, String role, long time) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("message", text);
		m.put("chatType", type);
		m.put("fromUserID", userId);
		m.put("fromUsername", name);
		m.put("fromUserRole", role);
		m.put("fromTime", time);
		return m;
	}

	private void broadcast(Meeting m, String name, Object body) {
		for (RtmpLink link : links) {
			if (link.state.get("meeting") == m && "room".equals(link.state.get("app"))) {
				try {
					link.command(0, "onMessageFromServer", 0, null, name, body);
				} catch (IOException e) {
					link.close();
				}
			}
		}
	}

	// ------------------------------------------------------------------ HTTP

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> p = new HashMap<String, String>();
		AppServer.parseQuery(query, p);
		String type = "text/xml; charset=utf-8";
		String text = null;
		byte[] body = null;
		synchronized (this) {
			User user = sessions.get(cookie(exchange));
			if (path.equals("/api/join")) {
				text = join(exchange, query, p);
			} else if (path.equals("/client/conf/config.xml") && user != null) {
				text = "<config><application uri=\"rtmp://" + HOST + "/room\" host=\"http://" + HOST + ":" + HTTP_PORT
						+ "/api/enter\" port=\"" + RTMP_PORT + "\"/><modules><module name=\"PhoneModule\" uri=\"rtmp://"
						+ HOST + ":" + RTMP_PORT + "/sip\"/></modules></config>";
			} else if (path.equals("/api/enter") && user != null) {
				Meeting m = user.meeting;
				text = "<enter><returncode>SUCCESS</returncode><fullname>" + xml(user.fullName) + "</fullname><confname>"
						+ xml(m.title) + "</confname><meetingID>" + m.id + "</meetingID><externMeetingID>" + m.id
						+ "</externMeetingID><externUserID>" + user.externUserId + "</externUserID><internalUserID>"
						+ user.internalUserId + "</internalUserID><conference>" + m.id + "</conference><voicebridge>"
						+ m.voiceBridge + "</voicebridge><role>VIEWER</role><room>" + m.id + "</room></enter>";
			} else if (path.startsWith("/presentation/")) {
				// /presentation/<meetingID>/<room>/<presentation>/thumbnail/<page>
				String[] parts = path.split("/");
				Meeting m = parts.length == 7 ? meetings.get(parts[2]) : null;
				if (m != null && parts[4].equals(m.presentation) && parts[5].equals("thumbnail")) {
					int page = Integer.parseInt(parts[6]);
					if (page >= 1 && page <= m.pages) {
						type = "image/png";
						body = Pictures.slide(page);
					}
				}
			} else if (path.equals("/Live/getLiveUploadPic")) {
				AppServer.parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
				type = "application/json; charset=utf-8";
				try {
					text = upload(p).toString();
				} catch (JSONException e) {
					throw new IOException(e);
				}
			} else if (path.startsWith("/upload/")) {
				Meeting m = meetings.get(path.split("/")[2]);
				body = m == null ? null : m.pictures.get(path);
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			}
		}
		if (text != null) {
			body = text.getBytes(StandardCharsets.UTF_8);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The join: meetingID, fullName, password and checksum = sha1("join" + the query before it + salt). */
	private String join(HttpExchange exchange, String query, Map<String, String> p) {
		Meeting m = meetings.get(p.get("meetingID"));
		if (m != null) {
			m.joinQuery = query;
		}
		String signed = query == null || !query.contains("&checksum=") ? "" : query.substring(0, query.indexOf("&checksum="));
		if (m == null || !m.password.equals(p.get("password")) || !sha1("join" + signed + m.salt).equalsIgnoreCase(p.get("checksum"))) {
			return "<response><returncode>FAILED</returncode><messageKey>checksumError</messageKey></response>";
		}
		if (!m.running) {
			return "<response><returncode>FAILED</returncode><messageKey>notStarted</messageKey></response>";
		}
		String session = "s" + (++joins) + "_" + Long.toHexString(System.nanoTime());
		sessions.put(session, new User(m, p.get("fullName"), joins));
		exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
		return "<join><returncode>SUCCESS</returncode><meetingID>" + m.id + "</meetingID></join>";
	}

	/** A chat picture: form fields name, id (the live), uid, image (base64 JPEG) and key = md5("<UPLOAD_SALT>" + id). */
	private JSONObject upload(Map<String, String> p) throws JSONException {
		JSONObject answer = new JSONObject();
		Meeting m = meetings.get(p.get("id"));
		if (m == null || p.get("image") == null || !md5("<UPLOAD_SALT>" + p.get("id")).equals(p.get("key"))) {
			return answer.put("ret", 1).put("msg", "refused");
		}
		byte[] picture = java.util.Base64.getMimeDecoder().decode(p.get("image"));
		String path = "/upload/" + m.id + "/" + (m.pictures.size() + 1) + ".jpg";
		m.pictures.put(path, picture);
		return answer.put("ret", 0).put("picurl", path);
	}

	private static String cookie(HttpExchange exchange) {
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("JSESSIONID=([^;]+)").matcher(String.valueOf(header));
		return m.find() ? m.group(1) : null;
	}

	private static String xml(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;");
	}

	static String sha1(String s) {
		return hex("SHA-1", s);
	}

	static String md5(String s) {
		return hex("MD5", s);
	}

	private static String hex(String algorithm, String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes("GB2312"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ RTMP

	private void accept() {
		while (!rtmp.isClosed()) {
			try {
				Socket socket = rtmp.accept();
				RtmpLink link = new RtmpLink(socket);
				links.add(link);
				Thread t = new Thread(() -> link.run(this), "liveroom-link");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	@Override
	public void onCommand(RtmpLink link, int streamId, NotifyEvent c) throws IOException {
		Object[] args = (Object[]) c.args;
		Meeting m = (Meeting) link.state.get("meeting");
		switch (c.method) {
		case "connect":
			connect(link, c, args);
			break;
		case "chat.sendPublicChatHistory": {
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("messages", new ArrayList<Object>(m.chat));
			link.command(0, "onMessageFromServer", 0, null, "ChatRequestMessageHistoryReply", reply);
			break;
		}
		case "chat.sendPublicMessage": {
			@SuppressWarnings("unchecked")
			Map<String, Object> message = new LinkedHashMap<String, Object>((Map<String, Object>) args[0]);
			m.chat.add(message);
			broadcast(m, "ChatReceivePublicMessageCommand", message);
			break;
		}
		case "presentation.getPresentationInfo": {
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("slide", m.page - 1);
			info.put("currentPresentation", m.presentation);
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("presentation", info);
			link.command(0, "_result", c.invocationId, null, reply);
			break;
		}
		case "voiceconf.call":
			// "default", the caller's session name, the meeting's voice bridge
			if (m != null && m.running && m.voiceBridge.equals(String.valueOf(args[2]))) {
				link.state.put("play", m.voiceBridge + "_" + args[1]);
				link.command(0, "successfullyJoinedVoiceConferenceCallback", 0, null, "publish_" + args[1], link.state.get("play"), "SPEEX");
			}
			break;
		case "createStream":
			link.command(0, "_result", c.invocationId, null, 1);
			break;
		case "play":
			if (String.valueOf(args[0]).equals(link.state.get("play"))) {
				Thread t = new Thread(() -> speak(link, streamId, m), "liveroom-voice");
				t.setDaemon(true);
				t.start();
			}
			break;
		default:
			// receiveAudio, receiveVideo and the like change nothing here
			if (c.invocationId != 0) {
				link.command(0, "_result", c.invocationId, null, (Object) null);
			}
			break;
		}
	}

	/** connect: app "room/<meetingID>" with the entered user's parameters, or "sip" with the voice session. */
	private void connect(RtmpLink link, NotifyEvent c, Object[] args) throws IOException {
		String app = String.valueOf(((Map<?, ?>) c.header).get("app"));
		Meeting m = null;
		if (app.startsWith("room/")) {
			// args: fullname, role, room, voicebridge, false, externUserID, internalUserID, false, true
			User user = null;
			synchronized (this) {
				for (User u : sessions.values()) {
					if (args.length > 6 && u.internalUserId.equals(args[6]) && u.meeting.id.equals(app.substring(5))) {
						user = u;
					}
				}
			}
			m = user != null && user.meeting.running ? user.meeting : null;
			link.state.put("app", "room");
		} else if (app.equals("sip") && args.length > 1) {
			// args: externUserID, "<externUserID>-bbbID-<fullname>"
			synchronized (this) {
				for (User u : sessions.values()) {
					if (u.externUserId.equals(args[0])) {
						m = u.meeting;
					}
				}
			}
			link.state.put("app", "sip");
		}
		Map<String, Object> props = new LinkedHashMap<String, Object>();
		props.put("fmsVer", "FMS/3,5,1,516");
		props.put("capabilities", 31);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("level", m == null ? "error" : "status");
		info.put("code", m == null ? "NetConnection.Connect.Rejected" : "NetConnection.Connect.Success");
		info.put("objectEncoding", 0);
		link.state.put("meeting", m);
		if (m != null && app.startsWith("room/")) {
			m.connectUrl = String.valueOf(((Map<?, ?>) c.header).get("tcUrl"));
		}
		link.command(0, m == null ? "_error" : "_result", c.invocationId, props, info);
	}

	@Override
	public void onSharedObject(RtmpLink link, SharedObjectMessage message) throws IOException {
		for (SharedObjectMessage.Event e : message.events) {
			if (e.type == SharedObjectMessage.USE && link.state.get("meeting") != null) {
				link.sharedObject(message.name, 1, message.persistent, SharedObjectMessage.USE_SUCCESS);
			}
		}
	}

	@Override
	public void onClosed(RtmpLink link) {
		links.remove(link);
	}

	/** Streams the teacher's voice: 20 ms frames, each after an FLV audio header byte (0xB2: Speex, 16 bit, mono). */
	private void speak(RtmpLink link, int streamId, Meeting m) {
		long time = 0;
		while (!link.closed && m.running) {
			for (byte[] frame : voice) {
				byte[] body = new byte[frame.length + 1];
				body[0] = (byte) 0xB2;
				System.arraycopy(frame, 0, body, 1, frame.length);
				try {
					link.audio(streamId, time, body);
					m.framesSent++;
					Thread.sleep(20);
				} catch (Exception e) {
					return;
				}
				time += 20;
			}
		}
	}

	/** Runs the stand-in until the process is stopped: java ... standin.liveroom.LiveRoomServer */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("live-class server stand-in on http://" + HOST + ":" + HTTP_PORT + "/ and rtmp://" + HOST + ":" + RTMP_PORT + "/");
	}
}
