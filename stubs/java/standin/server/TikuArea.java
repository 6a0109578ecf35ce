/*
 * Part of the app server stand-in (see AppServer): the acts and pages of the question-bank and video jobs, answered from the
 * state Handlers keeps and from the data files. Stands in for the server's question bank (papers, items, answers, papers
 * handed in, favourites, wrong questions), the subject and class lists (live/CpaLiveClass), the video keys
 * (courseLearning/getSewiseKey) and the pages and video files the app loads without a signature.
 * Each user's answers, papers, favourites and wrong questions are kept on the account: tikuAnswers {itemId: answer},
 * tikuPapers {"subject:exam": {answers, correct}}, tikuFavorites [itemId], tikuErrors [itemId].
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TikuArea implements Handlers.Area {
	private final Handlers h;

	TikuArea(Handlers h) {
		this.h = h;
	}

	@Override
	public Object act(String route, Map<String, String> p, Map<String, byte[]> files, JSONObject user) throws Exception {
		switch (route) {
		case "live/CpaLiveClass":
			return Handlers.reply(100, "ok", new JSONObject().put("subject_list", h.data.getJSONArray("liveSubjects"))
					.put("class_list", h.data.getJSONArray("liveClasses")));
		case "courseLearning/getSewiseKey":
			return sewiseKey(p, user);
		case "cpa/paper":
		case "cpa/itemList":
		case "cpa/quickTest":
		case "cpa/itemData":
		case "cpa/favoriteList":
		case "cpa/errorItemList":
		case "cpa/saveItemFavorite":
		case "cpa/savePaper":
		case "cpa/report":
			// a guest (student 0) may look at the question bank; a stale session is sent to log in again
			if (user == null && (Handlers.intParam(p, "student_id", 0) > 0 || !route.matches("cpa/(paper|itemList|quickTest|itemData)"))) {
				return Handlers.expired();
			}
			return cpa(route.substring(4), p, user);
		default:
			return null;
		}
	}

	private JSONObject cpa(String act, Map<String, String> p, JSONObject user) throws JSONException {
		int subject = Handlers.intParam(p, "subject_id", 0);
		int exam = Handlers.intParam(p, "exam_id", 0);
		switch (act) {
		case "paper":
			return paperList(subject, user);
		case "itemList": {
			int group = Handlers.intParam(p, "type", 1);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject item : items(subject, exam)) {
				if (group(item) == group) {
					list.add(item);
				}
			}
			return items(list, user, "暂无题目");
		}
		case "quickTest": {
			// the quick test: up to five choice questions of the chapter
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject item : items(subject, exam)) {
				if (group(item) == 1 && list.size() < 5) {
					list.add(item);
				}
			}
			return itemsOf(list, user, false, "暂无题目");
		}
		case "itemData": {
			JSONObject item = item(Handlers.intParam(p, "item_id", 0));
			List<JSONObject> list = new ArrayList<JSONObject>();
			if (item != null) {
				list.add(item);
			}
			return items(list, user, "题目不存在");
		}
		case "favoriteList":
		case "errorItemList": {
			JSONArray ids = state(user, act.equals("favoriteList") ? "tikuFavorites" : "tikuErrors");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = ids.length() - 1; i >= 0; i--) {
				JSONObject item = item(ids.getInt(i));
				if (item != null && item.getInt("subject_id") == subject) {
					list.add(item);
				}
			}
			return items(Handlers.page(list, Handlers.intParam(p, "page_num", 1), Handlers.PAGE_SIZE), user,
					"没有更多题目了");
		}
		case "saveItemFavorite": {
			int id = Handlers.intParam(p, "item_id", 0);
			if (item(id) == null) {
				return Handlers.reply(Handlers.REFUSED, "题目不存在", null);
			}
			JSONArray favorites = state(user, "tikuFavorites");
			remove(favorites, id);
			if (Handlers.intParam(p, "type", 1) == 1) {
				favorites.put(id);
				return Handlers.reply(100, "收藏成功", null);
			}
			return Handlers.reply(100, "已取消收藏", null);
		}
		case "savePaper":
			return savePaper(p, subject, exam, user);
		case "report":
			return report(subject, exam, user);
		default:
			return null;
		}
	}

	/**
	 * The subject's chapters with the user's done counts, locks and stars: a practice chapter opens once the practice
	 * chapter before it has a star; test papers are always open.
	 */
	private JSONObject paperList(int subject, JSONObject user) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray papers = h.data.getJSONArray("tikuPapers");
		int previousStar = 1;
		for (int i = 0; i < papers.length(); i++) {
			JSONObject paper = papers.getJSONObject(i);
			if (paper.getInt("subject_id") != subject) {
				continue;
			}
			int exam = paper.getInt("exam_id");
			JSONArray groups = new JSONArray();
			for (int group : new int[] { 1, 5, 6 }) {
				int total = 0;
				int done = 0;
				for (JSONObject item : items(subject, exam)) {
					if (group(item) == group) {
						total++;
						done += reply(user, item).isEmpty() ? 0 : 1;
					}
				}
				if (total > 0) {
					groups.put(new JSONObject().put("itemNum", total).put("doItemNum", done).put("itemType", group));
				}
			}
			int star = star(user, subject, exam);
			boolean test = paper.optInt("istest") == 1;
			list.put(new JSONObject().put("exam_id", exam).put("title", paper.getString("title"))
					.put("istest", test ? 1 : 0).put("lock_status", test || previousStar > 0 ? 1 : 0).put("star", star)
					.put("itemList", groups));
			previousStar = test ? previousStar : star;
		}
		if (list.length() == 0) {
			return Handlers.reply(101, "该科目暂无题库", new JSONObject().put("listReturn", list));
		}
		boolean bought = user != null && contains(state(user, "tikuBought"), subject);
		return Handlers.reply(100, "ok", new JSONObject().put("isbuy", bought ? 1 : 0).put("listReturn", list));
	}

	/**
	 * uatype 2: practice answers, kept per item; uatype 1: the chapter's paper handed in, scored and kept (its
	 * score gives the chapter's stars). Wrong answers join the user's wrong questions, right ones leave them.
	 */
	private JSONObject savePaper(Map<String, String> p, int subject, int exam, JSONObject user) throws JSONException {
		JSONObject answers = new JSONObject(Handlers.str(p, "ualist").isEmpty() ? "{}" : Handlers.str(p, "ualist"));
		JSONObject kept = state(user, "tikuAnswers", new JSONObject());
		JSONArray errors = state(user, "tikuErrors");
		int correct = 0;
		for (String key : keys(answers)) {
			JSONObject item = item(Integer.parseInt(key));
			if (item == null || item.getInt("exam_id") != exam || item.getInt("subject_id") != subject) {
				return Handlers.reply(Handlers.REFUSED, "题目不属于该试卷", null);
			}
		}
		for (String key : keys(answers)) {
			JSONObject item = item(Integer.parseInt(key));
			String answer = answers.getString(key);
			if (!answer.isEmpty()) {
				kept.put(key, answer);
			}
			remove(errors, item.getInt("item_id"));
			if (isRight(item, answer)) {
				correct++;
			} else if (!answer.isEmpty() || "1".equals(Handlers.str(p, "uatype"))) {
				errors.put(item.getInt("item_id"));
			}
		}
		if ("1".equals(Handlers.str(p, "uatype"))) {
			if (answers.length() == 0) {
				return Handlers.reply(Handlers.REFUSED, "没有可提交的答案", null);
			}
			state(user, "tikuPapers", new JSONObject()).put(subject + ":" + exam,
					new JSONObject().put("answers", answers).put("correct", correct * 100 / answers.length()).put("time", Handlers.now()));
			return Handlers.reply(100, "交卷成功", null);
		}
		return Handlers.reply(100, "保存成功", null);
	}

	/** The paper the user handed in for the chapter: its score, a word on it and each question with the answer given. */
	private JSONObject report(int subject, int exam, JSONObject user) throws JSONException {
		JSONObject paper = state(user, "tikuPapers", new JSONObject()).optJSONObject(subject + ":" + exam);
		if (paper == null) {
			return Handlers.reply(101, "还没有交过这一章的试卷", null);
		}
		JSONObject answers = paper.getJSONObject("answers");
		JSONArray list = new JSONArray();
		int right = 0;
		for (String key : keys(answers)) {
			JSONObject item = item(Integer.parseInt(key));
			boolean isRight = isRight(item, answers.getString(key));
			right += isRight ? 1 : 0;
			list.put(row(item, user).put("reply", answers.getString(key)).put("istrue", isRight ? 1 : 2)
					.put("favorite", contains(state(user, "tikuFavorites"), item.getInt("item_id")) ? 2 : 1));
		}
		return Handlers.reply(100, "ok", new JSONObject().put("listReturn", new JSONObject().put("correct", paper.getInt("correct"))
				.put("msg", "共" + answers.length() + "题，答对" + right + "题").put("itemList", list)));
	}

	/** The video key, AES/CBC encrypted with the halves of the request's own signature (as MediaKeyRequest decrypts it). */
	private JSONObject sewiseKey(Map<String, String> p, JSONObject user) throws Exception {
		if (user == null) {
			return Handlers.expired();
		}
		JSONObject video = h.data.getJSONObject("tikuVideos").optJSONObject(Handlers.str(p, "sourceid"));
		if (video == null || !video.has("key")) {
			return Handlers.reply(101, "视频不存在", null);
		}
		StringBuilder plain = new StringBuilder(video.getString("key") + "|" + video.getString("iv"));
		while (plain.length() % 16 != 0) {
			plain.append(' ');
		}
		String token = Handlers.str(p, "token");
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(token.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(token.substring(16, 32).getBytes(StandardCharsets.UTF_8)));
		String keyIv = Base64.getEncoder().encodeToString(cipher.doFinal(plain.toString().getBytes(StandardCharsets.UTF_8)));
		return Handlers.reply(100, "ok", new JSONObject().put("sewise", new JSONObject().put("key_iv", keyIv)));
	}

	@Override
	public Object page(String path, Map<String, String> p, JSONObject user) throws Exception {
		JSONObject pages = h.data.getJSONObject("tikuPages");
		if (path.equals("tiku") && "getItemInfoByUrl".equals(p.get("act"))) {
			JSONObject item = item(Handlers.intParam(p, "item_id", 0));
			String text = item == null ? "题目不存在" : item.getString("title".equals(p.get("type")) ? "title" : "analysis");
			return Handlers.Raw.html("<html><body><p>" + text + "</p></body></html>");
		}
		if (path.equals("examRules")) {
			return Handlers.Raw.html("<html><body>" + pages.getString("examRules") + "</body></html>");
		}
		if (path.startsWith("paperShop/")) {
			String name = null;
			JSONArray subjects = h.data.getJSONArray("liveSubjects");
			for (int i = 0; i < subjects.length(); i++) {
				if (path.equals("paperShop/" + subjects.getJSONObject(i).getInt("subject_id"))) {
					name = subjects.getJSONObject(i).getString("subject_name");
				}
			}
			return name == null ? null
					: Handlers.Raw.html("<html><body>" + String.format(pages.getString("paperShop"), name, pages.getInt("paperPrice"))
							+ "</body></html>");
		}
		if (path.equals("bokeccVideo") || path.equals("ossVideo")) {
			JSONObject video = h.data.getJSONObject("tikuVideos").optJSONObject(Handlers.str(p, "vid"));
			if (video == null) {
				return null;
			}
			byte[] plain = videoBytes(Handlers.str(p, "vid"));
			return new Handlers.Raw("video/mp4", video.has("key") ? encrypt(plain, video.getString("key"), video.getString("iv")) : plain);
		}
		return null;
	}

	/**
	 * A small generated MP4-shaped file: an "ftyp" box, a "moov" box and an "mdat" box whose bytes follow from
	 * the video id.
	 */
	static byte[] videoBytes(String vid) {
		byte[] moov = new byte[4 + 4 + 100];
		byte[] mdat = new byte[8 + 2000];
		int seed = vid.hashCode();
		for (int i = 8; i < mdat.length; i++) {
			seed = seed * 1103515245 + 12345;
			mdat[i] = (byte) (seed >>> 16);
		}
		byte[] ftyp = "\0\0\0\030ftypisom\0\0\002\0isommp41".getBytes(StandardCharsets.ISO_8859_1);
		box(moov, "moov");
		box(mdat, "mdat");
		byte[] out = new byte[ftyp.length + moov.length + mdat.length];
		System.arraycopy(ftyp, 0, out, 0, ftyp.length);
		System.arraycopy(moov, 0, out, ftyp.length, moov.length);
		System.arraycopy(mdat, 0, out, ftyp.length + moov.length, mdat.length);
		return out;
	}

	private static void box(byte[] box, String type) {
		for (int i = 0; i < 4; i++) {
			box[i] = (byte) (box.length >>> (24 - 8 * i));
			box[4 + i] = (byte) type.charAt(i);
		}
	}

	/**
	 * Encrypts the way the app's ProxyServer (Decryptor) decrypts: the first box as it is; of the second box, the
	 * size as it is, the rest AES/CBC in whole blocks (the tail under a block as it is); every later byte XORed
	 * with the inverted bytes of that encrypted box, repeating.
	 */
	static byte[] encrypt(byte[] plain, String key, String iv) throws Exception {
		byte[] out = plain.clone();
		int dataStart = readInt(plain, 0) + 4;
		int length = readInt(plain, dataStart - 4) - 4;
		int aligned = length >> 4 << 4;
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex(key), "AES"), new IvParameterSpec(hex(iv)));
		System.arraycopy(cipher.doFinal(plain, dataStart, aligned), 0, out, dataStart, aligned);
		for (int i = dataStart + length; i < out.length; i++) {
			out[i] = (byte) (plain[i] ^ ~out[dataStart + (i - dataStart - length) % length]);
		}
		return out;
	}

	private static int readInt(byte[] b, int at) {
		return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	// ---- items and the user's state

	private JSONObject items(List<JSONObject> list, JSONObject user, String empty) throws JSONException {
		return itemsOf(list, user, true, empty);
	}

	/** Rows as QuestionListRequest parses them; with replies the user's saved answers go with them. */
	private JSONObject itemsOf(List<JSONObject> list, JSONObject user, boolean replies, String empty) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject item : list) {
			JSONObject row = row(item, user);
			if (replies) {
				row.put("reply", reply(user, item));
			}
			rows.put(row);
		}
		return Handlers.reply(rows.length() == 0 ? 101 : 100, rows.length() == 0 ? empty : "ok", Handlers.listReturn(rows));
	}

	private JSONObject row(JSONObject item, JSONObject user) throws JSONException {
		JSONObject row = new JSONObject(item.toString());
		row.remove("subject_id");
		row.remove("exam_id");
		row.put("favorite", user != null && contains(state(user, "tikuFavorites"), item.getInt("item_id")) ? 1 : 0);
		return row;
	}

	private List<JSONObject> items(int subject, int exam) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = h.data.getJSONArray("tikuItems");
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			if (item.getInt("subject_id") == subject && item.getInt("exam_id") == exam) {
				list.add(item);
			}
		}
		return list;
	}

	private JSONObject item(int id) throws JSONException {
		JSONArray all = h.data.getJSONArray("tikuItems");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("item_id") == id) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** The topic an item is listed under: choice questions (1, 2, 3, 7) 1, composite 5, short answer 6. */
	private static int group(JSONObject item) {
		int type = item.optInt("type");
		return type == 5 || type == 6 ? type : 1;
	}

	private static boolean isRight(JSONObject item, String answer) {
		String right = item.optString("answer").replaceAll("[, ]", "");
		String given = answer.replaceAll("[, ]", "");
		if (item.optInt("type") == 6) {
			return !given.isEmpty();
		}
		char[] a = right.toCharArray();
		char[] b = given.toCharArray();
		java.util.Arrays.sort(a);
		java.util.Arrays.sort(b);
		return !given.isEmpty() && java.util.Arrays.equals(a, b);
	}

	private String reply(JSONObject user, JSONObject item) throws JSONException {
		return user == null ? "" : state(user, "tikuAnswers", new JSONObject()).optString(String.valueOf(item.getInt("item_id")));
	}

	/** Stars of a chapter from the paper handed in: 60% one, 80% two, all right three. */
	private int star(JSONObject user, int subject, int exam) throws JSONException {
		JSONObject paper = user == null ? null : state(user, "tikuPapers", new JSONObject()).optJSONObject(subject + ":" + exam);
		int correct = paper == null ? -1 : paper.getInt("correct");
		return correct >= 100 ? 3 : correct >= 80 ? 2 : correct >= 60 ? 1 : 0;
	}

	private static JSONArray state(JSONObject user, String key) throws JSONException {
		if (!user.has(key)) {
			user.put(key, new JSONArray());
		}
		return user.getJSONArray(key);
	}

	private static JSONObject state(JSONObject user, String key, JSONObject empty) throws JSONException {
		if (!user.has(key)) {
			user.put(key, empty);
		}
		return user.getJSONObject(key);
	}

	private static boolean contains(JSONArray ids, int id) throws JSONException {
		for (int i = 0; i < ids.length(); i++) {
			if (ids.getInt(i) == id) {
				return true;
			}
		}
		return false;
	}

	private static List<String> keys(JSONObject o) {
		List<String> keys = new ArrayList<String>();
		for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
			keys.add(it.next());
		}
		return keys;
	}

	private static void remove(JSONArray ids, int id) throws JSONException {
		for (int i = ids.length() - 1; i >= 0; i--) {
			if (ids.getInt(i) == id) {
				ids.remove(i);
			}
		}
	}
}
