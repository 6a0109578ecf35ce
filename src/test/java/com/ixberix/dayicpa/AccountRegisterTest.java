/*
 * Tests registration by SMS code, the agreement link, and the forgotten-password reset against a
 * local AppServer, each from a fresh logged-out start. Codes are read from the server through
 * smsCode after the send button is tapped, so the send must finish before a code is typed. tap
 * checks the client-side field rules by returning the latest toast, and server refusals are read
 * after a wait.
 */
package com.ixberix.dayicpa;

import static com.ixberix.dayicpa.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.belrefen.account.model.UserInfo;

import standin.server.AppServer;

/** Account jobs: register with an SMS code and set the nickname, the agreement, a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		freshStart();
		server = AppServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void registerWithTheSmsCodeThenSetTheNickname() throws Exception {
		// Key 2 opens the register page directly.
		Activity register = page(2).get();
		type(register, R.id.edit_mobile, "13900000009");
		register.findViewById(R.id.countBtn).performClick();
		Host.run(1000);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// The code is read from the server after sending, so the test never depends on its value.
		type(register, R.id.edit_authcode, server.smsCode("13900000009"));
		type(register, R.id.set_psd, "abc123");
		register.findViewById(R.id.btn_register).performClick();
		Host.run(2000);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(UserInfo.getInstance().isLoggedIn());
		// A successful register logs the user in and opens key 23, the nickname page.
		assertEquals(23, openedKey(register));

		Activity nickname = page(23).get();
		type(nickname, R.id.edit__nickname, "新同学");
		nickname.findViewById(R.id.tv_nickname_ok).performClick();
		Host.run(1000);
		assertTrue(nickname.isFinishing());

		// the stand-in keeps the account and its nickname: a later login answers with them
		freshStart();
		Host.login("13900000009", "abc123");
		assertEquals("新同学", UserInfo.getInstance().getNickname());
	}

	@Test
	public void registerChecksPasswordPhoneCodeThenTheServerRefusesAWrongCode() throws Exception {
		Activity register = page(2).get();
		type(register, R.id.edit_mobile, "1390000");
		type(register, R.id.set_psd, "abc");
		// The checks run in a fixed order: password length, then phone format, then the code, so
		// each fix exposes the next refusal; "abc" has 3 characters, below the minimum of 6.
		assertEquals("密码长度应为6-20位", tap(register, R.id.btn_register));
		type(register, R.id.set_psd, "abc123");
		assertEquals("手机号格式不正确", tap(register, R.id.btn_register));
		type(register, R.id.edit_mobile, "13800000001");
		assertEquals("请输入验证码", tap(register, R.id.btn_register));
		register.findViewById(R.id.countBtn).performClick();
		Host.run(1000);
		// A code request for a phone that is already registered is refused by the server, not by
		// the form.
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		type(register, R.id.edit_mobile, "13900000009");
		register.findViewById(R.id.countBtn).performClick();
		Host.run(1000);
		// A code different from the one sent is always typed: if the server sent 000000, 111111 is
		// used, otherwise 000000.
		type(register, R.id.edit_authcode, "000000".equals(server.smsCode("13900000009")) ? "111111" : "000000");
		register.findViewById(R.id.btn_register).performClick();
		Host.run(1500);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(UserInfo.getInstance().isLoggedIn());
	}

	@Test
	public void registerLinksToTheAgreement() throws Exception {
		Activity register = page(2).get();
		register.findViewById(R.id.tv_service_agreement).performClick();
		// Key 4 is the agreement page; its text is checked only by its opening heading.
		assertEquals(4, openedKey(register));
		Activity agreement = page(4).get();
		assertTrue(text(agreement, R.id.tv_user_agreeinfo).startsWith("用户协议"));
	}

	@Test
	public void forgottenPasswordSetsANewOneThatLogsIn() throws Exception {
		Activity login = page(1).get();
		login.findViewById(R.id.tv_reset_psd).performClick();
		// Key 3 is the forgotten-password page, opened from login.
		assertEquals(3, openedKey(login));
		Activity forget = page(3).get();
		type(forget, R.id.input_mobile, "13800000001");
		forget.findViewById(R.id.countBtn).performClick();
		Host.run(1000);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.input_authcode, server.smsCode("13800000001"));
		type(forget, R.id.input_new_psd, "newpass1");
		forget.findViewById(R.id.btn_reset_psd).performClick();
		Host.run(1500);
		assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());
		assertTrue(forget.isFinishing());

		// The old password must fail and the new one succeed; the failed login leaves the user
		// logged out, so the second attempt starts from the same state.
		Host.login("13800000001", "123456");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		Host.login("13800000001", "newpass1");
		assertTrue(UserInfo.getInstance().isLoggedIn());
	}

	@Test
	public void forgottenPasswordChecksItsFieldsAndTheServerRefusesAnUnknownPhone() throws Exception {
		Activity forget = page(3).get();
		type(forget, R.id.input_mobile, "138");
		// Here the order is phone format, then the code, then the password length; "12345" is one
		// character short of 6.
		assertEquals("手机号格式不正确", tap(forget, R.id.btn_reset_psd));
		type(forget, R.id.input_mobile, "13900000009");
		assertEquals("请输入验证码", tap(forget, R.id.btn_reset_psd));
		type(forget, R.id.input_authcode, "123456");
		type(forget, R.id.input_new_psd, "12345");
		assertEquals("密码长度应为6-20位", tap(forget, R.id.btn_reset_psd));
		// Only the server knows the phone is unregistered, so this refusal needs the send request
		// and its wait.
		forget.findViewById(R.id.countBtn).performClick();
		Host.run(1000);
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
	}
}
