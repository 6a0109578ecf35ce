/*
 * Part of the app server stand-in (see AppServer): the acts and pages of the question-bank and video jobs, answered from the
 * state Handlers keeps and from the data files.
 */
package standin.server;

import java.util.Map;

import org.json.JSONArray;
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
			return liveClasses();
		default:
			return null;
		}
	}

	/**
	 * The subjects (data.json subjects, as subject_id/subject_name) and the live classes (live.json liveClasses,
	 * class_id/class_name/class_pic) that LiveClassRequest parses; asked as a guest.
	 */
	JSONObject liveClasses() throws Exception {
		JSONArray subjects = new JSONArray();
		JSONArray all = h.data.getJSONArray("subjects");
		for (int i = 0; i < all.length(); i++) {
			subjects.put(new JSONObject().put("subject_id", all.getJSONObject(i).getInt("fid"))
					.put("subject_name", all.getJSONObject(i).getString("fname")));
		}
		JSONArray classes = h.data.optJSONArray("liveClasses");
		return Handlers.reply(100, "ok", new JSONObject().put("subject_list", subjects)
				.put("class_list", classes == null ? new JSONArray() : classes));
	}

	@Override
	public Object page(String path, Map<String, String> p, JSONObject user) throws Exception {
		return null;
	}
}
