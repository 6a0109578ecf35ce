/*
 * Part of the app server stand-in (see AppServer): the acts and pages of the question-and-answer jobs, answered from the
 * state Handlers keeps and from the data files.
 */
package standin.server;

import java.util.Map;

import org.json.JSONObject;

class FaqArea implements Handlers.Area {
	private final Handlers h;

	FaqArea(Handlers h) {
		this.h = h;
	}

	@Override
	public Object act(String route, Map<String, String> p, Map<String, byte[]> files, JSONObject user) throws Exception {
		switch (route) {
		case "cpa/myquestion":
		case "cpa/myanswer":
			return authorList(route.endsWith("myanswer"), p, user);
		default:
			return null;
		}
	}

	/** The questions an author (authorid, else the user) asked, or answered; newest first, a page of them. */
	JSONObject authorList(boolean answered, Map<String, String> p, JSONObject user) throws org.json.JSONException {
		if (user == null && Handlers.intParam(p, "student_id", 0) != 0) {
			return Handlers.expired();
		}
		int author = Handlers.intParam(p, "authorid", user == null ? 0 : user.getInt("uid"));
		java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
		for (int i = h.threads.size() - 1; i >= 0; i--) {
			JSONObject t = h.threads.get(i);
			boolean mine = !answered && t.getInt("authorid") == author;
			for (JSONObject r : answered ? h.repliesOf(t.getInt("tid")) : new java.util.ArrayList<JSONObject>()) {
				mine |= r.getInt("authorid") == author;
			}
			if (mine) {
				list.add(t);
			}
		}
		int total = list.size();
		list = Handlers.page(list, Handlers.intParam(p, "page", 1), Handlers.PAGE_SIZE);
		if (list.isEmpty()) {
			return Handlers.reply(102, "没有更多问题了", null);
		}
		return Handlers.reply(100, "ok", new JSONObject().put("total", total).put("list", h.rows(list, user)));
	}

	@Override
	public Object page(String path, Map<String, String> p, JSONObject user) throws Exception {
		return null;
	}
}
