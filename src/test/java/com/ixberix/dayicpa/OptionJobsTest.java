package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;

import cn.sharesdk.framework.Platform;
import standin.server.AppServer;

/** The my-space jobs (issue 19), each from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OptionJobsTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
		// a new process: the app's process-wide unread counter reads its (fresh) preferences again
		com.belrefen.faq.model.UnreadCounter.loadFromPrefs(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		PayTask.setPaidForTest(false);
		Platform.answerWith(null);
		server.stop();
	}

	/** The main screen after the first start's guide, or after the welcome page of a later start. */
	private static Activity main() throws Exception {
		Activity start = Host.launch();
		if (start.findViewById(R.id.btn_start) != null) {
			start.findViewById(R.id.btn_start).performClick();
		} else {
			Host.run(2000);
		}
		Activity main = Host.follow(start);
		Host.run(1000);
		return main;
	}

	/** Logs in, then shows the mine tab of the main screen. */
	private static Activity mine(String phone) throws Exception {
		Activity main = main();
		Host.login(phone, "123456");
		main.findViewById(R.id.rl_faq).performClick();
		Host.run(300);
		main.findViewById(R.id.rl_mine).performClick();
		Host.run(1500);
		return main;
	}

	/** Clicks the view and opens the page it starts, letting its requests return. */
	private static Activity tap(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		Host.run(300);
		Activity next = Host.follow(activity);
		Host.run(1500);
		return next;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void assertShows(Activity activity, String... texts) {
		List<String> shown = Host.texts(activity);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The host's part: the page the WebView would show, and a tap on its link containing the text. */
	private static void tapLink(WebView web, String contains) throws Exception {
		Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(contains) + "[^\"]*)\"").matcher(get(shadowOf(web).getLastLoadedUrl()));
		assertTrue(contains, m.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));
		Host.run(1500);
	}

	/** A finger pulling the list up past its end (the next page). */
	private static void pullUp(View view) {
		long t = SystemClock.uptimeMillis();
		int from = view.getHeight() - 5;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from - (from - 5) * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 5, 0));
	}

	private static void clickRow(Activity activity, ListView list, int position) throws Exception {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		Host.run(1500);
	}

	private static ListView listIn(Activity activity, int containerId) {
		return (ListView) activity.findViewById(containerId).findViewById(cn.udesk.R.id.gen_empty_data_container);
	}

	@Test
	public void mineTabShowsEntriesLoggedOutAndTheStandInsFiguresLoggedIn() throws Exception {
		Activity main = main();
		main.findViewById(R.id.rl_mine).performClick();
		Host.run(500);
		assertShows(main, "登录", "注册", "排行榜");
		main.findViewById(R.id.tv_my_ranking).performClick();
		assertEquals(AccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main = mine("13800000001");
		assertShows(main, "备考的小陈", "Lv.2 学徒", "提问次数", "学币");
		assertEquals("0", text(main, R.id.tv_fans_num));
		assertEquals("1", text(main, R.id.tv_follow_num));
		assertEquals("5", text(main, R.id.tv_faqcount));
		assertEquals("20", text(main, R.id.tv_study_coin));
		assertEquals("1", text(main, R.id.tv_unread_num));
	}

	@Test
	public void loginPointsLevelUpWithDaysAndQuestionsThenNoPointsOnTheSecondStartThatDay() throws Exception {
		Activity main = main();
		Activity login = Host.login("13800019003", "123456");
		Activity success = Host.follow(login);
		assertShows(success, "每日登录，经验+5");
		Host.run(2000);
		Activity levelUp = Host.follow(success);
		Host.run(1500);
		long days = (System.currentTimeMillis() / 1000 - new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
				.parse("2026-11-13 09:00").getTime() / 1000) / 86400;
		assertShows(levelUp, "恭喜您升级到Lv.2", "获得称号：学徒", "知道了");
		assertTrue(text(levelUp, R.id.op_tv_login_days), text(levelUp, R.id.op_tv_login_days).contains(String.valueOf(days)));
		assertTrue(text(levelUp, R.id.op_tv_solve_faq), text(levelUp, R.id.op_tv_solve_faq).contains("0"));

		main.finish();
		Activity again = main();
		assertEquals(MainActivity.class, again.getClass());
		Host.run(1000);
		for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null;) {
			assertTrue(started.toString(), !started.getComponent().getClassName().equals(TransparentActivity.class.getName()));
		}
		again.findViewById(R.id.rl_mine).performClick();
		Host.run(500);
		assertEquals("Lv.2 学徒", text(again, R.id.tv_user_level));
	}

	@Test
	public void askTimeAndCoinLogsShowTheStandInsLogAPageAtATime() throws Exception {
		Activity main = mine("13800000001");
		Activity askLog = tap(main, R.id.rl_faqcount_log);
		assertShows(askLog, "提问次数记录", "当前提问次数：", "5", "赠送");
		pullUp(askLog.findViewById(R.id.gen_empty_refresh_layout));
		Host.run(1500);
		assertEquals("暂无记录", toast());

		Activity coinLog = tap(main, R.id.rl_stduycoin_log);
		assertShows(coinLog, "学币记录", "当前学币：", "20", "赠送");
	}

	@Test
	public void examCountdownShowsTheStandInsDateAndTheDaysLeft() throws Exception {
		Activity main = main();
		main.findViewById(R.id.rl_mine).performClick();
		Host.run(500);
		Activity exam = tap(main, R.id.tv_my_count_down);
		long left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2027, 8, 27));
		assertShows(exam, "距离2027年注册会计师考试还有", String.valueOf(left), "2027年考试时间", "2027", "08", "27");
	}
}
