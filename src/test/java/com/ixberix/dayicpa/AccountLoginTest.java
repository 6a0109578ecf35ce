/*
 * Drives the login-related account screens under Robolectric against a local AppServer, checking
 * toasts, the UserInfo singleton, and which screens finish or open. Each test begins with
 * freshStart and a newly started server. Screens are reached either by launching from the start
 * screen and following the intents it started, or directly through page(key). openedKey reads the
 * key of the AccountActivity page a screen started last.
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.belrefen.account.model.UserInfo;

import standin.server.AppServer;

/** Account jobs: log in with a password, teacher log in, log out, an expired session. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
	/**
	 * Reassigned in aStaleSessionIsAnswered104AndOpensLogin, so stopServer stops whichever server
	 * the field holds at the end, not necessarily the one started in startServer.
	 */
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		// Clears any logged-in user before the server starts, so no test inherits a session from
		// an earlier one.
		freshStart();
		server = AppServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void loginFromMySpaceShowsNameLevelAndCredits() throws Exception {
		Activity start = Host.launch();
		start.findViewById(R.id.btn_start).performClick();
		ActivityController<? extends Activity> main = follow(start, MainActivity.class);
		Host.run(500);
		main.get().findViewById(R.id.rl_mine).performClick();
		Host.run(500);
		main.get().findViewById(R.id.tv_login).performClick();
		Activity login = follow(main.get(), AccountActivity.class).get();
		type(login, R.id.edit_user_account, "13800000001");
		type(login, R.id.edit_psd, "123456");
		login.findViewById(R.id.btn_login).performClick();
		// The login reply must arrive before the success toast and the finishing check can hold.
		Host.run(2500);
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertTrue(login.isFinishing());
		// Pausing and resuming the main controller brings it back to the front after login closed,
		// so it redraws with the logged-in user's fields.
		back(main);
		Host.run(500);
		// nickname, level, questions left and credits as the stand-in holds them
		assertTrue(Host.texts(main.get()).containsAll(java.util.Arrays.asList("备考的小陈", "Lv.2 学徒", "5", "20")));
	}

	@Test
	public void loginRefusesAnEmptyFieldThenAWrongPassword() throws Exception {
		// The password is left empty, so the latest toast is the empty-field refusal; the returned
		// screen is then reused for the wrong password.
		Activity login = Host.login("13800000001", "");
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edit_psd, "654321");
		login.findViewById(R.id.btn_login).performClick();
		Host.run(2000);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		// Neither refusal logs the user in or closes the page, so the person can retry on the same
		// screen.
		assertFalse(UserInfo.getInstance().isLoggedIn());
		assertFalse(login.isFinishing());
	}

	@Test
	public void teacherLoginOpensTheTeacherDeskAndRefusesAStudent() throws Exception {
		Activity start = Host.launch();
		start.findViewById(R.id.btn_start).performClick();
		ActivityController<? extends Activity> main = follow(start, MainActivity.class);
		Host.run(500);
		// The login page is opened directly as key 1; the main controller is kept only so
		// back(main) can bring it forward later.
		ActivityController<AccountActivity> login = page(1);
		login.get().findViewById(R.id.tv_teacher_enter).performClick();
		// started() empties the started-activity list as it reads, so this key check must come
		// before anything else reads that list.
		assertEquals(15, openedKey(login.get()));
		Activity teacher = page(15).get();
		type(teacher, R.id.edit_teacher_account, "13800000001");
		type(teacher, R.id.edit_teacher_psd, "123456");
		teacher.findViewById(R.id.btn_teacher_login).performClick();
		Host.run(1500);
		// The first account is refused by the teacher login and stays logged out.
		assertEquals("该账号不是老师账号", ShadowToast.getTextOfLatestToast());
		assertFalse(UserInfo.getInstance().isLoggedIn());

		// Only the account field changes; the password typed above is reused, and this account
		// logs in with a master flag of 1.
		type(teacher, R.id.edit_teacher_account, "13800000002");
		teacher.findViewById(R.id.btn_teacher_login).performClick();
		Host.run(1500);
		assertTrue(teacher.isFinishing());
		assertEquals(1, UserInfo.getInstance().isMaster());
		back(main);
		Host.run(500);
		assertTrue(main.get().findViewById(R.id.rl_teacher).isShown());
		assertFalse(main.get().findViewById(R.id.rl_student).isShown());
	}

	@Test
	public void logoutFromAccountSecurityClearsTheUser() throws Exception {
		Host.login("13800000001", "123456");
		// Key 8 is the profile page; its security row leads to key 5.
		ActivityController<AccountActivity> profile = page(8);
		Host.run(1000);
		profile.get().findViewById(R.id.rl_account_security).performClick();
		assertEquals(5, openedKey(profile.get()));
		Activity security = page(5).get();
		Host.run(1000);
		security.findViewById(R.id.btn_exit_login).performClick();
		// The logout button asks through CustDialogActivity; confirming clears the user and
		// finishes both the security page and the profile beneath it.
		Activity dialog = follow(security, CustDialogActivity.class).get();
		assertTrue(Host.texts(dialog).contains("确定退出登录吗？"));
		dialog.findViewById(R.id.btn_confirm).performClick();
		Host.run(300);
		assertFalse(UserInfo.getInstance().isLoggedIn());
		assertTrue(security.isFinishing());
		assertTrue(profile.get().isFinishing());
	}

	@Test
	public void aStaleSessionIsAnswered104AndOpensLogin() throws Exception {
		Host.login("13800000001", "123456");
		assertTrue(UserInfo.getInstance().isLoggedIn());
		// the stand-in restarts: the session the app kept is no longer known
		server.stop();
		server = AppServer.start();
		Activity profile = page(8).get();
		Host.run(1500);
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(UserInfo.getInstance().isLoggedIn());
		assertTrue(profile.isFinishing());
		// Key 1 means the expired session sends the person to the login page.
		assertEquals(1, openedKey(profile));
	}
}
