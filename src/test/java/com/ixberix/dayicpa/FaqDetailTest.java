/*
 * Drives a question's detail screen in Robolectric against an AppServer that is started before
 * each test and stopped after it, so replies, likes, best-answer choices and collections made in
 * one test never reach the next. Each test opens a question through FaqSteps as a given account,
 * acts on views by resource id or row text, and lets the main looper run with Host.run so server
 * answers arrive. It then checks toasts, shown texts and view visibility.
 */
package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.AppServer;

/** A question's detail (FaqActivity 4000) opened from the feed: its answers, replying, likes, the best answer, collecting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FaqDetailTest {
	private static final String ASKED = "长期股权投资由成本法转为权益法时要追溯调整吗？";
	private static final String ANSWER = "原持股部分按权益法追溯调整，新增部分按新的持股比例计算，差额区分商誉或营业外收入。";
	private static final String OPEN = "增值税视同销售有哪些情形？";
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
		// Each test begins with nobody logged in; the account it acts as is the one passed to its
		// first FaqSteps.question call.
		FaqSteps.loggedOut();
	}

	@After
	public void stopServer() {
		// The opened activities are closed first and the server last, the reverse of the order
		// they were set up in.
		FaqSteps.closeAll();
		server.stop();
	}

	@Test
	public void detailShowsTheQuestionAndItsBestAnswer() throws Exception {
		Activity detail = FaqSteps.question("13800000001", ASKED);
		List<String> texts = Host.texts(detail);
		assertTrue(texts.containsAll(java.util.Arrays.asList("备考的小陈", ASKED, "增资后从成本法转权益法，原持股部分的差额怎么处理？",
				"共1条回答", "周老师", "老师", ANSWER)));
		View answer = FaqSteps.row(detail, ANSWER);
		// the answer was chosen as the best one: the mark shows, the asker is offered no choice
		assertTrue(answer.findViewById(R.id.tv_this_reply_best).isShown());
		assertFalse(answer.findViewById(R.id.rl_details_comment_best).isShown());
	}

	@Test
	public void teacherRepliesToTheAskerAndToAnAnswer() throws Exception {
		Activity detail = FaqSteps.question("13800000002", OPEN);
		// A reply of only spaces counts as empty: it is refused with the enter-content toast and
		// adds no answer, which is why the count reads 1 after the next reply rather than 2.
		FaqSteps.reply(detail, "  ");
		assertEquals("请输入回复内容", FaqSteps.toast());
		FaqSteps.reply(detail, "自产货物用于集体福利属于视同销售。");
		assertEquals("回复成功", FaqSteps.toast());
		assertTrue(Host.texts(detail).containsAll(java.util.Arrays.asList("共1条回答", "自产货物用于集体福利属于视同销售。")));
		// Tapping the reply-to control on that answer row makes the next reply an answer to it;
		// the 300 ms run lets the panel switch before typing.
		FaqSteps.row(detail, "自产货物用于集体福利属于视同销售。").findViewById(R.id.tv_details_reply_ta).performClick();
		Host.run(300);
		FaqSteps.reply(detail, "外购货物用于集体福利则不视同销售。");
		assertEquals("回复成功", FaqSteps.toast());
		List<String> texts = Host.texts(detail);
		// The count rises to 2, and the answer to an answer is shown with an @ prefix, the
		// answered author's name and the quoted text.
		assertTrue(texts.containsAll(java.util.Arrays.asList("共2条回答", "@周老师：自产货物用于集体福利属于视同销售。",
				"外购货物用于集体福利则不视同销售。")));
	}

	@Test
	public void likesTheQuestionAndTheAnswerOnce() throws Exception {
		Activity detail = FaqSteps.question("13800000001", ASKED);
		detail.findViewById(R.id.rl_click_dian_zan).performClick();
		// Each like goes to the server, and 1000 ms lets its answer come back and redraw the
		// counters before the next tap.
		Host.run(1000);
		FaqSteps.row(detail, ANSWER).findViewById(R.id.rl_details_dian_zan).performClick();
		Host.run(1000);
		// question 3 -> 4, answer 0 -> 1; a liked button takes no second tap
		View answer = FaqSteps.row(detail, ANSWER);
		// The question's own counter sits in the header view rather than in a list row, so it is
		// read directly by id.
		assertEquals("4", ((android.widget.TextView) detail.findViewById(R.id.tv_landlord_zan_num)).getText().toString());
		assertTrue(FaqSteps.textsOf(answer).contains("1"));
		assertFalse(detail.findViewById(R.id.rl_click_dian_zan).isEnabled());
		assertFalse(answer.findViewById(R.id.rl_details_dian_zan).isEnabled());
	}

	@Test
	public void askerChoosesTheBestAnswerOnce() throws Exception {
		Activity detail = FaqSteps.question("13800000002", OPEN);
		// The second account answers first, so the question has an answer that no one has chosen
		// yet.
		FaqSteps.reply(detail, "自产货物用于集体福利属于视同销售。");
		FaqSteps.closeAll();
		// Closing everything and logging out lets the question be opened again, now as the account
		// that asked it.
		FaqSteps.loggedOut();
		detail = FaqSteps.question("13800000001", OPEN);
		View row = FaqSteps.row(detail, "自产货物用于集体福利属于视同销售。");
		// The asker sees the choose-best control on the answer because no best answer exists yet.
		assertTrue(row.findViewById(R.id.rl_details_comment_best).isShown());
		row.findViewById(R.id.rl_details_comment_best).performClick();
		Host.run(1500);
		assertEquals("已采纳为最佳答案", FaqSteps.toast());
		// The row is looked up again after choosing, as the list may have rebuilt its rows and the
		// old view would not show the new state.
		row = FaqSteps.row(detail, "自产货物用于集体福利属于视同销售。");
		assertTrue(row.findViewById(R.id.tv_this_reply_best).isShown());
		assertFalse(row.findViewById(R.id.rl_details_comment_best).isShown());
	}

	@Test
	public void collectsAndUncollectsTheQuestion() throws Exception {
		Activity detail = FaqSteps.question("13800000001", OPEN);
		// The same view toggles: this first tap collects the question, and the tap after returning
		// from My Q&A uncollects it.
		detail.findViewById(64250).performClick();
		Host.run(1000);
		assertEquals("收藏成功", FaqSteps.toast());
		// the collection tab of My Q&A (MySpace -> 我的问答) holds it
		Activity main = FaqSteps.main();
		FaqSteps.tap(main, R.id.rl_mine, 500);
		Activity mine = FaqSteps.tap(main, R.id.tv_my_faq, 1000);
		FaqSteps.tapText(mine, "我的收藏");
		// the questions tab and the collection tab load apart; both answers are awaited
		for (int i = 0; i < 30 && java.util.Collections.frequency(Host.texts(mine), OPEN) < 2; i++) {
			Host.run(200);
		}
		// Choosing the collection tab leaves the pager on page index 2.
		assertEquals(2, ((android.support.v4.view.ViewPager) mine.findViewById(R.id.vp_my_faq)).getCurrentItem());
		// once on the questions tab (the student asked it), once on the collection tab
		assertEquals(2, java.util.Collections.frequency(Host.texts(mine), OPEN));
		mine.finish();
		// Returning to the detail shows the collect control again, ready for the second tap.
		FaqSteps.back(detail);
		assertTrue(detail.findViewById(64250).isShown());
		detail.findViewById(64250).performClick();
		Host.run(1000);
		assertEquals("已取消收藏", FaqSteps.toast());
	}

	@Test
	public void repliesWithAVoiceRecordedInTheReplyPanel() throws Exception {
		// FaqSteps.microphone is called before the page opens, so recording has an input source
		// when the panel starts it.
		FaqSteps.microphone();
		Activity detail = FaqSteps.question("13800000002", OPEN);
		detail.findViewById(R.id.iv_details_add_voice).performClick();
		Host.run(400);
		detail.findViewById(R.id.rl_details_record).performClick();
		// The first record tap starts recording and the second, 1.8 seconds later, stops it; the
		// play control then shows a voice is ready to send.
		Host.run(1800);
		detail.findViewById(R.id.rl_details_record).performClick();
		Host.run(1000);
		assertTrue(detail.findViewById(R.id.rl_details_play_voice).isShown());
		detail.findViewById(R.id.btn_etails_send).performClick();
		Host.run(2000);
		assertEquals("回复成功", FaqSteps.toast());
		FaqSteps.waitFor(detail, "共1条回答");
		// the answer row holds the voice the stand-in keeps, with its length
		View row = FaqSteps.row(detail, "周老师");
		assertTrue(row.findViewById(R.id.rl_item_play_voice).isShown());
		String length = ((android.widget.TextView) row.findViewById(R.id.tv_play_voice)).getText().toString();
		// The shown length is 1 or 2 seconds followed by a double quote, since a recording of
		// about 1.8 seconds may round either way.
		assertTrue(length, length.matches("[12]\""));
	}
}
