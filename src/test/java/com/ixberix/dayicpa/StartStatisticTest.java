package com.ixberix.dayicpa;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belrefen.account.model.UserInfo;

import standin.server.AppServer;
import standin.statistic.StatisticServer;

/** The usage heartbeat runs on wall-clock timers (a check each minute, a beat each 15 s), so this test waits up to 90 s. */
@RunWith(RobolectricTestRunner.class)
public class StartStatisticTest {
	private AppServer server;
	private StatisticServer statistics;

	@Before
	public void startServers() throws Exception {
		server = AppServer.start();
		// The device's part: its list of running processes, which the app's usage statistics read (Robolectric
		// fills it when the test's ActivityManager is made, and answers null, as Android does, while it is empty).
		RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE);
		statistics = StatisticServer.start();
	}

	@After
	public void stopServers() {
		statistics.stop();
		server.stop();
	}

	@Test
	public void loggedInUsersHeartbeatReachesTheStatisticsServiceWithTheStudentId() throws Exception {
		Host.launch();
		Host.login("13800000001", "123456");
		// The id is turned into a string to compare it with optString's result.
		String student = "" + UserInfo.getInstance().getStudentId();
		JSONObject beat = null;
		// This polls once a second for up to 90 s and stops after the first sweep that finds a
		// record with this student id.
		for (int t = 0; t < 90000 && beat == null; t += 1000) {
			Host.run(1000);
			for (JSONObject record : statistics.records()) {
				if (student.equals(record.getJSONObject("baseinfo").optString("student_id"))) {
					beat = record;
				}
			}
		}
		System.out.println("heartbeat: " + beat);
		assertTrue(String.valueOf(statistics.records()), beat != null);
	}
}
