package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.belrefen.tiku.core.QuestionAdapter;
import com.belrefen.tiku.model.ItemMap;
import com.belrefen.tiku.view.FitImageView;
import com.belrefen.tiku.widget.OptionButton;

import standin.server.AppServer;

/**
 * The question-bank jobs, each from the home (TikuActivity 131, as the served page's "进入题库" link opens it) or
 * from the "我的" tab, against the server stand-in. The host's part: the tap on a canvas-drawn chapter, and
 * resuming the page under one that closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TikuTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
		foreground();
	}

	/** The system's list of running processes, with the app's own in the foreground (Robolectric keeps none). */
	static void foreground() {
		// Robolectric reports no running processes, so app code that checks whether it is in the
		// foreground would find nothing.
		android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		android.app.ActivityManager.RunningAppProcessInfo app = new android.app.ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
		app.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		// Replaces the whole list with one entry: this process, by package name and pid, marked
		// foreground.
		shadowOf(am).setProcesses(java.util.Collections.singletonList(app));
	}

	@After
	public void stopServer() {
		// The pages are destroyed while the server is still up, before it stops.
		closeAll();
		server.stop();
	}

	/** The test's pages closed at its end, as the system destroys them (the pages clear the state they share). */
	static void closeAll() {
		// Newest page first, the way the system unwinds a back stack.
		for (int i = controllers.size() - 1; i >= 0; i--) {
			try {
				// A page the app already finished throws here; each page is caught on its own so
				// the rest still close.
				controllers.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// a page already closed by the app
			}
		}
		// The list is static and TikuVideoTest uses it too; clearing it keeps pages from one test
		// from being destroyed again in the next.
		controllers.clear();
	}

	// ---- the host's part

	private static final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	static Activity open(Intent intent) {
		try {
			// The intent must name its component explicitly; an implicit intent has no component
			// to read here.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the page all the way to resumed and visible, as the system would on a
			// start.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
			controllers.add(c);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The page the activity started, opened as the system would (or null). */
	static Activity next(Activity activity) throws InterruptedException {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Default 0 keeps intents that carry no TYPE; only those with TYPE 3 are skipped.
		while (intent != null && intent.getByteExtra("TYPE", (byte) 0) == 3) {
			// a "please wait" dialog over the page
			intent = shadowOf(activity).getNextStartedActivity();
		}
		// Null when the page started nothing; tests assert on this to show a tap was refused.
		if (intent == null) {
			return null;
		}
		Activity page = open(intent);
		Host.run(800);
		return page;
	}

	/** Back on a page after the ones above it closed: the system resumes it. */
	static void resume(Activity activity) throws InterruptedException {
		// pause then resume on a page that is already running, so whatever it does in onResume
		// runs again.
		for (ActivityController<?> c : controllers) {
			if (c.get() == activity) {
				c.pause().resume();
			}
		}
		Host.run(800);
	}

	static Activity openHome() throws InterruptedException {
		// KEY goes in as a short; a short extra is read with getShortExtra (as with the overlay's
		// KEY below), and an int extra would not be returned by that read.
		Activity home = open(new Intent(RuntimeEnvironment.getApplication(), TikuActivity.class).putExtra("KEY", (short) 131));
		Host.run(1500);
		return home;
	}

	/** A tap at the centre of a chapter's circle on the map block (map2.json: x, y of the circle's corner, 720 wide). */
	static void tapChapter(Activity home, int row, int x, int y) {
		// row counts FitImageViews in tree order, 0 being the first; with too few of them block
		// stays null and draw throws.
		FitImageView block = null;
		for (View v : all(home.getWindow().getDecorView())) {
			// row is only decremented while nothing is found yet, because the && stops at block ==
			// null.
			if (v instanceof FitImageView && block == null && row-- == 0) {
				block = (FitImageView) v;
			}
		}
		// The chapters are drawn on a canvas, so the view is drawn once, into a scratch bitmap of
		// its own size, before it is tapped.
		block.draw(new Canvas(Bitmap.createBitmap(block.getWidth(), block.getHeight(), Bitmap.Config.ARGB_8888)));
		// Map coordinates are for a width of 720. For example, a 360 px block gives scale 0.5, and
		// corner (60, 40) is tapped at (67.5, 57.5).
		float scale = block.getWidth() / 720f;
		float cx = (x + 75) * scale;
		float cy = (y + 75) * scale;
		long t = SystemClock.uptimeMillis();
		// DOWN and UP at the same point, 50 ms apart, make a tap rather than a drag.
		block.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
		block.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cx, cy, 0));
	}

	/**
	 * Depth first, each view before its children; texts() and the lookups depend on this order.
	 */
	static List<View> all(View root) {
		List<View> out = new ArrayList<View>();
		out.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}

	static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		for (View v : all(root)) {
			// Only shown, non-empty TextViews count, so hidden labels and blank fields never shift
			// the indexes the tests assert on.
			if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
				out.add(((TextView) v).getText().toString());
			}
		}
		return out;
	}

	/** The question page on screen. */
	static View page(Activity questions) {
		return ((QuestionAdapter) ((android.support.v4.view.ViewPager) questions.findViewById(R.id.tk_question_viewpager))
				.getAdapter()).getCurrentView();
	}

	static void choose(Activity questions, String option) {
		for (View v : all(page(questions))) {
			// Every option button with that exact text is clicked, not just the first.
			if (v instanceof OptionButton && option.equals(((OptionButton) v).getText().toString())) {
				v.performClick();
			}
		}
		// Runs the work the click posted to the main looper before the caller looks at the page.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void confirm(Activity dialog) throws InterruptedException {
		click(dialog, R.id.btn_confirm);
		Host.run(800);
	}

	// ---- paths

	/** Home → chapter 1 → its topics. */
	static Activity chapterOne() throws InterruptedException {
		Activity home = openHome();
		// Chapter 1's corner; (285, 230) is chapter 2 and (510, 40) is chapter 3, the test paper.
		tapChapter(home, 0, 60, 40);
		return next(home);
	}

	/** Chapter 1's choice questions in practice (mode 2). */
	static Activity practise(Activity topics) throws InterruptedException {
		click(topics, R.id.tk_begin_exercise);
		return next(topics);
	}

	/** Answers the quick test on screen, one answer a page ("" leaves it), the single choices moving on by themselves. */
	static void answer(Activity test, String... answers) {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) test.findViewById(R.id.tk_question_viewpager);
		for (int i = 0; i < answers.length; i++) {
			// With no smooth scroll the page changes at once; the idle that follows settles it
			// before any option is clicked.
			pager.setCurrentItem(i, false);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			// One click per character: "AC" picks two options, "" picks none, "对" picks one.
			for (char c : answers[i].toCharArray()) {
				choose(test, String.valueOf(c));
			}
		}
	}

	/** Hands in the paper on screen: 交卷, then 交卷 on the sheet (confirming when asked); returns the report. */
	static Activity handIn(Activity test) throws InterruptedException {
		click(test, R.id.tk_submit_paper);
		Activity sheet = next(test);
		click(sheet, R.id.tk_submit_btn);
		Host.run(300);
		Activity ask = next(sheet);
		// The confirmation is only answered when the sheet actually opened CustDialogActivity.
		if (ask instanceof CustDialogActivity) {
			confirm(ask);
		}
		Host.run(800);
		return next(sheet);
	}

	/** Practises chapter 1's first question: answers B (wrong), favourites it, leaves (the answer is saved). */
	static void practiseFirstQuestion() throws InterruptedException {
		Activity topics = chapterOne();
		Activity questions = practise(topics);
		choose(questions, "B");
		click(questions, R.id.tk_favor);
		Host.run(800);
		// The title bar's top-left button, the "返回" that starts every page's texts, leaves the
		// page.
		click(questions, cn.udesk.R.id.gen_btn_topleft);
		Host.run(800);
	}

	/** From the start: the guide, the main screen, logging in. */
	static Activity start() throws InterruptedException {
		Activity start = Host.launch();
		click(start, R.id.btn_start);
		Activity main = next(start);
		Host.login("13800000001", "123456");
		return main;
	}

	/** Back on the main screen: the "我的" tab, "我的练习". */
	static Activity myExercises(Activity main) throws InterruptedException {
		resume(main);
		click(main, R.id.rl_mine);
		Host.run(500);
		click(main, R.id.tv_my_exercise);
		return next(main);
	}

	/** The map block of the given row (its chapters' locks and stars, as the canvas draws them). */
	static ItemMap mapBlock(Activity home, int row) {
		for (View v : all(home.getWindow().getDecorView())) {
			// The first ListView whose first row is an ItemMap; a row past its end throws.
			if (v instanceof ListView && ((ListView) v).getCount() > 0 && ((ListView) v).getItemAtPosition(0) instanceof ItemMap) {
				return (ItemMap) ((ListView) v).getItemAtPosition(row);
			}
		}
		return null;
	}

	// ---- jobs

	@Test
	public void homeShowsTheChapterMapWithLocksStarsAndTheBuyButtonAndSwitchesSubject() throws Exception {
		Host.login("13800000001", "123456");
		Activity home = openHome();
		assertEquals("会计", Host.texts(home).get(0));
		// 会计 has chapters 1-12 on four blocks; chapter 1 open, 2 locked, 3 (a test paper) open, no stars yet
		ItemMap first = mapBlock(home, 0);
		assertFalse(first.isItemFlagged(0));
		assertTrue(first.isItemFlagged(1));
		assertFalse(first.isItemFlagged(2));
		assertEquals(0, first.getItemState(0));
		assertTrue(home.findViewById(R.id.iv_buy_exercise).isShown());
		tapChapter(home, 0, 285, 230);
		Host.run(200);
		assertEquals("请先通过上一章", ShadowToast.getTextOfLatestToast());
		assertEquals(null, next(home));

		click(home, R.id.iv_buy_exercise);
		Activity shop = next(home);
		assertEquals(OptionActivity.class, shop.getClass());
		assertEquals("http://127.0.0.1:18787/paperShop/37", shop.getIntent().getStringExtra("url"));

		// back later: the subject menu holds the list the first visit fetched; 税法 shows its own chapters
		home = openHome();
		click(home, cn.udesk.R.id.titleText);
		ListView menu = (ListView) home.findViewById(R.id.lv_sub_menu);
		assertEquals(java.util.Arrays.asList("审计", "会计", "税法", "经济法", "财务成本管理", "公司战略与风险管理"), texts(menu));
		// Child index and position agree only while the menu is scrolled to its top.
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		Host.run(1500);
		assertEquals("税法", Host.texts(home).get(0));
		assertFalse(mapBlock(home, 0).isItemFlagged(0));
		assertTrue(mapBlock(home, 0).isItemFlagged(1));
		tapChapter(home, 0, 60, 40);
		assertEquals("第1章 税法总论", Host.texts(next(home)).get(0));
	}

	@Test
	public void chapterShowsItsTopics() throws Exception {
		Host.login("13800000001", "123456");
		Activity topics = chapterOne();
		assertEquals(java.util.Arrays.asList("第1章 总论", "选择题", "0", " / ", "6", "开始练习", "简答题", "0", " / ", "1", "开始练习", "快速闯关"),
				Host.texts(topics));
	}

	@Test
	public void practiceAnswersRevealsKeepsTheAnswerSheetAndSavesOnLeaving() throws Exception {
		Host.login("13800000001", "123456");
		Activity topics = chapterOne();
		Activity questions = practise(topics);
		assertEquals(java.util.Arrays.asList("返回", "收藏", "1 / 6", "单选题"), Host.texts(questions).subList(0, 4));
		choose(questions, "B");
		List<String> shown = texts(page(questions));
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("你的答案：", "B", "正确答案：", "A", "解析")));
		assertTrue(Host.texts(questions).contains("错误"));
		Activity overlay = next(questions);
		assertEquals(TransparentActivity.class, overlay.getClass());
		assertEquals(4, overlay.getIntent().getShortExtra("KEY", (short) 0));
		overlay.finish();

		click(questions, R.id.tk_answer_sheet);
		Activity sheet = next(questions);
		// Grid positions count from 0, so position 2 is question 3; that is why the page then
		// shows "3 / 6".
		assertEquals(java.util.Arrays.asList("1", "2", "3", "4", "5", "6", "答题卡"), Host.texts(sheet));
		AdapterView<?> grid = (AdapterView<?>) sheet.findViewById(R.id.tk_submit_grid);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertTrue(sheet.isFinishing());
		resume(questions);
		assertEquals(java.util.Arrays.asList("3 / 6", "多选题"), Host.texts(questions).subList(2, 4));

		// leaving saves the answer: the topic's done count rises, and the server gives it back next time
		click(questions, cn.udesk.R.id.gen_btn_topleft);
		Host.run(1000);
		resume(topics);
		// Index 2 is the choice topic's done count; it was "0" before the practice (see
		// chapterShowsItsTopics).
		assertEquals("1", Host.texts(topics).get(2));
		questions = practise(topics);
		shown = texts(page(questions));
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("你的答案：", "B", "正确答案：", "A")));
	}

	@Test
	public void quickTestHandsInThePaperAndShowsTheLocalReportThenTheAnalysis() throws Exception {
		Host.login("13800000001", "123456");
		Activity topics = chapterOne();
		click(topics, R.id.skip_chapter_fast);
		Activity ask = next(topics);
		assertTrue(Host.texts(ask).contains("快速闯关将随机抽题测试，确定开始吗？"));
		confirm(ask);
		Activity test = next(topics);
		assertEquals(java.util.Arrays.asList("返回", "收藏", "1 / 5", "单选题"), Host.texts(test).subList(0, 4));
		assertTrue(Host.texts(test).contains("交卷"));
		// four answered (all right), the fifth left
		answer(test, "A", "C", "AC", "对");
		click(test, R.id.tk_submit_paper);
		Activity sheet = next(test);
		assertTrue(Host.texts(sheet).contains("交卷"));
		click(sheet, R.id.tk_submit_btn);
		Activity unanswered = next(sheet);
		assertTrue(Host.texts(unanswered).toString(), Host.texts(unanswered).contains("还有1道题没有作答，确定交卷吗？"));
		confirm(unanswered);
		Activity report = next(sheet);
		assertEquals("交卷成功", ShadowToast.getTextOfLatestToast());
		assertTrue(test.isFinishing());
		assertEquals(java.util.Arrays.asList("80", "%", "成绩良好，继续保持", "1", "2", "3", "4", "5", "查看全部解析", "测试报告"),
				Host.texts(report));

		// the analysis of every question (mode 3)
		click(report, R.id.scan_all_analysis);
		Activity analysis = next(report);
		List<String> shown = texts(page(analysis));
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("你的答案：", "A", "正确答案：", "A", "解析")));
		assertEquals("1 / 5", Host.texts(analysis).get(2));

		// 80% gives chapter 1 two stars and opens chapter 2
		Activity home = openHome();
		assertEquals(2, mapBlock(home, 0).getItemState(0));
		tapChapter(home, 0, 285, 230);
		assertEquals("第2章 会计政策、会计估计及其变更和差错更正", Host.texts(next(home)).get(0));
	}

	@Test
	public void leavingAQuickTestWithAnswersAsksFirst() throws Exception {
		Host.login("13800000001", "123456");
		Activity topics = chapterOne();
		click(topics, R.id.skip_chapter_fast);
		confirm(next(topics));
		Activity test = next(topics);
		answer(test, "A");
		click(test, cn.udesk.R.id.gen_btn_topleft);
		Activity ask = next(test);
		assertTrue(Host.texts(ask).toString(), Host.texts(ask).contains("测试还没有交卷，确定要退出吗？"));
		assertFalse(test.isFinishing());
		click(ask, R.id.btn_cancel);
		assertTrue(test.isFinishing());
	}

	@Test
	public void testPaperRedoneThenItsReportComesFromTheServer() throws Exception {
		Host.login("13800000001", "123456");
		Activity home = openHome();
		tapChapter(home, 0, 510, 40);
		Activity topics = next(home);
		click(topics, R.id.skip_chapter_fast);
		Activity choice = next(topics);
		assertEquals(java.util.Arrays.asList("查看报告", "重新测试", "取消"), Host.texts(choice));
		// no paper handed in yet
		click(choice, R.id.tk_look_report);
		next(choice);
		assertEquals("还没有交过这一章的试卷", ShadowToast.getTextOfLatestToast());

		click(topics, R.id.skip_chapter_fast);
		choice = next(topics);
		click(choice, R.id.tk_redo);
		Activity test = next(choice);
		// Three answers for the paper's three questions, all right: 100 %.
		answer(test, "B", "ABD", "错");
		Activity local = handIn(test);
		assertEquals(java.util.Arrays.asList("100", "%", "全部答对，太棒了！"), Host.texts(local).subList(0, 3));

		click(topics, R.id.skip_chapter_fast);
		choice = next(topics);
		click(choice, R.id.tk_look_report);
		Activity report = next(choice);
		assertEquals(java.util.Arrays.asList("100", "%", "共3题，答对3题", "1", "2", "3", "查看全部解析", "测试报告"), Host.texts(report));
	}

	@Test
	public void myExercisesListFavouritesAndWrongQuestionsByPickedSubject() throws Exception {
		Activity main = start();
		practiseFirstQuestion();
		Activity mine = myExercises(main);
		String stem = "下列各项中，体现实质重于形式要求的是（ ）。A.融资租入固定资产视同自有资产 B.存货期末计价采用成本与可变现净值孰低 C.固定资产计提折旧 D.无形资产摊销";
		assertEquals(java.util.Arrays.asList("返回", "我的练习", "会计", "我的收藏", "我的错题", stem), Host.texts(mine));
		click(mine, R.id.od_radio_error);
		Host.run(800);
		assertEquals(stem, Host.texts(mine).get(5));
		click(mine, cn.udesk.R.id.gen_btn_topright);
		Activity picker = next(mine);
		ListView subjects = (ListView) picker.findViewById(R.id.subjects_list);
		subjects.performItemClick(subjects.getChildAt(2), 2, 2);
		assertTrue(picker.isFinishing());
		resume(mine);
		assertEquals(java.util.Arrays.asList("返回", "我的练习", "税法", "我的收藏", "我的错题", "暂无数据"), Host.texts(mine));
	}

	@Test
	public void aQuestionOpensFromMyExercisesAndIsUnfavourited() throws Exception {
		Activity main = start();
		practiseFirstQuestion();
		// favoured while practising
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Activity mine = myExercises(main);
		ListView list = null;
		for (View v : all(mine.findViewById(R.id.my_favor_log_layout))) {
			if (v instanceof ListView) {
				list = (ListView) v;
			}
		}
		// The last ListView found under the favourites layout is the one tapped.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity one = next(mine);
		assertEquals(java.util.Arrays.asList("返回", "已收藏", "1 / 1", "单选题", "A", "B", "C", "D", "你的答案：", "B", "正确答案：", "A", "解析"),
				Host.texts(one).subList(0, 13));
		click(one, R.id.tk_favor);
		Host.run(800);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", Host.texts(one).get(1));
		one.finish();
		resume(mine);
		assertEquals(java.util.Arrays.asList("返回", "我的练习", "会计", "我的收藏", "我的错题"), Host.texts(mine));
	}

	@Test
	public void askAboutAQuestionThenOpenItFromTheQuestionsLink() throws Exception {
		Activity main = start();
		resume(main);
		Activity questions = practise(chapterOne());
		click(questions, R.id.tk_faq);
		Activity form = next(questions);
		String stem = "下列各项中，体现实质重于形式要求的是（ ）。A.融资租入固定资产视同自有资产 B.存货期末计价采用成本与可变现净值孰低 C.固定资产计提折旧 D.无形资产摊销";
		assertEquals(FaqActivity.class, form.getClass());
		assertTrue(Host.texts(form).containsAll(java.util.Arrays.asList("会计", stem)));
		// the question's link in the form opens it (mode 6) with its answer and analysis
		click(form, R.id.faq_tv_ti_title);
		Activity linked = next(form);
		assertEquals(java.util.Arrays.asList("返回", "1 / 1", "单选题", "A", "B", "C", "D", "你的答案：", "未作答", "正确答案：", "A", "解析"),
				Host.texts(linked));
		android.widget.EditText title = null;
		for (View v : all(form.findViewById(R.id.ed_write_title))) {
			if (v instanceof android.widget.EditText) {
				title = (android.widget.EditText) v;
			}
		}
		title.setText("实质重于形式怎么理解");
		click(form, cn.udesk.R.id.gen_btn_topright);
		Host.run(1500);
		assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
		// the question in the Q&A feed: its detail shows the item it links
		resume(main);
		click(main, R.id.rl_faq);
		Host.run(2000);
		Activity detail = tapRow(main, "实质重于形式怎么理解");
		Host.run(1500);
		assertTrue(Host.texts(detail).containsAll(java.util.Arrays.asList("实质重于形式怎么理解", stem)));
		// that link opens the question through itemData (mode 6)
		while (shadowOf(detail).getNextStartedActivity() != null) {
			// the daily-login popup of the main screen's return
		}
		click(detail, R.id.faq_tv_ti_title);
		Host.run(1500);
		Activity item = next(detail);
		assertEquals(TikuActivity.class, item.getClass());
		assertEquals(java.util.Arrays.asList("返回", "1 / 1", "单选题", "A", "B", "C", "D", "你的答案：", "未作答", "正确答案：", "A", "解析"),
				Host.texts(item));
	}

	/** Taps the shown list row holding the text, as a person would, and opens the page it starts. */
	static Activity tapRow(Activity activity, String text) throws InterruptedException {
		for (View v : all(activity.getWindow().getDecorView())) {
			if (v instanceof android.widget.ListView && v.isShown()) {
				android.widget.ListView list = (android.widget.ListView) v;
				for (int i = 0; i < list.getChildCount(); i++) {
					if (texts(list.getChildAt(i)).contains(text)) {
						// Children are only the laid-out rows, so the adapter position is the
						// first visible position plus the child index; rows off screen are never
						// found.
						int position = list.getFirstVisiblePosition() + i;
						list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
						return next(activity);
					}
				}
			}
		}
		throw new AssertionError("no row " + text);
	}
}
