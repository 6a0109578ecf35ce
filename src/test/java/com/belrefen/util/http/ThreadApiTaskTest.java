/*
 * Exposes the protected parseJson through a minimal subclass and checks how server status values
 * become statusCode. A second test inflates a layout and compares two app_name constants.
 */
package com.belrefen.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixberix.dayicpa.R;

@RunWith(RobolectricTestRunner.class)
public class ThreadApiTaskTest {
	static class Task extends ThreadApiTask {
		Task() {
			super(null, (short) 0);
		}

		@Override
		protected Map<String, String> buildParams() {
			return null;
		}

		/**
		 * Each call overwrites statusCode on the same task, so each assertion sees only the result
		 * of its own JSON.
		 */
		int map(String json) throws Exception {
			parseJson(json);
			return statusCode;
		}
	}

	@Test
	public void serverStatusMapsToTheCodesTheScreensBranchOn() throws Exception {
		Task task = new Task();
		assertEquals(3, task.map("{\"status\":1100,\"ret\":\"ok\"}"));
		assertEquals(1, task.map("{\"status\":999,\"ret\":\"again\"}"));
		assertEquals(4, task.map("{\"status\":5102}"));
		assertEquals(5, task.map("{\"status\":5322}"));
		// A body without status gives 0, not the previous result.
		assertEquals(0, task.map("{\"ret\":\"no status\"}"));
		assertEquals(2, task.map("{\"status\":777,\"ret\":\"shown as is\"}"));
		// For an unlisted status such as 777, the ret text is kept in message.
		assertEquals("shown as is", task.message);
	}

	@Test
	public void resourcesLoadByTheIdsOfTheCommittedR() {
		android.view.View main = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.activity_main, null);
		assertNotNull(main.findViewById(R.id.gp_student_category));
		assertEquals(R.string.app_name, cn.udesk.R.string.app_name);
	}
}
