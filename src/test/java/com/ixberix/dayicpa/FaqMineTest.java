/*
 * Drives the student's Q&A pages, the system message list, the unread-answer badge on the main
 * screen and the teacher's desk, with a server started before each test and stopped after it. Each
 * test logs in by phone number, opens the main screen, taps views or list rows, and asserts on the
 * texts a person would see, in layout order. FaqSteps carries the taps, waits and page closing,
 * and Host carries the login and the running of the app's time.
 */
package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.AppServer;

/** My Q&A (FaqActivity 4001), system messages (4005), the unread badge, and the teacher's desk (tab 3, 4006). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FaqMineTest {
	/**
	 * A question the student account asked that already has an answer: the teacher's unanswered
	 * list leaves it out, and the teacher's answered list holds it.
	 */
	private static final String ASKED = "长期股权投资由成本法转为权益法时要追溯调整吗？";
	/**
	 * A question still without an answer; the last test has the teacher answer it.
	 */
	private static final String OPEN = "增值税视同销售有哪些情形？";
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
		// The app keeps its user in a static, so each test starts logged out and logs in itself.
		FaqSteps.loggedOut();
	}

	@After
	public void stopServer() {
		// Destroys the pages the test opened before the server goes down, so what they keep is
		// cleared for the next test.
		FaqSteps.closeAll();
		server.stop();
	}

	@Test
	public void myQuestionsAndAnswers() throws Exception {
		// Phone ending 01 is the student; the one ending 02 logs in as the teacher.
		Host.login("13800000001", "123456");
		Activity main = FaqSteps.main();
		FaqSteps.tap(main, R.id.rl_mine, 500);
		// Tapping rl_mine shows the mine tab, tv_my_faq starts the Q&A page, and waitFor polls it
		// for up to 6 s until ASKED appears.
		Activity mine = FaqSteps.waitFor(FaqSteps.tap(main, R.id.tv_my_faq, 500), ASKED);
		List<String> texts = Host.texts(mine);
		// the three questions the student asked, newest first; the dot counts the unread answer to one of them
		assertEquals(java.util.Arrays.asList("我的提问", "1", "我的回答", "我的收藏"), texts.subList(0, 4));
		// The indexOf order checks newest first: the audit question, then OPEN, then ASKED.
		assertTrue(texts.indexOf("审计抽样中的误受风险是什么意思？") < texts.indexOf(OPEN));
		assertTrue(texts.indexOf(OPEN) < texts.indexOf(ASKED));
		FaqSteps.tapText(mine, "我的回答");
		Host.run(1500);
		// Page 1 of the ViewPager is the second tab, the one just tapped.
		assertEquals(1, ((android.support.v4.view.ViewPager) mine.findViewById(R.id.vp_my_faq)).getCurrentItem());
		// The student has answered nothing, so that tab shows its empty text.
		assertTrue(Host.texts(mine).contains("还没有回答过问题"));
	}

	@Test
	public void systemMessages() throws Exception {
		Host.login("13800000001", "123456");
		Activity main = FaqSteps.main();
		Activity messages = FaqSteps.tap(main, R.id.tv_push_message, 1500);
		FaqSteps.waitFor(messages, "本周六晚八点会计科目串讲。");
		// The full text list in layout order: each message's time above its text, newest first,
		// and the page title last.
		assertEquals(java.util.Arrays.asList("2026年12月02日 12:00", "本周六晚八点会计科目串讲。", "2026年11月20日 10:00",
				"有问题随时提问，老师会尽快解答。", "系统消息"), Host.texts(messages));
	}

	@Test
	public void answersRaiseTheBadgeAndReadingClearsIt() throws Exception {
		Host.login("13800000001", "123456");
		Activity main = FaqSteps.main();
		// the teacher's answer to the student's first question is unread
		assertTrue(main.findViewById(R.id.img_unread).isShown());
		// Opens the feed tab; opening ASKED's detail is the step that comes before the badge is
		// hidden.
		FaqSteps.tap(main, R.id.rl_faq, 2000);
		Activity detail = FaqSteps.waitFor(FaqSteps.tapRow(main, ASKED), ASKED);
		FaqSteps.closeAll();
		// The badge is checked only after the detail is destroyed and main is paused and resumed,
		// as when a person comes back.
		FaqSteps.back(main);
		assertFalse(main.findViewById(R.id.img_unread).isShown());
	}

	@Test
	public void teacherDeskListsAndDeletes() throws Exception {
		Host.login("13800000002", "123456");
		Activity main = FaqSteps.main();
		// The desk tab shows its counts: 2 unresolved questions and 1 answered by this teacher.
		assertTrue(Host.texts(main).containsAll(java.util.Arrays.asList("答疑包", "未解决", "2", "我的回答", "1", "我的精华", "退出老师账号")));
		Activity unanswered = FaqSteps.waitFor(FaqSteps.tap(main, R.id.list_no_answer, 500), OPEN);
		List<String> texts = Host.texts(unanswered);
		assertTrue(texts.contains(OPEN));
		assertFalse(texts.contains(ASKED));
		Activity list = FaqSteps.waitFor(FaqSteps.tap(main, R.id.list_my_answer, 500), ASKED);
		// Discards intents the list started while loading, so the follow below opens the dialog
		// the long press starts and nothing earlier.
		FaqSteps.drain(list);
		FaqSteps.longPress(FaqSteps.row(list, ASKED));
		Host.run(300);
		Activity dialog = Host.follow(list);
		assertTrue(Host.texts(dialog).contains("确定删除这个问题吗？"));
		FaqSteps.tapText(dialog, "确定");
		Host.run(1500);
		// The toast and the row's removal show that the delete went through.
		assertEquals("删除成功", FaqSteps.toast());
		assertFalse(Host.texts(list).contains(ASKED));
		// gone from the feed too
		FaqSteps.loggedOut();
		Activity student = FaqSteps.main();
		FaqSteps.tap(student, R.id.rl_faq, 2000);
		assertTrue(Host.texts(student).contains(OPEN));
		assertFalse(Host.texts(student).contains(ASKED));
	}

	@Test
	public void aTeachersReplyRaisesTheAskersBadge() throws Exception {
		Host.login("13800000001", "123456");
		Activity main = FaqSteps.main();
		FaqSteps.tap(main, R.id.rl_faq, 2000);
		// Reads ASKED's answer first, so the badge is down and can only come back from the new
		// reply.
		FaqSteps.waitFor(FaqSteps.tapRow(main, ASKED), ASKED);
		FaqSteps.closeAll();
		FaqSteps.back(main);
		assertFalse(main.findViewById(R.id.img_unread).isShown());
		// the teacher answers the student's open question
		Activity detail = FaqSteps.question("13800000002", OPEN);
		FaqSteps.reply(detail, "自产货物用于集体福利属于视同销售。");
		FaqSteps.closeAll();
		// Logs the student back in and builds main again, so the badge reflects the reply.
		Host.login("13800000001", "123456");
		main = FaqSteps.main();
		assertTrue(main.findViewById(R.id.img_unread).isShown());
		FaqSteps.tap(main, R.id.rl_faq, 2000);
		// Waits until the teacher's reply shows; after this detail closes, the badge is down
		// again.
		FaqSteps.waitFor(FaqSteps.tapRow(main, OPEN), "自产货物用于集体福利属于视同销售。");
		FaqSteps.closeAll();
		FaqSteps.back(main);
		assertFalse(main.findViewById(R.id.img_unread).isShown());
	}
}
