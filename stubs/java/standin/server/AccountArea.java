/*
 * Part of the app server stand-in (see AppServer): the acts and pages of the account jobs, answered from the
 * state Handlers keeps and from the data files.
 */
package standin.server;

import java.util.Map;

import org.json.JSONObject;

class AccountArea implements Handlers.Area {
	private final Handlers h;

	AccountArea(Handlers h) {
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
