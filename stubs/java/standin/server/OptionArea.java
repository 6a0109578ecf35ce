/*
 * Part of the app server stand-in (see AppServer): the acts and pages of the my-space, shop, settings and member jobs, answered from the
 * state Handlers keeps and from the data files.
 * Kept per account (on its JSONObject): "following" (uids it follows), "regtime", "notice", "feedback", "orders",
 * "papers", "exams", "mcasktimes". The shop pages are plain HTML whose links the app intercepts and posts back here.
 */
package standin.server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OptionArea implements Handlers.Area {
	private final Handlers h;

	OptionArea(Handlers h) throws JSONException {
		this.h = h;
		JSONArray seeds = h.data.getJSONArray("optionAccounts");
		for (int i = 0; i < seeds.length(); i++) {
			JSONObject seed = seeds.getJSONObject(i);
			JSONObject account = h.newAccount(seed.getString("phone"), seed.getString("password"), seed.getInt("asktimes"),
					seed.getInt("credits"));
			account.put("nickname", seed.getString("nickname")).put("points", seed.getInt("points"))
					.put("regtime", Handlers.parseDate(seed.getString("regdate")));
		}
		JSONObject regdates = h.data.getJSONObject("regdates");
		for (java.util.Iterator<String> it = regdates.keys(); it.hasNext();) {
			String phone = it.next();
			h.byPhone(phone).put("regtime", Handlers.parseDate(regdates.getString(phone)));
		}
		seeds = h.data.getJSONArray("follows");
		for (int i = 0; i < seeds.length(); i++) {
			following(h.byPhone(seeds.getJSONObject(i).getString("phone")))
					.put(h.byPhone(seeds.getJSONObject(i).getString("follows")).getInt("uid"));
		}
		seeds = h.data.getJSONArray("feedback");
		for (int i = 0; i < seeds.length(); i++) {
			JSONObject seed = seeds.getJSONObject(i);
			list(h.byPhone(seed.getString("phone")), "feedback").put(new JSONObject().put("type", seed.getString("type"))
					.put("text", seed.getString("text")).put("time", Handlers.parseDate(seed.getString("date"))));
		}
	}

	static JSONArray list(JSONObject account, String key) throws JSONException {
		if (!account.has(key)) {
			account.put(key, new JSONArray());
		}
		return account.getJSONArray(key);
	}

	/** The uids the account follows. */
	static JSONArray following(JSONObject account) throws JSONException {
		return list(account, "following");
	}

	static boolean follows(JSONObject account, int uid) throws JSONException {
		JSONArray f = following(account);
		for (int i = 0; i < f.length(); i++) {
			if (f.getInt(i) == uid) {
				return true;
			}
		}
		return false;
	}

	/** The accounts that follow uid. */
	static List<JSONObject> fans(Handlers h, int uid) throws JSONException {
		List<JSONObject> fans = new ArrayList<JSONObject>();
		for (JSONObject a : h.accounts.values()) {
			if (follows(a, uid)) {
				fans.add(a);
			}
		}
		return fans;
	}

	/** A request that carries a session the stand-in no longer knows (a guest sends no student id). */
	static boolean stale(Map<String, String> p, JSONObject user) {
		return user == null && Handlers.intParam(p, "student_id", 0) != 0;
	}

	@Override
	public Object act(String route, Map<String, String> p, Map<String, byte[]> files, JSONObject user) throws Exception {
		if (route.endsWith("/creditsbuyasktimes") && item(Handlers.str(p, "item")) != null) {
			return buy(p, user);
		}
		switch (route) {
		case "other/CpaExamTime":
			return examTime(p, user);
		case "showList/rankinglist":
			return ranking(p, user);
		case "exchangeCreditsList/creditslist":
			return stale(p, user) ? Handlers.expired() : Handlers.reply(100, "ok", h.data.getJSONArray("products"));
		case "pay/createOrder":
			return createOrder(p, user);
		case "set/setNotice":
			if (user == null) {
				return Handlers.expired();
			}
			user.put("notice", Handlers.str(p, "notice"));
			return Handlers.reply(100, "设置成功", null);
		case "other/feedbackList":
			return feedbackList(p, user);
		case "other/feedback":
			return feedback(p, user);
		case "members/membersCenter":
			if (stale(p, user)) {
				return Handlers.expired();
			}
			JSONObject member = h.accounts.get(Handlers.intParam(p, "uid", 0));
			return member == null ? Handlers.reply(102, "该用户不存在", null)
					: Handlers.reply(100, "ok", new JSONObject().put("listResult", memberRow(member, user, false)));
		case "members/followFansList":
			return followFansList(p, user);
		case "members/sendFans":
			return sendFans(p, user);
		default:
			return null;
		}
	}

	/** The exam date of the data file and the days from today until it. */
	JSONObject examTime(Map<String, String> p, JSONObject user) throws JSONException {
		if (stale(p, user)) {
			return Handlers.expired();
		}
		LocalDate exam = LocalDate.parse(h.data.getString("examDate"));
		return Handlers.reply(100, "ok", new JSONObject().put("year", String.valueOf(exam.getYear()))
				.put("month", String.format("%02d", exam.getMonthValue())).put("date", String.format("%02d", exam.getDayOfMonth()))
				.put("examDay", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), exam)))));
	}

	/** type 1: questions asked per author; type 2: answers given per author; most first, and the viewer's place. */
	JSONObject ranking(Map<String, String> p, JSONObject user) throws JSONException {
		if (stale(p, user)) {
			return Handlers.expired();
		}
		final Map<Integer, Integer> counts = new java.util.HashMap<Integer, Integer>();
		for (JSONObject row : "1".equals(p.get("type")) ? h.threads : h.replies) {
			counts.merge(row.getInt("authorid"), 1, Integer::sum);
		}
		List<Integer> order = new ArrayList<Integer>(counts.keySet());
		order.sort(Comparator.comparing((Integer uid) -> -counts.get(uid)).thenComparing(uid -> uid));
		String rank = "未上榜";
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (int i = 0; i < order.size(); i++) {
			JSONObject a = h.accounts.get(order.get(i));
			if (user != null && a == user) {
				rank = "第" + (i + 1) + "名";
			}
			result.add(new JSONObject().put("count", counts.get(order.get(i))).put("author", a.optString("nickname"))
					.put("avatar", a.optString("img")).put("ranking", i + 1).put("authorid", a.getInt("uid"))
					.put("level", h.levelOf(a).getString("level")));
		}
		List<JSONObject> rows = Handlers.page(result, Handlers.intParam(p, "page", 1), Handlers.intParam(p, "limit", 20));
		return Handlers.reply(rows.isEmpty() ? 102 : 100, rows.isEmpty() ? "暂无数据" : "ok",
				new JSONObject().put("rank", rank).put("result", new JSONArray(rows)));
	}

	/** A recharge order for one of the products, by its price; it stays unpaid until a payment notice reaches the server. */
	JSONObject createOrder(Map<String, String> p, JSONObject user) throws JSONException {
		if (user == null) {
			return Handlers.expired();
		}
		JSONArray products = h.data.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			JSONObject product = products.getJSONObject(i);
			if (product.getDouble("rmb") == Double.parseDouble("0" + Handlers.str(p, "price"))) {
				String id = "CZ" + (h.nextId++);
				list(user, "orders").put(new JSONObject().put("order_id", id).put("tradeid", product.getInt("tradeid"))
						.put("rmb", product.getDouble("rmb")).put("credits", product.getInt("credits"))
						.put("product_name", Handlers.str(p, "product_name")).put("paid", false).put("time", Handlers.now()));
				return Handlers.reply(100, "订单已创建", new JSONObject().put("order_id", id));
			}
		}
		return Handlers.reply(Handlers.REFUSED, "没有这个充值商品", null);
	}

	JSONObject feedbackList(Map<String, String> p, JSONObject user) throws JSONException {
		if (user == null) {
			return Handlers.expired();
		}
		JSONArray all = list(user, "feedback");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject f = all.getJSONObject(i);
			rows.add(new JSONObject().put("type", f.getString("type")).put("1".equals(f.getString("type")) ? "content" : "reply",
					f.getString("text")).put("dateline", f.getLong("time")));
		}
		rows = Handlers.page(rows, Handlers.intParam(p, "page", 1), Handlers.intParam(p, "limit", 10));
		return rows.isEmpty() ? Handlers.reply(102, "暂无更多反馈", null) : Handlers.reply(100, "ok", new JSONArray(rows));
	}

	JSONObject feedback(Map<String, String> p, JSONObject user) throws JSONException {
		if (user == null) {
			return Handlers.expired();
		}
		if (Handlers.str(p, "content").trim().isEmpty()) {
			return Handlers.reply(Handlers.REFUSED, "请填写反馈内容", null);
		}
		list(user, "feedback").put(new JSONObject().put("type", "1").put("text", Handlers.str(p, "content"))
				.put("appVersion", Handlers.str(p, "appVersion")).put("time", Handlers.now()));
		return Handlers.reply(100, "反馈成功", null);
	}

	/**
	 * A member as the member pages read it; is_follow is the viewer's relation to the member (1 follows,
	 * in lists 2 when both follow each other).
	 */
	JSONObject memberRow(JSONObject member, JSONObject viewer, boolean mutual) throws JSONException {
		int uid = member.getInt("uid");
		int asks = 0;
		int answers = 0;
		for (JSONObject t : h.threads) {
			asks += t.getInt("authorid") == uid ? 1 : 0;
		}
		for (JSONObject r : h.replies) {
			answers += r.getInt("authorid") == uid ? 1 : 0;
		}
		int isFollow = viewer != null && follows(viewer, uid) ? (mutual && follows(member, viewer.getInt("uid")) ? 2 : 1) : 0;
		JSONObject level = h.levelOf(member);
		return new JSONObject().put("uid", uid).put("pic_url", member.optString("img")).put("nickname", member.optString("nickname"))
				.put("ask_num", asks).put("answer_num", answers).put("follow", following(member).length())
				.put("fans", fans(h, uid).size()).put("is_follow", isFollow).put("level", level.getString("level"))
				.put("lv_name", level.getString("lv_name"))
				.put("regdate", (Handlers.now() - member.optLong("regtime", Handlers.now())) / 86400);
	}

	/** type 1: the member's fans, type 2: those the member follows; a page of them. */
	JSONObject followFansList(Map<String, String> p, JSONObject user) throws JSONException {
		if (stale(p, user)) {
			return Handlers.expired();
		}
		JSONObject member = h.accounts.get(Handlers.intParam(p, "uid", 0));
		if (member == null) {
			return Handlers.reply(102, "该用户不存在", null);
		}
		List<JSONObject> people = new ArrayList<JSONObject>();
		if ("1".equals(p.get("type"))) {
			people = fans(h, member.getInt("uid"));
		} else {
			JSONArray f = following(member);
			for (int i = 0; i < f.length(); i++) {
				people.add(h.accounts.get(f.getInt(i)));
			}
		}
		people = Handlers.page(people, Handlers.intParam(p, "page_num", 1), Handlers.PAGE_SIZE);
		JSONArray rows = new JSONArray();
		for (JSONObject a : people) {
			rows.put(memberRow(a, user, true));
		}
		return rows.length() == 0 ? Handlers.reply(102, "暂无数据", null) : Handlers.reply(100, "ok", new JSONObject().put("listResult", rows));
	}

	/** type 1 follows follow_uid, type 0 stops following. */
	JSONObject sendFans(Map<String, String> p, JSONObject user) throws JSONException {
		if (user == null) {
			return Handlers.expired();
		}
		int uid = Handlers.intParam(p, "follow_uid", 0);
		if (h.accounts.get(uid) == null || uid == user.getInt("uid")) {
			return Handlers.reply(Handlers.REFUSED, "不能关注该用户", null);
		}
		JSONArray f = following(user);
		boolean follow = "1".equals(p.get("type"));
		for (int i = f.length() - 1; i >= 0; i--) {
			if (f.getInt(i) == uid) {
				f.remove(i);
			}
		}
		if (follow) {
			f.put(uid);
		}
		return Handlers.reply(100, follow ? "关注成功" : "已取消关注",
				new JSONObject().put("listResult", new JSONObject().put("is_follow", follow ? 1 : 0)));
	}

	JSONObject item(String id) throws JSONException {
		JSONArray items = h.data.getJSONArray("shopItems");
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("item").equals(id)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * creditsbuyasktimes posted to a purchase link (?item=): takes the item's price in credits (con_ in the
	 * log) and adds what it gives (question chances, logged pur_; a month's chances; an exam entry; a paper);
	 * 5322 when the credits are too few.
	 */
	JSONObject buy(Map<String, String> p, JSONObject user) throws JSONException {
		if (user == null) {
			return Handlers.expired();
		}
		JSONObject item = item(Handlers.str(p, "item"));
		if (user.optInt("credits") < item.getInt("credits")) {
			return Handlers.reply(5322, "学币不足，请先充值", null);
		}
		Handlers.addLog(user, "credits", "con_" + item.getString("item"), -item.getInt("credits"));
		if (item.has("asktimes")) {
			Handlers.addLog(user, "asktimes", "pur_" + item.getString("item"), item.getInt("asktimes"));
		}
		user.put("mcasktimes", user.optInt("mcasktimes") + item.optInt("mcasktimes"));
		user.put("exams", user.optInt("exams") + item.optInt("exam"));
		if (item.has("paper")) {
			list(user, "papers").put(new JSONObject().put("paper", item.getInt("paper")).put("subject_id", Handlers.str(p, "subject_id")));
		}
		return Handlers.reply(100, "购买成功：" + item.getString("title"), new JSONObject().put("asktimes", user.optInt("asktimes"))
				.put("credits", user.optInt("credits")).put("mcasktimes", user.optInt("mcasktimes")));
	}

	/** The purchase pages (shop, newLevel/<uid>, examRules, paperShop/<subject>) and the invite link's landing page. */
	@Override
	public Object page(String path, Map<String, String> p, JSONObject user) throws Exception {
		String base = h.fileBase.replace("files/", "");
		if (path.equals("set") && "cpady_share".equals(p.get("act"))) {
			return Handlers.Raw.html("<html><body><h3>大易注会</h3><p>注册时填写邀请码 <b>" + Handlers.str(p, "yq_code")
					+ "</b>，免费获得提问机会。</p></body></html>");
		}
		String[] parts = path.split("/");
		if (p.containsKey("act") && !"levelDetail".equals(p.get("act")) || parts.length > 2) {
			return null;
		}
		StringBuilder html = new StringBuilder("<html><body>");
		if (path.startsWith("newLevel/")) {
			JSONObject member = h.accounts.get(Handlers.intParam(java.util.Collections.singletonMap("u", parts[1]), "u", 0));
			if (member == null) {
				return null;
			}
			html.append("<p>").append(h.levelOf(member).getString("level")).append(' ').append(h.levelOf(member).getString("lv_name"))
					.append("，经验 ").append(member.optInt("points")).append("</p>");
			JSONArray levels = h.data.getJSONArray("levels");
			for (int i = 0; i < levels.length(); i++) {
				html.append("<p>").append(levels.getJSONObject(i).getString("level")).append(' ')
						.append(levels.getJSONObject(i).getString("lv_name")).append("：经验").append(levels.getJSONObject(i).getInt("from"))
						.append("起</p>");
			}
			if (!p.containsKey("act")) {
				html.append("<a href=\"").append(base).append(path).append("?act=levelDetail\">等级特权</a>");
			}
		} else if (!path.equals("shop") && !path.equals("examRules") && !path.startsWith("paperShop/")) {
			return null;
		}
		JSONArray items = h.data.getJSONArray("shopItems");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (path.startsWith(item.getString("page"))
					&& (!item.has("subject") || path.equals(item.getString("page") + "/" + item.getInt("subject")))) {
				html.append("<p>").append(item.getString("title")).append(" <a href=\"").append(base).append(item.getString("link"))
						.append("?item=").append(item.getString("item")).append("\">").append(item.getInt("credits"))
						.append("学币兑换</a></p>");
			}
		}
		return Handlers.Raw.html(html.append("</body></html>").toString());
	}
}
