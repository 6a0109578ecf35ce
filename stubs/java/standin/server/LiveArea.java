/*
 * Part of the app server stand-in (see AppServer): the acts and pages of the live-class lists and detail, answered from the
 * state Handlers keeps and from the data files (stubs/server/live.json: lives, classes, coin goods). It stands in for
 * the live service (act CpaLiveHome, CpaLiveList, getMyLiveList, getLiveInfo, bespeakLive), the VIP page with its
 * purchase with coins (creditsbuyasktimes, for a page whose link names the goods; OptionArea takes the shop's items), the replay video file and the
 * web apply page of a live (the fixed live.example host, pointed here by assets/live).
 * Each live's state (nowStatus) comes from its schedule, relative to the stand-in's start, and from the user's
 * bookings; bookings and purchases are kept per user, on the account ("live_bookings", "live_vip").
 */
package standin.server;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class LiveArea implements Handlers.Area {
	/** lives a list page holds */
	static final int LIVE_PAGE = 5;
	/** the last minutes before the start, when the detail counts down (state 1) */
	static final int COUNTDOWN_MINUTES = 15;

	private final Handlers h;
	private final long started = Handlers.now();
	/** bookings made here, by live id (added to the live's countBespeak) */
	private final Map<String, Integer> booked = new HashMap<String, Integer>();

	LiveArea(Handlers h) {
		this.h = h;
	}

	@Override
	public Object act(String route, Map<String, String> p, Map<String, byte[]> files, JSONObject user) throws Exception {
		if (route.endsWith("/creditsbuyasktimes") && p.containsKey("goods")) {
			return buyWithCredits(p, user);
		}
		if (!route.startsWith("live/")) {
			return null;
		}
		// a session the server no longer knows (the app sends student 0 when nobody is logged in)
		boolean stale = user == null && Handlers.intParam(p, "student_id", 0) != 0;
		switch (route) {
		case "live/CpaLiveHome":
			return stale ? Handlers.expired() : home(p, user);
		case "live/CpaLiveList":
			return stale ? Handlers.expired() : liveList(p, user);
		case "live/getMyLiveList":
			return user == null ? Handlers.expired() : myLives(p, user);
		case "live/getLiveInfo":
			return stale ? Handlers.expired() : liveInfo(p, user);
		case "live/bespeakLive":
			return user == null ? Handlers.expired() : bespeak(p, user);
		default:
			return null;
		}
	}

	@Override
	public Object page(String path, Map<String, String> p, JSONObject user) throws Exception {
		if (path.equals("liveOpenVip") && !p.containsKey("act")) {
			return vipPage();
		}
		if (path.equals("bokeccVideo") && replayOf(Handlers.str(p, "vid")) != null) {
			return new Handlers.Raw("video/mp4", Files.readAllBytes(Paths.get(h.data.getString("replayFile"))));
		}
		if (path.startsWith("index/applaying/")) {
			return applyPage(path);
		}
		return null;
	}

	/** The live of the data file with this id, or null. */
	JSONObject live(String liveId) throws Exception {
		JSONArray lives = h.data.getJSONArray("lives");
		for (int i = 0; i < lives.length(); i++) {
			if (lives.getJSONObject(i).getString("liveId").equals(liveId)) {
				return lives.getJSONObject(i);
			}
		}
		return null;
	}

	JSONObject replayOf(String vid) throws Exception {
		JSONArray lives = h.data.getJSONArray("lives");
		for (int i = 0; i < lives.length(); i++) {
			if (vid.length() > 0 && lives.getJSONObject(i).optString("vid").equals(vid)) {
				return lives.getJSONObject(i);
			}
		}
		return null;
	}

	long startTime(JSONObject live) {
		return started + live.optLong("startMinutes") * 60;
	}

	long endTime(JSONObject live) {
		return startTime(live) + live.optLong("minutes") * 60;
	}

	static boolean hasBooked(JSONObject user, String liveId) {
		JSONArray bookings = user == null ? null : user.optJSONArray("live_bookings");
		for (int i = 0; bookings != null && i < bookings.length(); i++) {
			if (bookings.optString(i).equals(liveId)) {
				return true;
			}
		}
		return false;
	}

	static boolean hasBought(JSONObject user, JSONObject live) {
		return live.optDouble("price") > 0 && user != null && user.optInt("live_vip") > 0;
	}

	/** The live's state now: 7/6 upcoming (6 booked), 1 about to start, 3 on air, 4 replay, 5 ended. */
	int status(JSONObject live, JSONObject user) {
		long now = Handlers.now();
		if (now >= endTime(live)) {
			return live.optString("vid").length() > 0 ? 4 : 5;
		}
		if (now >= startTime(live)) {
			return 3;
		}
		if (startTime(live) - now <= COUNTDOWN_MINUTES * 60) {
			return 1;
		}
		return hasBooked(user, live.optString("liveId")) ? 6 : 7;
	}

	/** One live in the form LiveInfo.parseJson reads. */
	JSONObject row(JSONObject live, JSONObject user) throws Exception {
		String id = live.getString("liveId");
		Integer extra = booked.get(id);
		JSONObject row = new JSONObject().put("liveId", id).put("isnewlive", live.optString("isnewlive", "1"))
				.put("projectName", h.data.optString("liveProject")).put("project_id", "8")
				.put("subjectName", subjectName(live.optInt("subject"))).put("title", live.getString("title"))
				.put("teacherName", live.optString("teacherName")).put("imgUrl", live.optString("imgUrl"))
				.put("nowStatus", status(live, user))
				.put("countBespeak", String.valueOf(live.optInt("countBespeak") + (extra == null ? 0 : extra)))
				.put("countInlive", String.valueOf(live.optInt("countInlive")))
				.put("startTime", startTime(live)).put("endTime", endTime(live))
				.put("isPlayback", status(live, user) == 4 ? 1 : 0).put("price", live.optDouble("price"))
				.put("vid", live.optString("vid")).put("isBuy", hasBought(user, live) ? 1 : 0)
				.put("isseries", live.has("series") ? 1 : 0).put("isNeedPay", live.optDouble("price") > 0 ? 1 : 0)
				.put("summary", live.optString("summary"));
		for (String key : new String[] { "livePwd", "liveSalt", "liveConfirm", "liveConfig", "livePPT" }) {
			row.put(key, live.optString(key));
		}
		JSONArray parts = live.optJSONArray("series");
		if (parts != null) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < parts.length(); i++) {
				JSONObject part = parts.getJSONObject(i);
				list.put(new JSONObject().put("series_title", part.getString("title")).put("series_status", status(part, user))
						.put("series_vid", part.optString("vid")).put("series_starttime", startTime(part))
						.put("series_endtime", endTime(part)).put("series_top", part.optInt("top")));
			}
			row.put("seriesList", list);
		}
		return row;
	}

	/** Lives on air first, then those about to start, upcoming, replays, ended; by start time within each. */
	List<JSONObject> sorted(JSONObject user) throws Exception {
		List<JSONObject> all = new ArrayList<JSONObject>();
		JSONArray lives = h.data.getJSONArray("lives");
		for (int i = 0; i < lives.length(); i++) {
			all.add(lives.getJSONObject(i));
		}
		final JSONObject viewer = user;
		all.sort((a, b) -> {
			int ra = rank(status(a, viewer));
			int rb = rank(status(b, viewer));
			return ra != rb ? Integer.compare(ra, rb) : Long.compare(startTime(a), startTime(b));
		});
		return all;
	}

	static int rank(int status) {
		return status == 3 ? 0 : status == 1 ? 1 : status == 6 || status == 7 ? 2 : status == 4 ? 3 : 4;
	}

	JSONObject pageOf(List<JSONObject> list, Map<String, String> p, JSONObject user, String empty) throws Exception {
		List<JSONObject> rows = Handlers.page(list, Handlers.intParam(p, "page_num", 1), LIVE_PAGE);
		if (rows.isEmpty()) {
			return Handlers.reply(102, empty, null);
		}
		JSONArray out = new JSONArray();
		for (JSONObject live : rows) {
			out.put(row(live, user));
		}
		return Handlers.reply(100, "ok", Handlers.listReturn(out));
	}

	/** The live home: every live, on air first, a page of them. */
	JSONObject home(Map<String, String> p, JSONObject user) throws Exception {
		return pageOf(sorted(user), p, user, "暂无直播课程");
	}

	/** The name of a subject of the live service's list (tiku.json liveSubjects, which CpaLiveClass answers). */
	private String subjectName(int id) throws Exception {
		JSONArray subjects = h.data.getJSONArray("liveSubjects");
		for (int i = 0; i < subjects.length(); i++) {
			if (subjects.getJSONObject(i).getInt("subject_id") == id) {
				return subjects.getJSONObject(i).getString("subject_name");
			}
		}
		return null;
	}

	/** Lives of a class and subject (0 = all), only replays when is_playback is 1, a page of them. */
	JSONObject liveList(Map<String, String> p, JSONObject user) throws Exception {
		int classId = Handlers.intParam(p, "class_id", 0);
		int subjectId = Handlers.intParam(p, "subject_id", 0);
		boolean playback = Handlers.intParam(p, "is_playback", 0) == 1;
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject live : sorted(user)) {
			if ((classId == 0 || live.optInt("class") == classId) && (subjectId == 0 || live.optInt("subject") == subjectId)
					&& (!playback || status(live, user) == 4)) {
				list.add(live);
			}
		}
		return pageOf(list, p, user, "暂无直播课程");
	}

	/** The lives the user booked or bought (priced lives once a VIP), only replays when is_playback is 1. */
	JSONObject myLives(Map<String, String> p, JSONObject user) throws Exception {
		boolean playback = Handlers.intParam(p, "is_playback", 0) == 1;
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject live : sorted(user)) {
			if ((hasBooked(user, live.getString("liveId")) || hasBought(user, live))
					&& (!playback || status(live, user) == 4)) {
				list.add(live);
			}
		}
		return pageOf(list, p, user, "你还没有预约直播课程");
	}

	/** One live, as an object in data.listReturn. */
	JSONObject liveInfo(Map<String, String> p, JSONObject user) throws Exception {
		JSONObject live = live(Handlers.str(p, "live_id"));
		if (live == null) {
			return Handlers.reply(101, "直播不存在", null);
		}
		return Handlers.reply(100, "ok", Handlers.listReturn(row(live, user)));
	}

	/** Books a live for the user (its count goes up by one); a live already booked is refused. */
	JSONObject bespeak(Map<String, String> p, JSONObject user) throws Exception {
		String id = Handlers.str(p, "live_id");
		if (live(id) == null) {
			return Handlers.reply(Handlers.REFUSED, "直播不存在", null);
		}
		if (hasBooked(user, id)) {
			return Handlers.reply(Handlers.REFUSED, "您已预约过该直播", null);
		}
		if (!user.has("live_bookings")) {
			user.put("live_bookings", new JSONArray());
		}
		user.getJSONArray("live_bookings").put(id);
		booked.put(id, (booked.containsKey(id) ? booked.get(id) : 0) + 1);
		return Handlers.reply(100, "预约成功", null);
	}

	/**
	 * Sells the coin goods the link names (goods parameter): takes its credits from the user (logged
	 * con_buy_<goods>) and adds what it gives; 5322 when the credits don't reach. Answers the counts
	 * BuyAskTimesTask reads.
	 */
	JSONObject buyWithCredits(Map<String, String> p, JSONObject user) throws Exception {
		if (user == null) {
			return Handlers.expired();
		}
		JSONObject goods = null;
		JSONArray all = h.data.getJSONArray("coinGoods");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("goods").equals(Handlers.str(p, "goods"))) {
				goods = all.getJSONObject(i);
			}
		}
		if (goods == null) {
			return Handlers.reply(Handlers.REFUSED, "商品不存在", null);
		}
		if (user.optInt("credits") < goods.getInt("credits")) {
			return Handlers.reply(5322, "金币不足，请先充值", null);
		}
		Handlers.addLog(user, "credits", "con_buy_" + goods.getString("goods"), -goods.getInt("credits"));
		JSONObject adds = goods.optJSONObject("adds");
		for (String key : adds == null ? new ArrayList<String>() : iterable(adds)) {
			if (key.equals("asktimes") || key.equals("credits")) {
				Handlers.addLog(user, key, "buy_" + goods.getString("goods"), adds.getInt(key));
			} else {
				user.put(key, user.optInt(key) + adds.getInt(key));
			}
		}
		return Handlers.reply(100, "购买成功", new JSONObject().put("asktimes", user.optInt("asktimes"))
				.put("credits", user.optInt("credits")).put("mcasktimes", user.optInt("mcasktimes")));
	}

	static List<String> iterable(JSONObject o) {
		List<String> keys = new ArrayList<String>();
		for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
			keys.add(it.next());
		}
		return keys;
	}

	/** The VIP page: each coin goods with the link the app's page client turns into the purchase. */
	Handlers.Raw vipPage() throws Exception {
		String base = h.fileBase.replaceAll("files/$", "");
		StringBuilder html = new StringBuilder("<html><body><h3>直播VIP</h3>");
		JSONArray all = h.data.getJSONArray("coinGoods");
		for (int i = 0; i < all.length(); i++) {
			JSONObject goods = all.getJSONObject(i);
			html.append("<p>").append(goods.getString("name")).append("：").append(goods.getInt("credits"))
					.append("金币 <a href=\"").append(base).append("liveOpenVip/buy_vip_course?goods=")
					.append(goods.getString("goods")).append("\">立即开通</a></p>");
		}
		return Handlers.Raw.html(html.append("</body></html>").toString());
	}

	/**
	 * The web apply page of a live: index/applaying/id/<liveId>/studentID/<uid>/.../token/<md5(uid+liveId+salt)>,
	 * the salt as LiveChatHelper.buildSign writes it. A valid link books the live for the student.
	 */
	Handlers.Raw applyPage(String path) throws Exception {
		String[] parts = path.substring("index/applaying/".length()).split("/");
		Map<String, String> q = new HashMap<String, String>();
		for (int i = 0; i + 1 < parts.length; i += 2) {
			q.put(parts[i], java.net.URLDecoder.decode(parts[i + 1], "UTF-8"));
		}
		JSONObject live = live(Handlers.str(q, "id"));
		JSONObject student = h.accounts.get(Handlers.intParam(q, "studentID", 0));
		if (live == null || student == null
				|| !Handlers.md5(q.get("studentID") + q.get("id") + "<SIGN_SALT>").equals(q.get("token"))) {
			return Handlers.Raw.html("<html><body><p>报名链接无效</p></body></html>");
		}
		if (!hasBooked(student, live.getString("liveId"))) {
			bespeak(q.containsKey("id") ? java.util.Collections.singletonMap("live_id", q.get("id")) : q, student);
		}
		return Handlers.Raw.html("<html><body><h3>" + live.getString("title") + "</h3><p>" + q.get("studentNickName")
				+ "，报名成功</p><p>主讲：" + live.optString("teacherName") + "</p></body></html>");
	}
}
