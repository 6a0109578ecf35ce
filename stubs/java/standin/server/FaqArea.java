/*
 * Part of the app server stand-in (see AppServer): the acts and pages of the question-and-answer jobs, answered from the
 * state Handlers keeps and from the data files. A question (Handlers.threads) or an answer (Handlers.replies) keeps
 * who liked it ("liked_by"), an answer whether it is the best one ("best") and whether the person it answers has read
 * it ("read"); an account keeps the questions it collected ("collected", newest last).
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FaqArea implements Handlers.Area {
	private final Handlers h;

	FaqArea(Handlers h) {
		this.h = h;
	}

	@Override
	public Object act(String route, Map<String, String> p, Map<String, byte[]> files, JSONObject user) throws Exception {
		switch (route) {
		case "cpa/threaddetail":
			return threadDetail(p, user);
		case "cpa/search":
			return search(p, user);
		case "cpa/myquestion":
			return myList(p, user, "question");
		case "cpa/myanswer":
			return myList(p, user, "answer");
		case "cpa/mycollection":
			return myList(p, user, "collection");
		case "cpa/reply":
			return reply(p, files, user);
		case "cpa/like":
			return like(p, user);
		case "cpa/bestanswer":
			return bestAnswer(p, user);
		case "cpa/collect":
			return collect(p, user);
		case "cpa/delete":
			return delete(p, user);
		default:
			return null;
		}
	}

	@Override
	public Object page(String path, Map<String, String> p, JSONObject user) throws Exception {
		return null;
	}

	/** A session was sent but is no longer valid (a guest sends none). */
	static boolean stale(Map<String, String> p, JSONObject user) {
		return user == null && Handlers.str(p, "session_id").length() > 0;
	}

	static boolean has(JSONArray list, Object value) {
		for (int i = 0; list != null && i < list.length(); i++) {
			if (String.valueOf(list.opt(i)).equals(String.valueOf(value))) {
				return true;
			}
		}
		return false;
	}

	/** Whether the answer is addressed to the account: an answer to its question, or a reply quoting its answer. */
	boolean addressedTo(JSONObject r, int uid) throws JSONException {
		if (r.getInt("authorid") == uid) {
			return false;
		}
		if (r.getInt("quotepid") == 0) {
			return h.findThread(r.getInt("tid")).getInt("authorid") == uid;
		}
		JSONObject quoted = h.findReply(r.getInt("quotepid"));
		return quoted != null && quoted.getInt("authorid") == uid;
	}

	/** One answer as the detail rows read it (FaqListTask.parseQuestion): pid is its own id, quote the answer it replies to. */
	JSONObject replyRow(JSONObject r, JSONObject t, JSONObject viewer) throws JSONException {
		JSONObject author = h.accounts.get(r.getInt("authorid"));
		int viewerId = viewer == null ? 0 : viewer.getInt("uid");
		boolean hasBest = false;
		for (JSONObject other : h.repliesOf(t.getInt("tid"))) {
			hasBest |= other.optBoolean("best");
		}
		JSONObject row = new JSONObject().put("tid", t.getInt("tid")).put("pid", r.getInt("pid"))
				.put("author", author.optString("nickname")).put("avatar", author.optString("img"))
				.put("authorid", author.getInt("uid")).put("lv_name", h.levelOf(author).getString("lv_name"))
				.put("is_teacher", author.optInt("is_master")).put("subject", t.optString("subject"))
				.put("message", r.optString("message")).put("dateline", Handlers.formatDate(r.getLong("time")))
				.put("likes", r.optInt("likes")).put("fid", t.getInt("fid")).put("fname", h.subjectName(t.getInt("fid")))
				.put("is_liked", has(r.optJSONArray("liked_by"), viewerId) ? 1 : 0).put("is_best", r.optBoolean("best") ? 1 : 0)
				.put("is_owner", viewerId == t.getInt("authorid") ? 1 : 0).put("has_best", hasBest ? 1 : 0)
				.put("attachments", r.optJSONArray("attachments") == null ? new JSONArray() : r.getJSONArray("attachments"));
		JSONObject quoted = r.getInt("quotepid") == 0 ? null : h.findReply(r.getInt("quotepid"));
		if (quoted != null) {
			row.put("quote", new JSONObject().put("author", h.accounts.get(quoted.getInt("authorid")).optString("nickname"))
					.put("message", quoted.optString("message")));
		}
		return row;
	}

	/**
	 * A question and a page of its answers, oldest first. The answers addressed to the viewer become read, so
	 * the unread counts sent with it (and the badge) fall.
	 */
	JSONObject threadDetail(Map<String, String> p, JSONObject user) throws JSONException {
		if (stale(p, user)) {
			return Handlers.expired();
		}
		JSONObject t = h.findThread(Handlers.intParam(p, "tid", 0));
		if (t == null) {
			return Handlers.reply(102, "问题不存在或已删除", null);
		}
		List<JSONObject> answers = h.repliesOf(t.getInt("tid"));
		if (user != null) {
			for (JSONObject r : answers) {
				if (addressedTo(r, user.getInt("uid"))) {
					r.put("read", true);
				}
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject r : Handlers.page(answers, Handlers.intParam(p, "page", 1), Handlers.PAGE_SIZE)) {
			list.put(replyRow(r, t, user));
		}
		return Handlers.reply(100, "ok", h.unreadCounts(user,
				new JSONObject().put("thread", h.threadRow(t, user)).put("total", answers.size()).put("list", list)));
	}

	/** Questions whose title or text holds the keyword, newest first, a page of them with the count found. */
	JSONObject search(Map<String, String> p, JSONObject user) throws JSONException {
		if (stale(p, user)) {
			return Handlers.expired();
		}
		String keyword = Handlers.str(p, "keyword").trim();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = h.threads.size() - 1; i >= 0; i--) {
			JSONObject t = h.threads.get(i);
			if (t.optString("subject").contains(keyword) || t.optString("message").contains(keyword)) {
				found.add(t);
			}
		}
		return listPage(found, p, user, "没有找到相关问题");
	}

	/**
	 * The questions an account asked, the questions it answered (newest first), or the ones it collected (last
	 * collected first): the viewer's own, or another member's (authorid) for the first two.
	 */
	JSONObject myList(Map<String, String> p, JSONObject user, String kind) throws JSONException {
		int authorId = Handlers.intParam(p, "authorid", 0);
		if (user == null && (authorId == 0 || stale(p, user) || kind.equals("collection"))) {
			return Handlers.expired();
		}
		int uid = authorId > 0 && !kind.equals("collection") ? authorId : user.getInt("uid");
		if (!h.accounts.containsKey(uid)) {
			return Handlers.reply(Handlers.REFUSED, "用户不存在", null);
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (kind.equals("collection")) {
			JSONArray collected = user.optJSONArray("collected");
			for (int i = collected == null ? -1 : collected.length() - 1; i >= 0; i--) {
				list.add(h.findThread(collected.getInt(i)));
			}
		} else {
			for (int i = h.threads.size() - 1; i >= 0; i--) {
				JSONObject t = h.threads.get(i);
				boolean answered = false;
				for (JSONObject r : h.repliesOf(t.getInt("tid"))) {
					answered |= r.getInt("authorid") == uid;
				}
				if (kind.equals("question") ? t.getInt("authorid") == uid : answered) {
					list.add(t);
				}
			}
		}
		String none = kind.equals("question") ? "还没有提过问题" : kind.equals("answer") ? "还没有回答过问题" : "还没有收藏问题";
		return listPage(list, p, user, none);
	}

	JSONObject listPage(List<JSONObject> all, Map<String, String> p, JSONObject user, String none) throws JSONException {
		List<JSONObject> list = Handlers.page(all, Handlers.intParam(p, "page", 1), Handlers.PAGE_SIZE);
		if (list.isEmpty()) {
			return Handlers.reply(102, none, null);
		}
		return Handlers.reply(100, "ok", h.unreadCounts(user,
				new JSONObject().put("total", all.size()).put("list", h.rows(list, user))));
	}

	/** Keeps an answer to the question (quotepid 0) or to one of its answers, with images image1..3 and a voice. */
	JSONObject reply(Map<String, String> p, Map<String, byte[]> files, JSONObject user) throws JSONException {
		if (user == null) {
			return Handlers.expired();
		}
		JSONObject t = h.findThread(Handlers.intParam(p, "tid", 0));
		if (t == null) {
			return Handlers.reply(Handlers.REFUSED, "问题不存在或已删除", null);
		}
		int quote = Handlers.intParam(p, "quotepid", 0);
		if (quote != 0 && (h.findReply(quote) == null || h.findReply(quote).getInt("tid") != t.getInt("tid"))) {
			return Handlers.reply(Handlers.REFUSED, "回复的内容不存在", null);
		}
		JSONArray attachments = h.keepFiles(p, files);
		if (Handlers.str(p, "message").trim().length() == 0 && attachments.length() == 0) {
			return Handlers.reply(Handlers.REFUSED, "请输入回复内容", null);
		}
		h.replies.add(new JSONObject().put("pid", h.nextId++).put("tid", t.getInt("tid")).put("authorid", user.getInt("uid"))
				.put("quotepid", quote).put("message", Handlers.str(p, "message")).put("time", Handlers.now())
				.put("likes", 0).put("attachments", attachments).put("read", false));
		return Handlers.reply(100, "回复成功", null);
	}

	/** One like per account on a question (pid 0) or an answer; answers the new count. */
	JSONObject like(Map<String, String> p, JSONObject user) throws JSONException {
		if (user == null) {
			return Handlers.expired();
		}
		JSONObject t = h.findThread(Handlers.intParam(p, "tid", 0));
		int pid = Handlers.intParam(p, "pid", 0);
		JSONObject target = pid == 0 ? t : h.findReply(pid);
		if (t == null || target == null || target.getInt("tid") != t.getInt("tid")) {
			return Handlers.reply(Handlers.REFUSED, "内容不存在或已删除", null);
		}
		if (!target.has("liked_by")) {
			target.put("liked_by", new JSONArray());
		}
		if (has(target.getJSONArray("liked_by"), user.getInt("uid"))) {
			return Handlers.reply(Handlers.REFUSED, "已经赞过了", null);
		}
		target.getJSONArray("liked_by").put(user.getInt("uid"));
		target.put("likes", target.optInt("likes") + 1);
		return Handlers.reply(100, "点赞成功", new JSONObject().put("likes", target.getInt("likes")));
	}

	/** The asker marks one answer of the question as the best one, once. */
	JSONObject bestAnswer(Map<String, String> p, JSONObject user) throws JSONException {
		if (user == null) {
			return Handlers.expired();
		}
		JSONObject t = h.findThread(Handlers.intParam(p, "tid", 0));
		JSONObject r = h.findReply(Handlers.intParam(p, "pid", 0));
		if (t == null || r == null || r.getInt("tid") != t.getInt("tid")) {
			return Handlers.reply(Handlers.REFUSED, "回答不存在或已删除", null);
		}
		if (t.getInt("authorid") != user.getInt("uid")) {
			return Handlers.reply(Handlers.REFUSED, "只有提问者可以采纳答案", null);
		}
		for (JSONObject other : h.repliesOf(t.getInt("tid"))) {
			if (other.optBoolean("best")) {
				return Handlers.reply(Handlers.REFUSED, "已经采纳过最佳答案", null);
			}
		}
		r.put("best", true);
		return Handlers.reply(100, "已采纳为最佳答案", null);
	}

	/** type 1 adds the question to the account's collection, type 2 takes it out. */
	JSONObject collect(Map<String, String> p, JSONObject user) throws JSONException {
		if (user == null) {
			return Handlers.expired();
		}
		JSONObject t = h.findThread(Handlers.intParam(p, "tid", 0));
		if (t == null) {
			return Handlers.reply(Handlers.REFUSED, "问题不存在或已删除", null);
		}
		JSONArray collected = user.optJSONArray("collected") == null ? new JSONArray() : user.getJSONArray("collected");
		JSONArray kept = new JSONArray();
		for (int i = 0; i < collected.length(); i++) {
			if (collected.getInt(i) != t.getInt("tid")) {
				kept.put(collected.getInt(i));
			}
		}
		String type = Handlers.str(p, "type");
		if (type.equals("1")) {
			kept.put(t.getInt("tid"));
		} else if (!type.equals("2")) {
			return Handlers.reply(Handlers.REFUSED, "unknown collect type " + type, null);
		}
		user.put("collected", kept);
		return Handlers.reply(100, type.equals("1") ? "收藏成功" : "已取消收藏", null);
	}

	/** A teacher or the asker deletes a question with its answers (and from every collection). */
	JSONObject delete(Map<String, String> p, JSONObject user) throws JSONException {
		if (user == null) {
			return Handlers.expired();
		}
		JSONObject t = h.findThread(Handlers.intParam(p, "tid", 0));
		if (t == null) {
			return Handlers.reply(Handlers.REFUSED, "问题不存在或已删除", null);
		}
		if (user.optInt("is_master") != 1 && t.getInt("authorid") != user.getInt("uid")) {
			return Handlers.reply(Handlers.REFUSED, "没有删除权限", null);
		}
		h.threads.remove(t);
		h.replies.removeAll(h.repliesOf(t.getInt("tid")));
		for (JSONObject account : h.accounts.values()) {
			JSONArray collected = account.optJSONArray("collected");
			for (int i = collected == null ? -1 : collected.length() - 1; i >= 0; i--) {
				if (collected.getInt(i) == t.getInt("tid")) {
					collected.remove(i);
				}
			}
		}
		return Handlers.reply(100, "删除成功", null);
	}
}
