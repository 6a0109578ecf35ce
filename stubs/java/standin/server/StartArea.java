/*
 * Part of the app server stand-in (see AppServer): the acts and pages of the start and shared jobs: web pages (headlines, adverts, courses), the update file, answered from the
 * state Handlers keeps and from the data files.
 * Pages are plain HTML built from the data: a headline (news/<news_id>) and an advert (advert/<n>, from 1) with
 * their article text and the hotline; the course list (siBoKeList) and a course (course/<id>), whose links are
 * the ones the app's UrlInterceptClient turns into actions (course/detail/<id>, zhibo/cpahome, zhibo/cpazt,
 * tiku/cpaexam). A newer version of the app is added by a caller (AppServer.addVersion) with its file, which is
 * served at files/<name> like the uploads.
 */
package standin.server;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StartArea implements Handlers.Area {
	private final Handlers h;

	StartArea(Handlers h) {
		this.h = h;
	}

	@Override
	public Object act(String route, Map<String, String> p, Map<String, byte[]> files, JSONObject user) throws Exception {
		switch (route) {
		default:
			return null;
		}
	}

	@Override
	public Object page(String path, Map<String, String> p, JSONObject user) throws Exception {
		if (path.matches("news/\\d+")) {
			JSONObject news = find(h.data.getJSONArray("news"), "news_id", path.substring(5));
			return news == null ? null : article(news.getString("news_title"), news.optString("news_tag"), path);
		}
		if (path.matches("advert/\\d+")) {
			JSONArray adverts = h.data.getJSONArray("adverts");
			int n = Integer.parseInt(path.substring(7));
			return n < 1 || n > adverts.length() ? null : article(adverts.getJSONObject(n - 1).getString("ad_name"), "", path);
		}
		if (path.equals("siBoKeList")) {
			StringBuilder body = new StringBuilder("<ul>");
			JSONArray courses = h.data.getJSONArray("courses");
			for (int i = 0; i < courses.length(); i++) {
				JSONObject c = courses.getJSONObject(i);
				body.append("<li><a href=\"/course/detail/").append(c.getInt("id")).append("\">").append(esc(c.getString("title")))
						.append("</a> ").append(esc(h.subjectName(c.getInt("fid")))).append(" · ").append(esc(c.getString("teacher")))
						.append(" · ").append(c.getInt("lessons")).append("讲</li>");
			}
			body.append("</ul><p><a href=\"/zhibo/cpahome\">CPA直播专区</a> <a href=\"/tiku/cpaexam\">进入题库</a></p>");
			return html("思博课", body);
		}
		if (path.matches("course/\\d+")) {
			JSONObject c = find(h.data.getJSONArray("courses"), "id", path.substring(7));
			if (c == null) {
				return null;
			}
			StringBuilder body = new StringBuilder("<p>").append(esc(h.subjectName(c.getInt("fid")))).append(" · ")
					.append(esc(c.getString("teacher"))).append(" · ").append(c.getInt("lessons")).append("讲</p><p>")
					.append(esc(c.getString("intro"))).append("</p><p><a href=\"/zhibo/cpazt\">CPA直播专区</a> ")
					.append("<a href=\"/tiku/cpaexam\">进入题库</a></p>");
			return html(c.getString("title"), body);
		}
		return null;
	}

	/** A headline or advert page: its title, tag, the article's paragraphs from the data, and the hotline. */
	private Handlers.Raw article(String title, String tag, String path) throws JSONException {
		StringBuilder body = new StringBuilder();
		if (tag.length() > 0) {
			body.append("<p>").append(esc(tag)).append("</p>");
		}
		JSONObject article = find(h.data.getJSONArray("articles"), "page", path);
		JSONArray paragraphs = article == null ? new JSONArray() : article.getJSONArray("paragraphs");
		for (int i = 0; i < paragraphs.length(); i++) {
			body.append("<p>").append(esc(paragraphs.getString(i))).append("</p>");
		}
		String hotline = h.data.getJSONObject("setting").getString("hotline");
		body.append("<p><a href=\"tel:").append(hotline.replace("-", "")).append("\">咨询热线 ").append(esc(hotline)).append("</a></p>");
		return html(title, body);
	}

	private static Handlers.Raw html(String title, CharSequence body) {
		return Handlers.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
	}

	private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static String esc(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Adds a version of the app (as its release would): the versions entry getVersion answers from, and the
	 * file served at its vpath.
	 */
	String addVersion(int appVersion, int vtype, String vtitle, String vinfo, byte[] apk) throws JSONException {
		String name = "weike-" + appVersion + ".apk";
		h.uploads.put(name, apk);
		h.data.getJSONArray("versions").put(new JSONObject().put("appVersion", appVersion).put("vtype", vtype)
				.put("vtitle", vtitle).put("vinfo", vinfo).put("vpath", h.fileBase + name));
		return h.fileBase + name;
	}
}
