/*
 * Exercises the live-class pages of ZhiboActivity in Robolectric against an AppServer started
 * fresh for each test. Each test logs in through Host, opens a page with LivePages, clicks views,
 * waits with Host.run so server replies can land, and then compares row titles read from the list
 * adapter. Setup marks the app as foreground before any page opens. Teardown ends the opened
 * pages, last first, before stopping the server. The expected counts and titles come from the
 * fixed data the server returns.
 */
package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belrefen.common.ui.SwipeRefreshLayout;

import standin.server.AppServer;

/** Live-class lists: live home, all lives with filters and pages, class lives, my lives. */
@RunWith(RobolectricTestRunner.class)
public class LiveListsTest {
	/**
	 * Reassigned when a test restarts the server, so that teardown stops the instance that is
	 * currently running.
	 */
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
		// The app's statistics timer asks whether the app is in the foreground, so this has to be
		// set before any page opens.
		LivePages.foreground();
	}

	@After
	public void stopServer() {
		// Pages end before the server they talk to is stopped.
		LivePages.closeAll();
		server.stop();
	}

	@Test
	public void liveHomeShowsClassTilesAndLiveRowsOnAirFirst() throws Exception {
		Host.login("13800000001", "123456");
		// 245 opens the live home page, the same way the live zone link starts it.
		Activity home = LivePages.zhibo(245);
		List<String> texts = Host.texts(home);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("直播课堂", "基础精讲班", "冲刺串讲班", "查看全部直播")));
		List<String> rows = LivePages.titles(LivePages.liveList(home));
		// The first page holds five rows; row 0 is the one on air, because on-air lives sort
		// first.
		assertEquals(5, rows.size());
		assertEquals("会计系列直播：合并报表", rows.get(0));
		assertTrue(rows.toString(), rows.contains("战略直播：SWOT 分析"));
	}

	@Test
	public void allLivesFilterBySubjectClassAndReplayAndPage() throws Exception {
		Host.login("13800000001", "123456");
		Activity home = LivePages.zhibo(245);
		home.findViewById(R.id.zb_look_all_live).performClick();
		// The click only queues the intent; follow opens the page that intent names.
		Activity all = LivePages.follow(home);
		Host.run(1500);
		assertTrue(Host.texts(all).containsAll(java.util.Arrays.asList("全部科目", "全部班级", "只看回放")));
		ListView lives = LivePages.liveList(all);
		assertEquals(5, LivePages.titles(lives).size());
		// pulling up asks for the next page
		LivePages.listFragment(all).onRefresh(null, SwipeRefreshLayout.Direction.BOTTOM);
		Host.run(1500);
		// The second page adds three rows to the first five: 5 + 3 = 8.
		assertEquals(8, LivePages.titles(lives).size());

		all.findViewById(R.id.zb_rl_choose_subject).performClick();
		LivePages.tapRow((ListView) all.findViewById(R.id.zb_choose_class_subject), "会计");
		Host.run(1500);
		assertEquals(java.util.Arrays.asList("会计系列直播：合并报表", "会计直播：收入确认", "会计直播：长期股权投资"), LivePages.titles(lives));
		// The class pick narrows the subject filter further: three accounting lives become the one
		// in that class.
		all.findViewById(R.id.zb_rl_choose_class).performClick();
		LivePages.tapRow((ListView) all.findViewById(R.id.zb_choose_class_subject), "基础精讲班");
		Host.run(1500);
		assertEquals(java.util.Arrays.asList("会计直播：长期股权投资"), LivePages.titles(lives));

		all.findViewById(R.id.zb_rl_choose_subject).performClick();
		// Only the subject is reset; the class pick is left as it was.
		LivePages.tapRow((ListView) all.findViewById(R.id.zb_choose_class_subject), "全部科目");
		Host.run(1500);
		all.findViewById(R.id.gen_btn_topright).performClick();
		Host.run(1500);
		// The list is looked up again rather than reusing the earlier reference.
		assertEquals(java.util.Arrays.asList("审计直播：审计抽样"), LivePages.titles(LivePages.liveList(all)));
	}

	@Test
	public void allLivesWithNoneMatchingShowTheEmptyText() throws Exception {
		Host.login("13800000001", "123456");
		Activity home = LivePages.zhibo(245);
		home.findViewById(R.id.zb_look_all_live).performClick();
		Activity all = LivePages.follow(home);
		Host.run(1500);
		all.findViewById(R.id.zb_rl_choose_subject).performClick();
		LivePages.tapRow((ListView) all.findViewById(R.id.zb_choose_class_subject), "审计");
		Host.run(1500);
		all.findViewById(R.id.zb_rl_choose_class).performClick();
		LivePages.tapRow((ListView) all.findViewById(R.id.zb_choose_class_subject), "冲刺串讲班");
		Host.run(1500);
		// This subject and class combination matches nothing, so the adapter holds no live rows
		// and the empty text appears instead.
		assertTrue(LivePages.titles(LivePages.liveList(all)).isEmpty());
		assertTrue(Host.texts(all).toString(), Host.texts(all).contains("暂无直播课程"));
	}

	@Test
	public void classTileListsThatClassAndItsSubjectPick() throws Exception {
		Host.login("13800000001", "123456");
		Activity home = LivePages.zhibo(245);
		Host.texts(home);
		// Finds the tile by its exact text anywhere under the decor view.
		android.view.View tile = LivePages.findText(home.getWindow().getDecorView(), "冲刺串讲班");
		tile.performClick();
		Activity classPage = LivePages.follow(home);
		Host.run(1500);
		// The class page lists all four lives of that class, across subjects.
		assertEquals(java.util.Arrays.asList("会计系列直播：合并报表", "会计直播：收入确认", "经济法公开课：合同编", "财管直播：资本成本"),
				LivePages.titles(LivePages.liveList(classPage)));
		// Tapping the title opens the subject picker for this class.
		classPage.findViewById(cn.udesk.R.id.titleText).performClick();
		LivePages.tapRow((ListView) classPage.findViewById(R.id.zb_choose_class_subject), "财务成本管理");
		Host.run(1500);
		assertEquals(java.util.Arrays.asList("财管直播：资本成本"), LivePages.titles(LivePages.liveList(classPage)));
		assertTrue(Host.texts(classPage).contains("财务成本管理"));
	}

	@Test
	public void aSessionTheServerNoLongerKnowsOpensLogin() throws Exception {
		Host.login("13800000001", "123456");
		// the server restarts and forgets the session
		server.stop();
		server = AppServer.start();
		// Opens a page that needs the session, so that the server rejects the old token.
		Activity mine = LivePages.zhibo(4067);
		// The rejected session starts the login page and also clears the local login state.
		assertEquals(AccountActivity.class.getName(), org.robolectric.Shadows.shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		assertFalse(com.belrefen.account.model.UserInfo.getInstance().isLoggedIn());
	}

	@Test
	public void myLivesFromTheMineTabShowWhatTheUserBooked() throws Exception {
		Host.login("13800000001", "123456");
		Activity main = LivePages.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Host.run(1000);
		main.findViewById(R.id.rl_mine).performClick();
		Host.run(500);
		main.findViewById(R.id.tv_my_live).performClick();
		Activity mine = LivePages.follow(main);
		Host.run(1500);
		// The user has booked nothing yet, so the empty-booking text shows.
		assertTrue(Host.texts(mine).toString(), Host.texts(mine).contains("你还没有预约直播课程"));

		// book one upcoming live on its detail page
		Activity detail = LivePages.detail("会计直播：长期股权投资");
		detail.findViewById(R.id.rb_zb_stutas).performClick();
		Host.run(1500);

		// Reopened from main because follow reads the queue of pages that main started.
		main.findViewById(R.id.tv_my_live).performClick();
		mine = LivePages.follow(main);
		Host.run(1500);
		assertEquals(java.util.Arrays.asList("会计直播：长期股权投资"), LivePages.titles(LivePages.liveList(mine)));
		assertFalse(Host.texts(mine).contains("免费"));
		// The top-right toggle narrows the list to replays; the booked live has not aired yet, so
		// no row remains.
		mine.findViewById(R.id.gen_btn_topright).performClick();
		Host.run(1500);
		assertTrue(LivePages.titles(LivePages.liveList(mine)).isEmpty());
	}

}
