/*
 * Reads the private buildParams of two requests by reflection. It checks that a logged-in user's
 * student id and session id are sent and signed, and that LiveClassRequest is signed as a guest
 * even while UserInfo still holds the member set above.
 */
package com.belrefen.common.config;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belrefen.account.model.UserInfo;
import com.belrefen.option.task.ScoreSendTask;
import com.belrefen.util.http.RequestThread;
import com.belrefen.zhibo.request.LiveClassRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {
	@SuppressWarnings("unchecked")
	private static Map<String, String> params(RequestThread task) throws Exception {
		Method build = RequestThread.class.getDeclaredMethod("buildParams");
		build.setAccessible(true);
		return (Map<String, String>) build.invoke(task);
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		// BigInteger with sign 1 reads the digest as positive, and %032x pads leading zeros to 32
		// hex digits.
		return String.format("%032x", new BigInteger(1, digest));
	}

	@Test
	public void requestsCarryTheSignedSessionOfTheUserOrOfAGuest() throws Exception {
		UserInfo.getInstance().setStudentId(42);
		UserInfo.getInstance().setSessionId("s-9");
		Map<String, String> member = params(new ScoreSendTask(null, RuntimeEnvironment.getApplication(), (short) 249));
		assertEquals("sendScores", member.get("act"));
		assertEquals("85", member.get("source"));
		assertEquals("42", member.get("student_id"));
		assertEquals("s-9", member.get("session_id"));
		// The token is the MD5 of the student id, the session id and act, joined by bars.
		assertEquals(md5("42|s-9|sendScores"), member.get("token"));

		Map<String, String> guest = params(new LiveClassRequest(null, (short) 1));
		assertEquals("0", guest.get("student_id"));
		assertEquals("", guest.get("session_id"));
		// A guest signs with 0 and an empty session, which leaves the two bars next to each other.
		assertEquals(md5("0||CpaLiveClass"), guest.get("token"));
	}
}
