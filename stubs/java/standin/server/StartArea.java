/*
 * Part of the app server stand-in (see AppServer): the acts and pages of the start and shared jobs: web pages (headlines, adverts, courses), the update file, answered from the
 * state Handlers keeps and from the data files.
 */
package standin.server;

import java.util.Map;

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
		return null;
	}
}
