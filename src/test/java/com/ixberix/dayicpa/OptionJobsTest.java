/*
 * Drives the jobs of the mine tab, each from the app's launch, against a local AppServer,
 * asserting shown texts, toasts and started intents. Most tests reach the main screen with main,
 * log in with mine, then move between pages with tap, shown, tapLink and clickRow. Robolectric
 * keeps one queue of started intents for the whole app, so started drains it before an action and
 * the helpers read only what that action started. Setup reloads the unread counter and lists the
 * app's process as foreground. Teardown resets the PayTask and Platform test hooks so the next
 * test starts unpaid and with no share answer.
 */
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

/** The my-space jobs, each from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OptionJobsTest {
	/**
	 * Reassigned in setup for each test; teardown stops it.
	 */
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		// Each test gets server data that no earlier test has changed.
		server = AppServer.start();
		// a new process: the app's process-wide unread counter reads its (fresh) preferences again
		com.belrefen.faq.model.UnreadCounter.loadFromPrefs(RuntimeEnvironment.getApplication());
		// the host's part: a device lists the app's own running process (the statistics heartbeat asks)
		android.app.ActivityManager.RunningAppProcessInfo own = new android.app.ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
		// The app's statistics heartbeat looks for its own process in this list.
		own.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Arrays.asList(own));
	}

	@After
	public void stopServer() {
		// Without these resets, a paid flag or a share answer set by one test would carry into the
		// next.
		PayTask.setPaidForTest(false);
		Platform.answerWith(null);
		server.stop();
	}

	/** The main screen after the first start's guide, or after the welcome page of a later start. */
	private static Activity main() throws Exception {
		Activity start = Host.launch();
		// A guide page has btn_start, which only appears on the first start; a later start shows a
		// welcome page that moves on by itself after a wait.
		if (start.findViewById(R.id.btn_start) != null) {
			start.findViewById(R.id.btn_start).performClick();
		} else {
			Host.run(2000);
		}
		// Opens whichever page the guide or welcome page started last.
		Activity main = Host.follow(start);
		Host.run(1000);
		return main;
	}

	/** Logs in, then shows the mine tab of the main screen. */
	private static Activity mine(String phone) throws Exception {
		Activity main = main();
		Host.login(phone, "123456");
		// Visits another tab first, so that tapping mine shows the mine tab again and reloads it
		// with the new login.
		main.findViewById(R.id.rl_faq).performClick();
		Host.run(300);
		main.findViewById(R.id.rl_mine).performClick();
		Host.run(1500);
		return main;
	}

	/** The pages started since the last call (Robolectric keeps one queue for the whole app). */
	private static List<Intent> started(Activity activity) {
		List<Intent> all = new java.util.ArrayList<Intent>();
		// Drains the queue until it returns null, so that any later call sees only newer intents.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
			all.add(i);
		}
		return all;
	}

	/** Clicks the view and opens the page it starts (not a waiting dialog), letting its requests return. */
	private static Activity tap(Activity activity, int id) throws Exception {
		// Throws away earlier starts, so that only this click's intents are read.
		started(activity);
		activity.findViewById(id).performClick();
		Host.run(300);
		Intent page = null;
		for (Intent i : started(activity)) {
			// Keeps the first intent, then any later one that is not the waiting dialog. Examples:
			// [A, dialog] gives A, [A, B] gives B, and [dialog] alone gives the dialog.
			if (page == null || !i.getComponent().getClassName().equals(CustDialogActivity.class.getName())) {
				page = i;
			}
		}
		// Returns the same activity when the click started nothing.
		Activity next = page == null ? activity : Host.open(page);
		Host.run(1500);
		return next;
	}

	/** The page started since the last call that shows the text (a waiting dialog may come after it), opened. */
	private static Activity shown(Activity activity, String text) throws Exception {
		List<String> seen = new java.util.ArrayList<String>();
		for (Intent i : started(activity)) {
			// An intent with no component names no page to open, so it is skipped.
			if (i.getComponent() == null) {
				continue;
			}
			// Opens each started page in order; pages that lack the text stay open, and their
			// texts go into the failure message.
			Activity page = Host.open(i);
			if (Host.texts(page).contains(text)) {
				return page;
			}
			seen.addAll(Host.texts(page));
		}
		throw new AssertionError(text + " not in " + seen);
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
		// Reads the whole response as UTF-8; readAllBytes needs Java 9 or later.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The host's part: the page the WebView would show, and a tap on its link containing the text. */
	private static void tapLink(WebView web, String contains) throws Exception {
		// Fetches the HTML of the URL the WebView last loaded and takes the first href that
		// contains the quoted text.
		Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(contains) + "[^\"]*)\"").matcher(get(shadowOf(web).getLastLoadedUrl()));
		assertTrue(contains, m.find());
		// Passes the link to the page's WebViewClient the way a tap inside the page would.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));
		Host.run(1500);
	}

	/** A finger pulling the list up past its end (the next page). */
	private static void pullUp(View view) {
		long t = SystemClock.uptimeMillis();
		// Starts 5 pixels above the bottom edge. With a height of 805, from is 800 and each move
		// is at 800 - 795 * i / 20, so the last move, at i = 20, reaches y = 5.
		int from = view.getHeight() - 5;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 20; i++) {
			// Moves are 10 ms apart, ending at t + 200; the finger lifts at t + 300 at the top.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from - (from - 5) * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 5, 0));
	}

	private static void clickRow(Activity activity, ListView list, int position) throws Exception {
		// The position doubles as the child index, which holds while the list shows its first row
		// at the top.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		Host.run(1500);
	}

	private static ListView listIn(Activity activity, int containerId) {
		// Every list is the view with this id inside the given container.
		return (ListView) activity.findViewById(containerId).findViewById(cn.udesk.R.id.gen_empty_data_container);
	}

	@Test
	public void mineTabShowsEntriesLoggedOutAndTheStandInsFiguresLoggedIn() throws Exception {
		Activity main = main();
		main.findViewById(R.id.rl_mine).performClick();
		Host.run(500);
		assertShows(main, "登录", "注册", "排行榜");
		// Logged out, the ranking entry opens AccountActivity instead of the ranking.
		main.findViewById(R.id.tv_my_ranking).performClick();
		assertEquals(AccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main = mine("13800000001");
		assertShows(main, "备考的小陈", "Lv.2 学徒", "提问次数", "学币");
		// These figures are the ones the server returns for this account.
		assertEquals("0", text(main, R.id.tv_fans_num));
		assertEquals("1", text(main, R.id.tv_follow_num));
		assertEquals("5", text(main, R.id.tv_faqcount));
		assertEquals("20", text(main, R.id.tv_study_coin));
		assertEquals("1", text(main, R.id.tv_unread_num));
	}

	@Test
	public void loginPointsLevelUpWithDaysAndQuestionsThenNoPointsOnTheSecondStartThatDay() throws Exception {
		Activity main = main();
		// A different account from the other tests, so its daily login still earns points.
		Activity login = Host.login("13800019003", "123456");
		Activity success = Host.follow(login);
		assertShows(success, "每日登录，经验+5");
		// The points page moves on by itself to the level-up page after this wait.
		Host.run(2000);
		Activity levelUp = Host.follow(success);
		Host.run(1500);
		// Whole days since a fixed start, floored by integer division: 3 days and 23 hours gives
		// 3.
		long days = (System.currentTimeMillis() / 1000 - new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
				.parse("2026-11-13 09:00").getTime() / 1000) / 86400;
		assertShows(levelUp, "恭喜您升级到Lv.2", "获得称号：学徒", "知道了");
		assertTrue(text(levelUp, R.id.op_tv_login_days), text(levelUp, R.id.op_tv_login_days).contains(String.valueOf(days)));
		assertTrue(text(levelUp, R.id.op_tv_solve_faq), text(levelUp, R.id.op_tv_solve_faq).contains("0"));

		main.finish();
		// A later start goes through the welcome page and should land on MainActivity.
		Activity again = main();
		assertEquals(MainActivity.class, again.getClass());
		Host.run(1000);
		for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null;) {
			// No TransparentActivity may start, meaning no second points popup appears that day.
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
		// Nothing lies past the first page, so pulling up gives the no-records toast.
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
		// Counts the days left the same way the page does, with today's date.
		long left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2027, 8, 27));
		assertShows(exam, "距离2027年注册会计师考试还有", String.valueOf(left), "2027年考试时间", "2027", "08", "27");
	}

	@Test
	public void inviteShowsTheCodeCopiesAndSharesTheLinkAndAFriendsRegistrationRewardsTheInviter() throws Exception {
		Activity main = main();
		Host.login("13800000001", "123456");
		Activity share = tap(main, R.id.my_ic_share);
		String code = text(share, R.id.tv_yq_code);
		assertShows(share, "邀请好友", "我的邀请码：", code);
		share.findViewById(R.id.tv_cope_link).performClick();
		Host.run(300);
		assertEquals("链接已复制", toast());
		String copied = ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		// The copied text starts with a message; the link begins at its first http.
		String link = copied.substring(copied.indexOf("http"));
		assertTrue(link, link.contains("yq_code=" + code));
		// The invite page served at the link shows the same code.
		assertTrue(get(link).contains(code));
		// An empty answer map makes the share report success.
		Platform.answerWith(new java.util.HashMap<String, Object>());
		share.findViewById(R.id.tv_qq_friend).performClick();
		Host.run(300);
		assertEquals("分享成功", toast());

		Activity register = Host.open(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("KEY", (short) 2));
		((TextView) register.findViewById(R.id.edit_mobile)).setText("13800019055");
		register.findViewById(R.id.countBtn).performClick();
		Host.run(1000);
		((TextView) register.findViewById(R.id.edit_authcode)).setText(server.smsCode("13800019055"));
		((TextView) register.findViewById(R.id.set_psd)).setText("123456");
		((TextView) register.findViewById(R.id.input_yq_code)).setText(code);
		// Registers a new number with the inviter's code, using the SMS code the server issued for
		// that number.
		register.findViewById(R.id.btn_register).performClick();
		Host.run(2000);

		main = mine("13800000001");
		Activity askLog = tap(main, R.id.rl_faqcount_log);
		// The inviter's ask count goes from 5 to 10 with a reward entry of 5 beside the original
		// grant.
		assertShows(askLog, "当前提问次数：", "10", "奖励", "5", "赠送");
	}

	@Test
	public void shopPurchaseLinkBuysAskTimesWithCoinsLoggedAsConsumeAndBuy() throws Exception {
		Activity main = mine("13800000001");
		Activity shop = tap(main, R.id.tv_my_shop);
		assertEquals("20", text(shop, R.id.tv_mine_coin));
		// Drains the queue so that shown sees only what the link starts.
		started(shop);
		tapLink((WebView) shop.findViewById(R.id.web_shop), "creditToAsktimes");
		shown(shop, "购买成功：1次提问机会");
		// Buying one ask time costs 10 coins: 20 - 10 = 10.
		assertEquals("10", text(shop, R.id.tv_mine_coin));

		Activity coinLog = tap(main, R.id.rl_stduycoin_log);
		assertShows(coinLog, "当前学币：", "10", "消费", "-10", "赠送", "20");
		Activity askLog = tap(main, R.id.rl_faqcount_log);
		// The ask count goes from 5 to 6, logged as a purchase of 1.
		assertShows(askLog, "当前提问次数：", "6", "购买", "1");
	}

	@Test
	public void tooFewCoinsOnAWebPurchasePageOffersRecharge() throws Exception {
		Activity main = mine("13800000001");
		Activity level = tap(main, R.id.tv_user_level);
		WebView web = (WebView) level.findViewById(R.id.wv);
		started(level);
		// The level-detail link opens its own page holding a WebView.
		tapLink(web, "act=levelDetail");
		Activity detail = shown(level, "等级特权");
		Host.run(1000);
		WebView detailWeb = (WebView) detail.findViewById(R.id.wv);
		assertTrue(get(shadowOf(detailWeb).getLastLoadedUrl()).contains("Lv.3 学霸"));
		started(detail);
		tapLink(detailWeb, "monthcard");
		// This account has too few coins for the month card, so a dialog offers to recharge.
		Activity dialog = shown(detail, "学币不足，请先充值");
		assertShows(dialog, "去充值");
		started(dialog);
		dialog.findViewById(R.id.btn_confirm).performClick();
		Host.run(500);
		// Read through detail, because the queue is app-wide and the dialog's start lands in it
		// too.
		Intent next = started(detail).get(0);
		assertEquals(OptionActivity.class.getName(), next.getComponent().getClassName());
		assertShows(Host.open(next), "充值");
	}

	@Test
	public void rechargeListsProductsAndPaysThroughAlipayUnpaidUnlessTheTestMarksItPaid() throws Exception {
		Activity main = mine("13800000001");
		Activity recharge = tap(tap(main, R.id.tv_my_shop), R.id.btn_chongzhi);
		assertShows(recharge, "充值", "100学币", "￥10.0", "500学币", "￥45.0");
		ListView list = listIn(recharge, R.id.my_chongzhi_list);
		clickRow(recharge, list, 0);
		// No payment app is installed yet, so paying stops at an install prompt.
		assertEquals("请先安装支付宝", toast());

		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		// Registers the payment app's package so that the payment can go on.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		clickRow(recharge, list, 0);
		// PayTask reports unpaid until the test flag is set.
		assertEquals("支付失败", toast());
		PayTask.setPaidForTest(true);
		clickRow(recharge, list, 0);
		assertEquals("支付成功", toast());
	}

	@Test
	public void rankingCountsAnswersAndQuestionsPerAuthorWithTheUsersPlaceAndARowOpensTheMember() throws Exception {
		Activity main = mine("13800000001");
		Activity ranking = tap(main, R.id.tv_my_ranking);
		// On the answers board this user is unranked.
		assertShows(ranking, "回答榜", "提问榜", "我的排名：", "未上榜", "周老师", "1");
		// Switches to the questions board, where this user ranks first with 3.
		ranking.findViewById(R.id.od_radio_ask).performClick();
		Host.run(1500);
		assertShows(ranking, "我的排名：", "第1名", "备考的小陈", "3");
		started(ranking);
		clickRow(ranking, listIn(ranking, R.id.my_askranking_layout), 0);
		// The row opens the member page of that user, which shows that it is their own.
		Activity home = shown(ranking, "备考的小陈");
		Host.run(1500);
		assertShows(home, "备考的小陈", "这是我");
	}

	@Test
	public void settingsSaveTheNoticeSwitchCallTheHotlineAndShowAbout() throws Exception {
		Activity main = mine("13800000001");
		Activity setting = tap(main, R.id.iv_my_setting);
		assertShows(setting, "消息通知", "检查更新", "关于我们", "问题反馈", "客服热线");
		View notice = setting.findViewById(R.id.message_notice);
		long t = SystemClock.uptimeMillis();
		// A down and up at the same point is a tap on the switch, which turns notices off.
		notice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		notice.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Host.run(1500);
		assertEquals("消息通知已关闭", toast());
		// The saved preference reads false; the default of true would show if nothing had been
		// saved.
		assertEquals(false, com.belrefen.user.UserSettings.getBoolean(setting, "notice", true));

		started(setting);
		setting.findViewById(R.id.btn_hotline).performClick();
		Host.run(300);
		Activity dialog = shown(setting, "400-000-0000");
		assertShows(dialog, "拨打客服热线");
		dialog.findViewById(R.id.btn_confirm).performClick();
		Host.run(300);
		// Only the dial intent is in the queue, because it was drained before the hotline tap.
		Intent dial = started(setting).get(0);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel: 400-000-0000", dial.getData().toString());

		assertShows(tap(setting, R.id.btn_about_us), "关于我们");
	}

	@Test
	public void feedbackShowsTheHistoryAndSendsAMessageTheStandInKeeps() throws Exception {
		Activity main = mine("13800000001");
		Activity setting = tap(main, R.id.iv_my_setting);
		Activity feedback = tap(setting, R.id.btn_feedback);
		assertShows(feedback, "视频课能不能加倍速播放？", "感谢建议，倍速播放会在下个版本加入。");
		((TextView) feedback.findViewById(R.id.edt_context)).setText("题库能加错题本吗？");
		feedback.findViewById(R.id.btn_send).performClick();
		Host.run(1500);
		// Checks that the page did not refuse the send while refreshing.
		assertTrue(!"正在刷新，请稍后发送".equals(toast()));
		assertShows(feedback, "题库能加错题本吗？");
		// A freshly opened page lists the new message next to the old one, so the server kept it.
		assertShows(tap(setting, R.id.btn_feedback), "视频课能不能加倍速播放？", "题库能加错题本吗？");
	}

	@Test
	public void followListOpensTheMemberWhoCanBeUnfollowedAndFollowedWithCountsKeptOnTheStandIn() throws Exception {
		Activity main = mine("13800000001");
		Activity follows = tap(main, R.id.rl_follow);
		assertShows(follows, "周老师");
		started(follows);
		clickRow(follows, listIn(follows, R.id.mb_list_layout), 0);
		Activity home = shown(follows, "周老师");
		Host.run(1500);
		assertShows(home, "周老师", "已关注", "粉丝", "关注");
		// The counter view inside the fans group.
		TextView fans = (TextView) home.findViewById(R.id.mb_gp_fans).findViewById(R.id.mb_tv_count);
		assertEquals("1", fans.getText().toString());

		started(home);
		home.findViewById(R.id.mb_rb_concerns_state).performClick();
		Host.run(300);
		// Unfollowing asks for confirmation first.
		Activity confirm = shown(home, "确定不再关注TA吗？");
		confirm.findViewById(R.id.btn_confirm).performClick();
		Host.run(1500);
		assertShows(home, "关注TA");
		assertEquals("0", fans.getText().toString());
		// Logging in again on a new main screen reloads the follow count from the server.
		main = mine("13800000001");
		assertEquals("0", text(main, R.id.tv_follow_num));

		// Following again needs no confirmation.
		home.findViewById(R.id.mb_rb_concerns_state).performClick();
		Host.run(1500);
		assertShows(home, "已关注");
		assertEquals("1", fans.getText().toString());
	}

	@Test
	public void aMembersAnswersListTheQuestionsTheyAnswered() throws Exception {
		Activity main = mine("13800000001");
		Activity follows = tap(main, R.id.rl_follow);
		started(follows);
		clickRow(follows, listIn(follows, R.id.mb_list_layout), 0);
		Activity home = shown(follows, "周老师");
		Host.run(1500);
		Activity answers = tap(home, R.id.mb_gp_reply);
		assertShows(answers, "TA的回答", "长期股权投资由成本法转为权益法时要追溯调整吗？");
		started(answers);
		clickRow(answers, listIn(answers, R.id.mb_list_layout), 0);
		// The first row opens that question's FaqActivity.
		assertEquals(FaqActivity.class.getName(), started(answers).get(0).getComponent().getClassName());
	}
}
