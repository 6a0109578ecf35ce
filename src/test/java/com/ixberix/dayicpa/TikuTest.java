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
	}

	@After
	public void stopServer() {
		server.stop();
	}

	// ---- the host's part

	private static final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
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
		while (intent != null && intent.getByteExtra("TYPE", (byte) 0) == 3) {
			// a "please wait" dialog over the page
			intent = shadowOf(activity).getNextStartedActivity();
		}
		if (intent == null) {
			return null;
		}
		Activity page = open(intent);
		Host.run(800);
		return page;
	}

	/** Back on a page after the ones above it closed: the system resumes it. */
	static void resume(Activity activity) throws InterruptedException {
		for (ActivityController<?> c : controllers) {
			if (c.get() == activity) {
				c.pause().resume();
			}
		}
		Host.run(800);
	}

	static Activity openHome() throws InterruptedException {
		Activity home = open(new Intent(RuntimeEnvironment.getApplication(), TikuActivity.class).putExtra("KEY", (short) 131));
		Host.run(1500);
		return home;
	}

	/** A tap at the centre of a chapter's circle on the map block (map2.json: x, y of the circle's corner, 720 wide). */
	static void tapChapter(Activity home, int row, int x, int y) {
		FitImageView block = null;
		for (View v : all(home.getWindow().getDecorView())) {
			if (v instanceof FitImageView && block == null && row-- == 0) {
				block = (FitImageView) v;
			}
		}
		block.draw(new Canvas(Bitmap.createBitmap(block.getWidth(), block.getHeight(), Bitmap.Config.ARGB_8888)));
		float scale = block.getWidth() / 720f;
		float cx = (x + 75) * scale;
		float cy = (y + 75) * scale;
		long t = SystemClock.uptimeMillis();
		block.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
		block.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cx, cy, 0));
	}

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
			if (v instanceof OptionButton && option.equals(((OptionButton) v).getText().toString())) {
				v.performClick();
			}
		}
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
			pager.setCurrentItem(i, false);
			shadowOf(android.os.Looper.getMainLooper()).idle();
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

	// ---- jobs

	@Test
	public void homeShowsTheChapterMapWithLocksStarsAndTheBuyButtonAndSwitchesSubject() throws Exception {
		Host.login("13800000001", "123456");
		Activity home = openHome();
		assertEquals("会计", Host.texts(home).get(0));
		assertTrue(home.findViewById(R.id.iv_buy_exercise).isShown());
		tapChapter(home, 0, 285, 230);
		Host.run(200);
		assertEquals("请先通过上一章", ShadowToast.getTextOfLatestToast());
		assertEquals(null, next(home));

		click(home, R.id.iv_buy_exercise);
		Activity shop = next(home);
		System.out.println("SHOP " + shop.getClass() + " " + Host.texts(shop));

		// the subject menu, filled from the list the first visit fetched
		home = openHome();
		click(home, cn.udesk.R.id.titleText);
		ListView menu = (ListView) home.findViewById(R.id.lv_sub_menu);
		System.out.println("MENU " + texts(menu));
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		Host.run(1500);
		System.out.println("HOME2 " + Host.texts(home));
	}

	@Test
	public void chapterShowsItsTopics() throws Exception {
		Host.login("13800000001", "123456");
		Activity topics = chapterOne();
		System.out.println("TOPICS " + Host.texts(topics));
	}

	@Test
	public void practiceAnswersRevealsKeepsTheAnswerSheetAndSavesOnLeaving() throws Exception {
		Host.login("13800000001", "123456");
		Activity topics = chapterOne();
		Activity questions = practise(topics);
		System.out.println("Q1 " + Host.texts(questions));
		choose(questions, "B");
		Host.run(300);
		System.out.println("Q1b " + Host.texts(questions));
		Activity overlay = next(questions);
		System.out.println("OVERLAY " + (overlay == null ? null : overlay.getClass() + " " + Host.texts(overlay)));
		overlay.finish();
		click(questions, R.id.tk_answer_sheet);
		Activity sheet = next(questions);
		System.out.println("SHEET " + Host.texts(sheet));
		AdapterView<?> grid = (AdapterView<?>) sheet.findViewById(R.id.tk_submit_grid);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		resume(questions);
		System.out.println("Q3 " + Host.texts(questions));
		click(questions, cn.udesk.R.id.gen_btn_topleft);
		Host.run(1000);
		resume(topics);
		System.out.println("TOPICS " + Host.texts(topics));
		questions = practise(topics);
		System.out.println("Q1again " + Host.texts(questions));
	}

	@Test
	public void quickTestHandsInThePaperAndShowsTheLocalReportThenTheAnalysis() throws Exception {
		Host.login("13800000001", "123456");
		Activity topics = chapterOne();
		click(topics, R.id.skip_chapter_fast);
		Activity ask = next(topics);
		System.out.println("ASK " + Host.texts(ask));
		confirm(ask);
		Activity test = next(topics);
		System.out.println("TEST " + Host.texts(test));
		answer(test, "A", "C", "AC", "对");
		System.out.println("TEST4 " + Host.texts(test));
		Activity report = handIn(test);
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		System.out.println("REPORT " + Host.texts(report));
		click(report, R.id.scan_all_analysis);
		Activity analysis = next(report);
		System.out.println("ANALYSIS " + Host.texts(analysis));
		Activity home = openHome();
		System.out.println("HOMEAFTER " + Host.texts(home) + ShadowToast.getTextOfLatestToast());
		tapChapter(home, 0, 285, 230);
		System.out.println("CH2 " + Host.texts(next(home)));
	}

	@Test
	public void testPaperRedoneThenItsReportComesFromTheServer() throws Exception {
		Host.login("13800000001", "123456");
		Activity home = openHome();
		tapChapter(home, 0, 510, 40);
		Activity topics = next(home);
		click(topics, R.id.skip_chapter_fast);
		Activity choice = next(topics);
		System.out.println("CHOICE " + Host.texts(choice));
		click(choice, R.id.tk_look_report);
		Activity none = next(choice);
		Host.run(500);
		System.out.println("NONE " + ShadowToast.getTextOfLatestToast() + Host.texts(none));
		click(topics, R.id.skip_chapter_fast);
		choice = next(topics);
		click(choice, R.id.tk_redo);
		Activity test = next(choice);
		answer(test, "B", "ABD", "错");
		Activity local = handIn(test);
		System.out.println("LOCAL " + Host.texts(local));
		click(topics, R.id.skip_chapter_fast);
		choice = next(topics);
		click(choice, R.id.tk_look_report);
		Activity report = next(choice);
		Host.run(500);
		System.out.println("SERVER " + Host.texts(report));
	}

	@Test
	public void myExercisesListFavouritesAndWrongQuestionsByPickedSubject() throws Exception {
		Activity main = start();
		practiseFirstQuestion();
		Activity mine = myExercises(main);
		System.out.println("FAV " + Host.texts(mine));
		click(mine, R.id.od_radio_error);
		Host.run(800);
		System.out.println("ERR " + Host.texts(mine));
		click(mine, cn.udesk.R.id.gen_btn_topright);
		Activity picker = next(mine);
		System.out.println("PICK " + Host.texts(picker));
		ListView subjects = (ListView) picker.findViewById(R.id.subjects_list);
		subjects.performItemClick(subjects.getChildAt(2), 2, 2);
		resume(mine);
		System.out.println("ERR2 " + Host.texts(mine));
	}

	@Test
	public void aQuestionOpensFromMyExercisesAndIsUnfavourited() throws Exception {
		Activity main = start();
		practiseFirstQuestion();
		System.out.println("FAVTOAST " + ShadowToast.getTextOfLatestToast());
		Activity mine = myExercises(main);
		ListView list = null;
		for (View v : all(mine.findViewById(R.id.my_favor_log_layout))) {
			if (v instanceof ListView) {
				list = (ListView) v;
			}
		}
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity one = next(mine);
		System.out.println("ONE " + Host.texts(one));
		click(one, R.id.tk_favor);
		Host.run(800);
		System.out.println("UNFAV " + ShadowToast.getTextOfLatestToast() + Host.texts(one));
		one.finish();
		resume(mine);
		System.out.println("MINE " + Host.texts(mine));
	}

	@Test
	public void askAboutAQuestionThenOpenItFromTheQuestionsLink() throws Exception {
		Activity main = start();
		resume(main);
		Activity questions = practise(chapterOne());
		click(questions, R.id.tk_faq);
		Activity form = next(questions);
		System.out.println("FORM " + form + Host.texts(form));
		click(form, R.id.faq_tv_ti_title);
		Activity linked = next(form);
		System.out.println("LINKED " + (linked == null ? null : Host.texts(linked)));
		android.widget.EditText title = null;
		for (View v : all(form.findViewById(R.id.ed_write_title))) {
			if (v instanceof android.widget.EditText) {
				title = (android.widget.EditText) v;
			}
		}
		title.setText("实质重于形式怎么理解");
		click(form, cn.udesk.R.id.gen_btn_topright);
		Host.run(1500);
		System.out.println("SENT " + ShadowToast.getTextOfLatestToast());
	}
}
