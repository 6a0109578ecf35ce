/*
 * Checks the question feed tab and its search screen as a guest: the feed's header, a headline,
 * and the order of questions, then a search that finds one match and one that finds none.
 */
package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.AppServer;

/** The question feed (tab 0) and the search screen it opens, as a guest. */
@RunWith(RobolectricTestRunner.class)
public class FaqFeedTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
		FaqSteps.loggedOut();
	}

	@After
	public void stopServer() {
		FaqSteps.closeAll();
		server.stop();
	}

	@Test
	public void feedShowsHeadlinesAndQuestionsNewestFirst() throws Exception {
		Activity main = FaqSteps.main();
		FaqSteps.tap(main, R.id.rl_faq, 2000);
		List<String> texts = Host.texts(main);
		// The feed header must be the first text on the screen.
		assertEquals("全部问题", texts.get(0));
		assertTrue(texts.contains("注册会计师考试报名时间公布"));
		// the newest of the three seeded questions comes first
		assertTrue(texts.indexOf("审计抽样中的误受风险是什么意思？") > texts.indexOf("新版教材变化解读：会计科目"));
	}

	@Test
	public void searchFindsByKeywordAndSaysWhenNothingIsFound() throws Exception {
		Activity main = FaqSteps.main();
		FaqSteps.tap(main, R.id.rl_faq, 2000);
		// The top-right button of the feed opens search; tapping its cancel button after typing
		// leads to the results.
		Activity search = FaqSteps.tap(main, cn.udesk.R.id.gen_btn_topright, 500);
		((TextView) search.findViewById(R.id.et_search)).setText("视同销售");
		Host.run(300);
		search.findViewById(cn.udesk.R.id.btn_cancel).performClick();
		Host.run(1500);
		List<String> found = Host.texts(search);
		// Exactly one seeded question contains the keyword, and the count line says so.
		assertTrue(found.contains("共找到1个相关问题"));
		assertTrue(found.contains("增值税视同销售有哪些情形？"));
		((TextView) search.findViewById(R.id.et_search)).setText("没有的词");
		Host.run(300);
		search.findViewById(cn.udesk.R.id.btn_cancel).performClick();
		Host.run(1500);
		// The same search screen is reused; an unmatched keyword shows the empty-result text.
		assertTrue(Host.texts(search).contains("没有找到相关的问题"));
	}
}
