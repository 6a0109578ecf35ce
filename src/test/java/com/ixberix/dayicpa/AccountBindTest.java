/*
 * Drives the account screens against an AppServer started for each test, with sign-in answers
 * handed to Platform by signInAnswers. The tests cover third-party log in and its failure without
 * an answer, listing, unbinding and binding third-party accounts, changing or binding a phone with
 * an SMS code read from the server, changing the password, and the password form's checks.
 * freshStart inside a test resets the app while the same server keeps its accounts, so each test
 * proves a change lasts by logging in again afterwards.
 */
package com.ixberix.dayicpa;

import static com.ixberix.dayicpa.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.belrefen.account.model.UserInfo;
import com.belrefen.user.UserPrefs;

import cn.sharesdk.framework.Platform;
import standin.server.AppServer;

/** Account jobs: third-party log in, bindings, phone, password. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		// The reset runs before the server starts, and each test gets its own AppServer.
		freshStart();
		server = AppServer.start();
	}

	@After
	public void stopServer() {
		// Platform's answer is shared, so it is cleared here; otherwise the next test would sign
		// in with the last map.
		Platform.answerWith(null);
		server.stop();
	}

	/** The platform's answer to a sign-in, as the host's ShareSDK would hand it over. */
	private static void signInAnswers(String id, String nickname, String unionId) {
		HashMap<String, Object> user = new HashMap<String, Object>();
		user.put("id", id);
		user.put("nickname", nickname);
		user.put("icon", "");
		// unionid is added only when given; the later btn_qq_login sign-in with qq-open-88 expects
		// to reach its account without one.
		if (unionId != null) {
			user.put("unionid", unionId);
		}
		Platform.answerWith(user);
	}

	@Test
	public void thirdPartyLoginCreatesAnAccountOrFindsTheBoundOne() throws Exception {
		Activity login = page(1).get();
		signInAnswers("qq-open-77", "QQ小友", null);
		login.findViewById(R.id.btn_qq_login).performClick();
		Host.run(2000);
		// A new open id shows the authorisation and registration toasts, with login success as the
		// latest, closes the login page, and leaves the new account with the answer's nickname and
		// no phone.
		assertTrue(ShadowToast.showedToast("授权成功"));
		assertTrue(ShadowToast.showedToast("欢迎，已用QQ账号注册"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertEquals("QQ小友", UserInfo.getInstance().getNickname());
		assertEquals("", UserInfo.getInstance().getPhone());

		// WeChat finds the account bound to its union id (the seed student)
		freshStart();
		login = page(1).get();
		signInAnswers("wx-open-0001", "微信里的名字", "wx-union-0001");
		login.findViewById(R.id.btn_weixin_login).performClick();
		Host.run(2000);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The nickname and phone come from the matched account on the server, not from the answer.
		assertEquals("备考的小陈", UserInfo.getInstance().getNickname());
		assertEquals("13800000001", UserInfo.getInstance().getPhone());
	}

	@Test
	public void thirdPartyLoginWithoutASignInAnswerFails() throws Exception {
		Activity login = page(1).get();
		// No answer was set in this test, so the sign-in fails and no one is logged in.
		login.findViewById(R.id.btn_sina_login).performClick();
		Host.run(500);
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertFalse(UserInfo.getInstance().isLoggedIn());
	}

	@Test
	public void bindingsListUnbindWechatAndBindQq() throws Exception {
		Host.login("13800000001", "123456");
		Activity security = page(5).get();
		Host.run(1000);
		// The seed account starts with weixin bound and qq not bound.
		assertEquals("已绑定", text(security, R.id.tv_bind_weixin));
		assertEquals("未绑定", text(security, R.id.tv_bind_qq));

		security.findViewById(R.id.rl_acc_weixin).performClick();
		// Unbinding asks for confirmation in a CustDialogActivity, and after the confirm the row
		// label updates on the same page.
		Activity dialog = follow(security, CustDialogActivity.class).get();
		assertTrue(Host.texts(dialog).contains("确定解除微信绑定吗？"));
		dialog.findViewById(R.id.btn_confirm).performClick();
		Host.run(1000);
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		assertEquals("未绑定", text(security, R.id.tv_bind_weixin));

		signInAnswers("qq-open-88", "QQ名", null);
		// Binding uses the same sign-in answer as the login buttons.
		security.findViewById(R.id.rl_acc_qq).performClick();
		Host.run(1000);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已绑定", text(security, R.id.tv_bind_qq));

		// the stand-in keeps them: the list on the next open, and a QQ sign-in reaches this account
		Activity again = page(5).get();
		Host.run(1000);
		// A newly created page reads the changed bindings back from the server.
		assertEquals("已绑定", text(again, R.id.tv_bind_qq));
		assertEquals("未绑定", text(again, R.id.tv_bind_weixin));
		freshStart();
		signInAnswers("qq-open-88", "QQ名", null);
		// Signing in with the open id just bound lands on the phone account.
		page(1).get().findViewById(R.id.btn_qq_login).performClick();
		Host.run(2000);
		assertEquals("13800000001", UserInfo.getInstance().getPhone());
	}

	@Test
	public void changeThePhoneWithAnSmsCode() throws Exception {
		Host.login("13800000001", "123456");
		Activity security = page(5).get();
		Host.run(1000);
		// The page masks the middle four of the eleven digits.
		assertEquals("138****0001", text(security, R.id.tv_bind_phone));
		security.findViewById(R.id.rl_phone).performClick();
		// The phone row opens key 7, the same page the test then creates.
		assertEquals(7, openedKey(security));
		Activity phone = page(7).get();
		assertTrue(Host.texts(phone).contains("更换手机号"));
		// The password field is hidden when the account already has a phone; the binding test
		// below types into it.
		assertEquals(View.GONE, phone.findViewById(R.id.set_psd).getVisibility());
		type(phone, R.id.input_mobile, "13900000077");
		phone.findViewById(R.id.countBtn).performClick();
		Host.run(1000);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// The code is read from the server for that number, so the test uses whatever code the
		// server issued.
		type(phone, R.id.input_authcode, server.smsCode("13900000077"));
		phone.findViewById(R.id.btn_bind).performClick();
		Host.run(1000);
		assertEquals("手机号已更换", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.isFinishing());
		// The new number is saved locally, and after a reset it logs in with the unchanged
		// password.
		assertEquals("13900000077", UserPrefs.getPhone(RuntimeEnvironment.getApplication()));

		freshStart();
		Host.login("13900000077", "123456");
		assertTrue(UserInfo.getInstance().isLoggedIn());
	}

	@Test
	public void bindAPhoneWithAPasswordToAThirdPartyAccount() throws Exception {
		signInAnswers("qq-open-77", "QQ小友", null);
		page(1).get().findViewById(R.id.btn_qq_login).performClick();
		Host.run(2000);
		Activity security = page(5).get();
		Host.run(1000);
		// An account made by third-party login has no phone, so the page offers binding.
		assertEquals("未绑定", text(security, R.id.tv_bind_phone));
		Activity phone = page(7).get();
		assertTrue(Host.texts(phone).contains("绑定手机号"));
		type(phone, R.id.input_mobile, "13900000066");
		phone.findViewById(R.id.countBtn).performClick();
		Host.run(1000);
		type(phone, R.id.input_authcode, server.smsCode("13900000066"));
		type(phone, R.id.set_psd, "qqpass1");
		phone.findViewById(R.id.btn_bind).performClick();
		Host.run(1000);
		assertEquals("手机号已绑定", ShadowToast.getTextOfLatestToast());

		freshStart();
		Host.login("13900000066", "qqpass1");
		// The phone and password now reach the account created by the third-party login.
		assertEquals("QQ小友", UserInfo.getInstance().getNickname());
	}

	@Test
	public void changeThePasswordThenOnlyTheNewOneLogsIn() throws Exception {
		Host.login("13800000001", "123456");
		Activity security = page(5).get();
		Host.run(1000);
		security.findViewById(R.id.ll_psd).performClick();
		// The password row opens key 6.
		assertEquals(6, openedKey(security));
		Activity password = page(6).get();
		type(password, R.id.input_old_psd, "123456");
		type(password, R.id.input_new_pwd, "abcdef");
		type(password, R.id.input_new_pwd_again, "abcdef");
		password.findViewById(R.id.btn_alter_psd).performClick();
		Host.run(1000);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(password.isFinishing());

		freshStart();
		Host.login("13800000001", "123456");
		// After the change, the old password is refused and the new one is accepted.
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		Host.login("13800000001", "abcdef");
		assertTrue(UserInfo.getInstance().isLoggedIn());
	}

	@Test
	public void passwordFormChecksInOrderThenTheServerRefusesAWrongOldOne() throws Exception {
		Host.login("13800000001", "123456");
		Activity password = page(6).get();
		// The checks fire one at a time in a fixed order: empty old, empty new, empty repeat,
		// length, same as old, then mismatch. With old 12345, the length message shows even though
		// both new entries have six characters, so the length rule also covers the old password
		// and runs before the mismatch check.
		assertEquals("请输入原密码", tap(password, R.id.btn_alter_psd));
		type(password, R.id.input_old_psd, "12345");
		assertEquals("请输入新密码", tap(password, R.id.btn_alter_psd));
		type(password, R.id.input_new_pwd, "abcdef");
		assertEquals("请再次输入新密码", tap(password, R.id.btn_alter_psd));
		type(password, R.id.input_new_pwd_again, "abcdeg");
		assertEquals("密码长度应为6-20位", tap(password, R.id.btn_alter_psd));
		// An old password equal to the new entry trips the same-as-old rule before the mismatch
		// between the two new entries is checked.
		type(password, R.id.input_old_psd, "abcdef");
		assertEquals("新密码不能与原密码相同", tap(password, R.id.btn_alter_psd));
		type(password, R.id.input_old_psd, "654321");
		assertEquals("两次输入的新密码不一致", tap(password, R.id.btn_alter_psd));
		type(password, R.id.input_new_pwd_again, "abcdef");
		password.findViewById(R.id.btn_alter_psd).performClick();
		Host.run(1000);
		// Once the form passes, the server rejects the wrong old password and the page stays open.
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(password.isFinishing());
	}
}
