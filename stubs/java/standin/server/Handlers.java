/*
 * Part of the app server stand-in (see AppServer): one method per "act" the app sends, answering from the
 * state it keeps and from the shipped data file. Status codes are the ones the app's request layer maps
 * (ThreadApiTask.applyStatus): 100 ok, 101 no data, 104 session expired, others shown as the server's text.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Handlers {
	static final int PAGE_SIZE = 10;
	/** 104: the app clears the user and opens the login screen */
	static final int EXPIRED = 104;
	/** a status the app doesn't map: it shows the text as it is */
	static final int REFUSED = 103;

	final JSONObject data;
	/** address the uploaded files are served at (AppServer answers GET files/<name>) */
	final String fileBase;
	final SecureRandom random = new SecureRandom();

	/** accounts by uid (uid, studentId and membersId are the same number here) */
	final Map<Integer, JSONObject> accounts = new LinkedHashMap<Integer, JSONObject>();
	/** SMS codes sent, by phone: {code, sessionId} */
	final Map<String, JSONObject> smsCodes = new HashMap<String, JSONObject>();
	final List<JSONObject> threads = new ArrayList<JSONObject>();
	final List<JSONObject> replies = new ArrayList<JSONObject>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	int nextUid = 10001;
	int nextId = 1;

	Handlers(JSONObject data, String fileBase) throws JSONException {
		this.data = data;
		this.fileBase = fileBase;
		JSONObject newUser = data.getJSONObject("newUser");
		JSONArray seeds = data.getJSONArray("accounts");
		for (int i = 0; i < seeds.length(); i++) {
			JSONObject seed = seeds.getJSONObject(i);
			JSONObject account = newAccount(seed.getString("phone"), seed.getString("password"),
					seed.optInt("asktimes", newUser.optInt("asktimes")), seed.optInt("credits", newUser.optInt("credits")));
			for (String key : new String[] { "nickname", "img", "is_master", "isBuySiBoKe", "points", "sex", "birthday", "city",
					"workstatus", "education", "weibo_openid", "qq_openid", "weixin_openid", "weixin_unionid" }) {
				if (seed.has(key)) {
					account.put(key, seed.get(key));
				}
			}
		}
		seeds = data.getJSONArray("threads");
		for (int i = 0; i < seeds.length(); i++) {
			JSONObject seed = seeds.getJSONObject(i);
			JSONObject thread = new JSONObject(seed.toString());
			thread.put("tid", nextId++).put("authorid", byPhone(seed.getString("phone")).getInt("uid"))
					.put("time", parseDate(seed.getString("date"))).put("attachments", new JSONArray());
			threads.add(thread);
		}
		seeds = data.getJSONArray("replies");
		for (int i = 0; i < seeds.length(); i++) {
			JSONObject seed = seeds.getJSONObject(i);
			JSONObject reply = new JSONObject(seed.toString());
			reply.put("pid", nextId++).put("tid", threads.get(seed.getInt("thread")).getInt("tid"))
					.put("authorid", byPhone(seed.getString("phone")).getInt("uid"))
					.put("quotepid", seed.has("quote") ? replies.get(seed.getInt("quote")).getInt("pid") : 0)
					.put("time", parseDate(seed.getString("date")));
			replies.add(reply);
		}
		areas.add(new StartArea(this));
		areas.add(new AccountArea(this));
		areas.add(new FaqArea(this));
		areas.add(new TikuArea(this));
		areas.add(new LiveArea(this));
		areas.add(new OptionArea(this));
	}

	/**
	 * One area's acts and pages (StartArea, AccountArea, FaqArea, TikuArea, LiveArea, OptionArea), sharing this
	 * object's accounts, questions and helpers.
	 */
	interface Area {
		/** The answer to a signed act of this area ("service/act"), or null when the act isn't its own. */
		Object act(String route, Map<String, String> p, Map<String, byte[]> files, JSONObject user) throws Exception;

		/** A page or file loaded without the app's signature (a WebView, a player), by path, or null when not its own. */
		Object page(String path, Map<String, String> p, JSONObject user) throws Exception;
	}

	/** A non-JSON answer (an HTML page, a file): AppServer sends it as it is, honouring a byte Range. */
	static final class Raw {
		final String type;
		final byte[] body;

		Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		static Raw html(String html) {
			return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	final List<Area> areas = new ArrayList<Area>();

	/** The answer to a request: a JSONObject, or a Raw page or file. */
	synchronized Object handle(String path, Map<String, String> p, Map<String, byte[]> files) throws Exception {
		String service = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
		String act = p.containsKey("act") ? p.get("act") : "";
		JSONObject user = sessionUser(p);
		for (Area area : areas) {
			Object page = area.page(path, p, user);
			if (page != null) {
				return page;
			}
		}
		if (!md5(str(p, "student_id") + "|" + str(p, "session_id") + "|" + act).equals(p.get("token"))) {
			return reply(REFUSED, "签名错误", null);
		}
		switch (service + "/" + act) {
		case "versionIndex/getVersion":
			return getVersion(p);
		case "set/getSetting":
			return getSetting();
		case "members/sendMessage":
			return sendMessage(p);
		case "members/register":
			return register(p);
		case "members/login":
			return login(p);
		case "members/modNickName":
			return modNickName(p, user);
		case "cpa/sendScores":
			return sendScores(p, user);
		case "cpa/unread":
			return unread(user);
		case "cpa/messagelist":
			return messageList(user);
		case "cpa/summary":
			return summary();
		case "cpa/topic":
			return topic(p);
		case "cpa/threadlist":
			return threadList(p, user);
		case "cpa/newthread":
			return newThread(p, files, user);
		case "cpa/pushmessage":
			return pushMessage(p);
		case "cpa/package":
			return packageList(p, user);
		case "aboutCreditsLog/lookup_credits_asktimes":
			return lookupCreditsAsktimes(p, user);
		default:
			for (Area area : areas) {
				Object answer = area.act(service + "/" + act, p, files, user);
				if (answer != null) {
					return answer;
				}
			}
			return reply(102, "unknown act " + service + "/" + act, null);
		}
	}

	/** The last SMS code sent to a phone (the stand-in's outbox), or null. */
	synchronized String smsCode(String phone) {
		JSONObject sms = smsCodes.get(phone);
		return sms == null ? null : sms.optString("code");
	}

	static JSONObject reply(int status, String ret, Object data) throws JSONException {
		JSONObject o = new JSONObject().put("status", status).put("ret", ret);
		if (data != null) {
			o.put("data", data);
		}
		return o;
	}

	static JSONObject listReturn(Object value) throws JSONException {
		return new JSONObject().put("listReturn", value);
	}

	static JSONObject expired() throws JSONException {
		return reply(EXPIRED, "登录已过期，请重新登录", null);
	}

	static int intParam(Map<String, String> p, String key, int fallback) {
		try {
			return Integer.parseInt(p.get(key));
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	static String str(Map<String, String> p, String key) {
		return p.get(key) == null ? "" : p.get(key);
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static long parseDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime() / 1000;
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
	}

	static String formatDate(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	/** The account whose session the request carries, or null (guest, or a session no longer valid). */
	JSONObject sessionUser(Map<String, String> p) {
		JSONObject account = accounts.get(intParam(p, "student_id", 0));
		if (account != null && account.optString("sessionId").length() > 0
				&& account.optString("sessionId").equals(p.get("session_id"))) {
			return account;
		}
		return null;
	}

	JSONObject byPhone(String phone) {
		for (JSONObject account : accounts.values()) {
			if (account.optString("phone").equals(phone)) {
				return account;
			}
		}
		return null;
	}

	/** A new account with the question chances and credits given at registration (kept in its log). */
	JSONObject newAccount(String phone, String password, int asktimes, int credits) throws JSONException {
		int uid = nextUid++;
		JSONObject account = new JSONObject().put("uid", uid).put("phone", phone).put("password", password)
				.put("nickname", "").put("img", "").put("is_master", 0)
				.put("isBuySiBoKe", data.getJSONObject("newUser").optInt("isBuySiBoKe"))
				.put("yq_code", Integer.toString(uid, 36).toUpperCase())
				.put("asktimes", 0).put("credits", 0).put("points", 0).put("logs", new JSONArray());
		addLog(account, "asktimes", "giv_register", asktimes);
		addLog(account, "credits", "giv_register", credits);
		accounts.put(uid, account);
		return account;
	}

	/** Changes the account's asktimes or credits and keeps the change in its log. */
	static void addLog(JSONObject account, String kind, String operation, int amount) throws JSONException {
		account.put(kind, account.optInt(kind) + amount);
		account.getJSONArray("logs").put(new JSONObject().put("kind", kind).put("operation", operation)
				.put("amount", amount).put("time", now()));
	}

	JSONObject userInfo(JSONObject account) throws JSONException {
		int uid = account.getInt("uid");
		return new JSONObject().put("uid", uid).put("studentId", uid).put("membersId", uid)
				.put("sessionId", account.optString("sessionId")).put("nickname", account.optString("nickname"))
				.put("img", account.optString("img")).put("phone", account.optString("phone"))
				.put("yq_code", account.optString("yq_code")).put("email", "").put("city", account.optString("city"))
				.put("sex", account.optString("sex")).put("birthday", account.optString("birthday"))
				.put("workstatus", account.optString("workstatus")).put("education", account.optString("education"))
				.put("is_master", account.optInt("is_master")).put("isBuySiBoKe", account.optInt("isBuySiBoKe"));
	}

	/** The level from the data file that the account's points reach. */
	JSONObject levelOf(JSONObject account) throws JSONException {
		JSONArray levels = data.getJSONArray("levels");
		JSONObject level = levels.getJSONObject(0);
		for (int i = 0; i < levels.length(); i++) {
			if (account.optInt("points") >= levels.getJSONObject(i).getInt("from")) {
				level = levels.getJSONObject(i);
			}
		}
		return level;
	}

	String subjectName(int fid) throws JSONException {
		JSONArray subjects = data.getJSONArray("subjects");
		for (int i = 0; i < subjects.length(); i++) {
			if (subjects.getJSONObject(i).getInt("fid") == fid) {
				return subjects.getJSONObject(i).getString("fname");
			}
		}
		return null;
	}

	/** Rows page (from 1) of the list, PAGE_SIZE a page. */
	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(page - 1, 0) * size;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(from + size, all.size()));
	}

	/** Unread replies to the user's questions (pid) and to the user's replies (quotepid). */
	JSONObject unreadCounts(JSONObject user, JSONObject into) throws JSONException {
		int pid = 0;
		int quote = 0;
		if (user != null) {
			int uid = user.getInt("uid");
			for (JSONObject r : replies) {
				if (r.optBoolean("read") || r.getInt("authorid") == uid) {
					continue;
				}
				if (r.getInt("quotepid") == 0 && findThread(r.getInt("tid")).getInt("authorid") == uid) {
					pid++;
				} else if (r.getInt("quotepid") != 0 && findReply(r.getInt("quotepid")).getInt("authorid") == uid) {
					quote++;
				}
			}
		}
		return into.put("unread_quotepid_num", quote).put("unread_pid_num", pid);
	}

	JSONObject findThread(int tid) {
		for (JSONObject t : threads) {
			if (t.optInt("tid") == tid) {
				return t;
			}
		}
		return null;
	}

	JSONObject findReply(int pid) {
		for (JSONObject r : replies) {
			if (r.optInt("pid") == pid) {
				return r;
			}
		}
		return null;
	}

	List<JSONObject> repliesOf(int tid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : replies) {
			if (r.optInt("tid") == tid) {
				list.add(r);
			}
		}
		return list;
	}

	/** One question as the app's list rows read it (FaqListTask.parseQuestion). */
	JSONObject threadRow(JSONObject t, JSONObject viewer) throws JSONException {
		JSONObject author = accounts.get(t.getInt("authorid"));
		int viewerId = viewer == null ? 0 : viewer.getInt("uid");
		boolean hasBest = false;
		boolean hasNew = false;
		boolean viewerBest = false;
		List<JSONObject> answers = repliesOf(t.getInt("tid"));
		for (JSONObject r : answers) {
			hasBest |= r.optBoolean("best");
			hasNew |= !r.optBoolean("read") && r.getInt("quotepid") == 0;
			viewerBest |= r.optBoolean("best") && r.getInt("authorid") == viewerId;
		}
		// per viewer (FaqArea keeps them): collected by the viewer, liked by the viewer, the viewer's answer is the best
		boolean collected = viewer != null && FaqArea.has(viewer.optJSONArray("collected"), t.getInt("tid"));
		boolean liked = FaqArea.has(t.optJSONArray("liked_by"), viewerId);
		return new JSONObject().put("tid", t.getInt("tid")).put("pid", 0)
				.put("author", author.optString("nickname")).put("avatar", author.optString("img"))
				.put("authorid", author.getInt("uid")).put("lv_name", levelOf(author).getString("lv_name"))
				.put("is_teacher", author.optInt("is_master")).put("subject", t.optString("subject"))
				.put("message", t.optString("message")).put("dateline", formatDate(t.getLong("time")))
				.put("replies", answers.size()).put("likes", t.optInt("likes"))
				.put("fid", t.getInt("fid")).put("fname", subjectName(t.getInt("fid")))
				.put("itemid", t.optInt("itemid")).put("itemtitle", t.optString("itemtitle"))
				.put("is_collect", collected ? 1 : 0).put("is_best", viewerBest ? 1 : 0)
				.put("is_owner", viewerId == author.getInt("uid") ? 1 : 0)
				.put("has_best", hasBest ? 1 : 0).put("is_liked", liked ? 1 : 0)
				.put("is_new", hasNew && viewerId == author.getInt("uid") ? 1 : 0)
				.put("attachments", t.getJSONArray("attachments"));
	}

	JSONArray rows(List<JSONObject> list, JSONObject viewer) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject t : list) {
			rows.put(threadRow(t, viewer));
		}
		return rows;
	}

	/** The newest version in the data file, when it is newer than the one the app sends. */
	JSONObject getVersion(Map<String, String> p) throws JSONException {
		JSONArray versions = data.getJSONArray("versions");
		JSONObject newest = null;
		for (int i = 0; i < versions.length(); i++) {
			JSONObject v = versions.getJSONObject(i);
			if (newest == null || v.getInt("appVersion") > newest.getInt("appVersion")) {
				newest = v;
			}
		}
		if (newest == null || newest.getInt("appVersion") <= intParam(p, "appVersion", 0)) {
			return reply(101, "already the newest version", null);
		}
		return reply(100, "ok", listReturn(newest));
	}

	/** The app-wide settings of the data file (hotline). */
	JSONObject getSetting() throws JSONException {
		return reply(100, "ok", data.getJSONObject("setting"));
	}

	/**
	 * Sends an SMS code: tag 1 for a phone not yet registered (register, bind), tag 2 for a registered
	 * one (forgotten password). The code goes to the stand-in's outbox (smsCode) and to stdout.
	 */
	JSONObject sendMessage(Map<String, String> p) throws JSONException {
		String phone = str(p, "phone");
		if (!phone.matches("1\\d{10}")) {
			return reply(REFUSED, "手机号格式不正确", null);
		}
		boolean registered = byPhone(phone) != null;
		if ("1".equals(p.get("tag")) && registered) {
			return reply(REFUSED, "该手机号已注册", null);
		}
		if ("2".equals(p.get("tag")) && !registered) {
			return reply(REFUSED, "该手机号未注册", null);
		}
		JSONObject sms = new JSONObject().put("code", String.format("%06d", random.nextInt(1000000)))
				.put("sessionId", randomHex(8));
		smsCodes.put(phone, sms);
		System.out.println("[app server] SMS to " + phone + ": " + sms.getString("code"));
		return reply(100, "验证码已发送", new JSONObject().put("sessionId", sms.getString("sessionId")));
	}

	/** Creates the account when the SMS code and its session match, and logs it in. */
	JSONObject register(Map<String, String> p) throws JSONException {
		String phone = str(p, "phone");
		JSONObject sms = smsCodes.get(phone);
		if (sms == null || !sms.getString("code").equals(p.get("code"))
				|| !sms.getString("sessionId").equals(p.get("app_session_id"))) {
			return reply(REFUSED, "验证码错误", null);
		}
		if (byPhone(phone) != null) {
			return reply(REFUSED, "该手机号已注册", null);
		}
		String password = str(p, "password");
		if (password.length() < 6 || password.length() > 20) {
			return reply(REFUSED, "密码长度应为6-20位", null);
		}
		smsCodes.remove(phone);
		JSONObject newUser = data.getJSONObject("newUser");
		JSONObject account = newAccount(phone, password, newUser.optInt("asktimes"), newUser.optInt("credits"));
		for (JSONObject other : accounts.values()) {
			if (other != account && other.optString("yq_code").equalsIgnoreCase(str(p, "yq_code"))) {
				account.put("invited_by", other.getInt("uid"));
				// the inviter's reward that the invite page promises
				addLog(other, "asktimes", "rew_invite", data.getJSONObject("inviteReward").getInt("asktimes"));
			}
		}
		account.put("device_tokens", str(p, "device_tokens")).put("device_code", str(p, "device_code"));
		account.put("sessionId", randomHex(16));
		return reply(100, "注册成功", new JSONObject().put("userInfo", userInfo(account)));
	}

	/** Checks phone and password (and the teacher flag when cpa_master=1), then issues a new session. */
	JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject account = byPhone(str(p, "account"));
		// an account made by a third-party sign-in has no phone or password until one is bound
		if (account == null || account.optString("password").isEmpty() || !account.getString("password").equals(p.get("password"))) {
			return reply(REFUSED, "账号或密码错误", null);
		}
		if ("1".equals(p.get("cpa_master")) && account.optInt("is_master") != 1) {
			return reply(REFUSED, "该账号不是老师账号", null);
		}
		account.put("device_tokens", str(p, "device_tokens")).put("device_code", str(p, "device_code"));
		account.put("sessionId", randomHex(16));
		return reply(100, "登录成功", new JSONObject().put("userInfo", userInfo(account)));
	}

	JSONObject modNickName(Map<String, String> p, JSONObject user) throws JSONException {
		if (user == null) {
			return expired();
		}
		String nickname = str(p, "nick_name").trim();
		if (nickname.length() == 0) {
			return reply(REFUSED, "昵称不能为空", null);
		}
		user.put("nickname", nickname);
		return reply(100, "修改成功", null);
	}

	/**
	 * Adds the day's points of the given type once a calendar day (107 when already given today) and
	 * answers the level those points reach.
	 */
	JSONObject sendScores(Map<String, String> p, JSONObject user) throws JSONException {
		if (user == null) {
			return expired();
		}
		String type = str(p, "type");
		if (!data.getJSONObject("points").has(type)) {
			return reply(REFUSED, "unknown score type " + type, null);
		}
		String today = LocalDate.now().toString();
		int status = 107;
		String ret = "今天已领取过经验";
		if (!today.equals(user.optString("scored_" + type))) {
			int points = data.getJSONObject("points").getInt(type);
			user.put("points", user.optInt("points") + points).put("scored_" + type, today);
			status = 100;
			ret = "每日登录，经验+" + points;
		}
		JSONObject level = levelOf(user);
		return reply(status, ret, listReturn(new JSONObject().put("level", level.getString("level"))
				.put("lv_name", level.getString("lv_name"))));
	}

	/** Unread reply counts for the badge; the app takes 5100 as success here. */
	JSONObject unread(JSONObject user) throws JSONException {
		if (user == null) {
			return expired();
		}
		return reply(5100, "ok", unreadCounts(user, new JSONObject()));
	}

	JSONObject messageList(JSONObject user) throws JSONException {
		if (user == null) {
			return expired();
		}
		return reply(100, "ok", unreadCounts(user, new JSONObject()));
	}

	/** The banner adverts of the data file. */
	JSONObject summary() throws JSONException {
		JSONArray adverts = data.getJSONArray("adverts");
		return adverts.length() == 0 ? reply(102, "暂无广告", null) : reply(100, "ok", adverts);
	}

	/** Headlines of one type ("top"...), a page of them. */
	JSONObject topic(Map<String, String> p) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray news = data.getJSONArray("news");
		for (int i = 0; i < news.length(); i++) {
			if (news.getJSONObject(i).optString("type").equals(str(p, "type"))) {
				list.add(news.getJSONObject(i));
			}
		}
		list = page(list, intParam(p, "page", 1), PAGE_SIZE);
		return list.isEmpty() ? reply(102, "暂无头条", null) : reply(100, "ok", new JSONArray(list));
	}

	/** All questions, or those of one subject (fid), newest first, a page of them. */
	JSONObject threadList(Map<String, String> p, JSONObject user) throws JSONException {
		int fid = intParam(p, "fid", 0);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = threads.size() - 1; i >= 0; i--) {
			if (fid == 0 || threads.get(i).getInt("fid") == fid) {
				list.add(threads.get(i));
			}
		}
		int total = list.size();
		list = page(list, intParam(p, "page", 1), PAGE_SIZE);
		if (list.isEmpty()) {
			return reply(102, "没有更多问题了", null);
		}
		return reply(100, "ok", unreadCounts(user, new JSONObject().put("total", total).put("list", rows(list, user))));
	}

	/**
	 * Keeps a new question (title, body, subject, source item, images image1..3 and voice) and takes one
	 * of the asker's question chances; 5322 when none are left.
	 */
	JSONObject newThread(Map<String, String> p, Map<String, byte[]> files, JSONObject user) throws JSONException {
		if (user == null) {
			return expired();
		}
		int fid = intParam(p, "fid", 0);
		if (subjectName(fid) == null) {
			return reply(REFUSED, "请选择科目", null);
		}
		if (str(p, "subject").trim().length() == 0) {
			return reply(REFUSED, "请填写问题标题", null);
		}
		if (user.optInt("asktimes") <= 0) {
			return reply(5322, "提问次数不足", null);
		}
		JSONArray attachments = keepFiles(p, files);
		threads.add(new JSONObject().put("tid", nextId++).put("authorid", user.getInt("uid")).put("fid", fid)
				.put("subject", str(p, "subject")).put("message", str(p, "message")).put("itemid", intParam(p, "itemid", 0))
				.put("itemtitle", str(p, "itemtitle")).put("likes", 0).put("time", now()).put("attachments", attachments));
		addLog(user, "asktimes", "con_ask", -1);
		return reply(100, "提问成功", null);
	}

	/** Keeps the images image1..3 and the voice sent with a question or answer; answers them as its attachments. */
	JSONArray keepFiles(Map<String, String> p, Map<String, byte[]> files) throws JSONException {
		JSONArray attachments = new JSONArray();
		for (String key : new String[] { "image1", "image2", "image3", "voice" }) {
			if (files.containsKey(key)) {
				String name = (nextId++) + "-" + key;
				uploads.put(name, files.get(key));
				JSONObject file = new JSONObject().put("type", key.equals("voice") ? 2 : 1).put("url", fileBase + name)
						.put("thumb", fileBase + name);
				if (key.equals("voice")) {
					file.put("duration", intParam(p, "voice_duration", 0));
				}
				attachments.put(file);
			}
		}
		return attachments;
	}

	/** The notices of the data file, newest first, a page of them. */
	JSONObject pushMessage(Map<String, String> p) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray notices = data.getJSONArray("notices");
		for (int i = 0; i < notices.length(); i++) {
			JSONObject n = notices.getJSONObject(i);
			list.add(new JSONObject().put("title", n.getString("title")).put("message", n.getString("message"))
					.put("dateline", parseDate(n.getString("date"))));
		}
		list.sort((a, b) -> Long.compare(b.optLong("dateline"), a.optLong("dateline")));
		list = page(list, intParam(p, "page", 1), PAGE_SIZE);
		return list.isEmpty() ? reply(102, "没有更多消息了", null) : reply(100, "ok", new JSONArray(list));
	}

	/**
	 * The teacher's desk: mode 5 the three counts (questions without an answer, questions the teacher
	 * answered, those where the teacher's answer is the best one); modes 1, 4, 3 those lists, other
	 * modes all questions.
	 */
	JSONObject packageList(Map<String, String> p, JSONObject user) throws JSONException {
		if (user == null) {
			return expired();
		}
		if (user.optInt("is_master") != 1) {
			return reply(REFUSED, "仅老师可用", null);
		}
		List<JSONObject> noAnswer = new ArrayList<JSONObject>();
		List<JSONObject> answered = new ArrayList<JSONObject>();
		List<JSONObject> best = new ArrayList<JSONObject>();
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (int i = threads.size() - 1; i >= 0; i--) {
			JSONObject t = threads.get(i);
			List<JSONObject> answers = repliesOf(t.getInt("tid"));
			boolean mine = false;
			boolean mineBest = false;
			for (JSONObject r : answers) {
				if (r.getInt("authorid") == user.getInt("uid")) {
					mine = true;
					mineBest |= r.optBoolean("best");
				}
			}
			all.add(t);
			if (answers.isEmpty()) {
				noAnswer.add(t);
			}
			if (mine) {
				answered.add(t);
			}
			if (mineBest) {
				best.add(t);
			}
		}
		int mode = intParam(p, "mode", 0);
		if (mode == 5) {
			return reply(100, "ok", new JSONObject().put("no_answer", noAnswer.size()).put("my_answer", answered.size())
					.put("my_answer_best", best.size()));
		}
		List<JSONObject> list = page(mode == 1 ? noAnswer : mode == 4 ? answered : mode == 3 ? best : all,
				intParam(p, "page", 1), PAGE_SIZE);
		if (list.isEmpty()) {
			return reply(102, "没有更多问题了", null);
		}
		return reply(100, "ok", new JSONObject().put("list", rows(list, user)));
	}

	/**
	 * type "creditslog" / "asktimeslog": a page of the user's credits or question-chance log, newest
	 * first; any other type: the user's counts and level.
	 */
	JSONObject lookupCreditsAsktimes(Map<String, String> p, JSONObject user) throws JSONException {
		if (user == null) {
			return expired();
		}
		String type = str(p, "type");
		if ("creditslog".equals(type) || "asktimeslog".equals(type)) {
			String kind = type.equals("creditslog") ? "credits" : "asktimes";
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray logs = user.getJSONArray("logs");
			for (int i = logs.length() - 1; i >= 0; i--) {
				JSONObject log = logs.getJSONObject(i);
				if (log.getString("kind").equals(kind) && log.getInt("amount") != 0) {
					list.add(new JSONObject().put("operation", log.getString("operation"))
							.put(kind, log.getInt("amount")).put("dateline", formatDate(log.getLong("time"))));
				}
			}
			list = page(list, intParam(p, "page", 1), intParam(p, "limit", 20));
			return list.isEmpty() ? reply(102, "暂无记录", null) : reply(100, "ok", new JSONArray(list));
		}
		JSONObject level = levelOf(user);
		return reply(100, "ok", new JSONObject().put("asktimes", user.optInt("asktimes"))
				.put("credits", user.optInt("credits")).put("follow", OptionArea.following(user).length())
				.put("fans", OptionArea.fans(this, user.getInt("uid")).size())
				.put("level", level.getString("level")).put("lv_name", level.getString("lv_name"))
				.put("mcasktimes", user.optInt("mcasktimes")));
	}
}
