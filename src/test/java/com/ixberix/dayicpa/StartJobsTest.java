/*
 * Runs the app's entry points end to end in Robolectric against an AppServer started for each
 * test: teacher login from the guide, pressing back twice to exit, push notifications that route
 * to a live or a question, links in the course WebView, a headline page's dial link, the update
 * prompt with a failed and then retried download, the settings version check, the album's
 * three-picture limit and picking a photo. Navigation is followed through the next started intent
 * recorded by each activity's shadow, via Host. WebView pages are fetched directly by load, and
 * links are driven by tap, which resolves an anchor's href and lets the page's WebViewClient
 * decide how it loads. find and visible locate a view by its exact text and the fragment currently
 * shown.
 */
package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

import com.belrefen.faq.fragment.PackageFragment;
import com.belrefen.faq.fragment.TrendsFragment;

import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
		// The device's part: its list of running processes, which the app's usage statistics read (Robolectric
		// fills it when the test's ActivityManager is made, and answers null, as Android does, while it is empty).
		RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void teacherLoginFromTheGuideGivesTheTeacherDeskAndQuestionList() throws Exception {
		ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class,
				RuntimeEnvironment.getApplication().getPackageManager()
						.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup();
		start.get().findViewById(R.id.btn_login_reg).performClick();
		Activity login = Host.follow(start.get());
		login.findViewById(R.id.tv_teacher_enter).performClick();
		Activity teacher = Host.follow(login);
		((TextView) teacher.findViewById(R.id.edit_teacher_account)).setText("13800000002");
		((TextView) teacher.findViewById(R.id.edit_teacher_psd)).setText("123456");
		teacher.findViewById(R.id.btn_teacher_login).performClick();
		Host.run(2000);
		assertTrue(teacher.isFinishing());
		// Resuming the start screen after the login page has closed is what starts the main page
		// here, which is then followed.
		start.pause().resume();
		FragmentActivity main = (FragmentActivity) Host.follow(start.get());
		Host.run(2000);
		assertTrue(main.findViewById(R.id.rl_teacher).isShown());
		assertTrue(visible(main) instanceof PackageFragment);
		List<String> desk = Host.texts(main);
		System.out.println("teacher desk: " + desk);
		// The desk's texts, joined in order, must show the counters for unsolved 2, my answers 1
		// and my highlights 1 next to each other.
		assertTrue(String.join("|", desk).contains("未解决|2|我的回答|1|我的精华|1"));
		main.findViewById(R.id.rl_faq_trends).performClick();
		Host.run(2000);
		assertTrue(visible(main) instanceof TrendsFragment);
		System.out.println("teacher list: " + Host.texts(main));
		assertTrue(Host.texts(main).contains("审计抽样中的误受风险是什么意思？"));
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesTheApp() throws Exception {
		Activity start = Host.launch();
		start.findViewById(R.id.btn_start).performClick();
		Activity main = Host.follow(start);
		Host.run(500);
		// The first back press only shows the press-again toast and keeps the main page open; the
		// second, about 100 ms later and so within two seconds, finishes it.
		main.onBackPressed();
		Host.run(100);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void pushMessagePostsANotificationWhoseTapOpensTheLiveOrTheQuestion() throws Exception {
		Activity live = tapPush("{\"body\":{\"title\":\"直播提醒\",\"ticker\":\"直播提醒\",\"text\":\"会计串讲开始了\","
				+ "\"custom\":\"4\"},\"extra\":{\"liveId\":\"9103\",\"ProjectId\":\"1\"}}");
		assertEquals(ZhiboActivity.class, live.getClass());
		assertEquals(4068, live.getIntent().getShortExtra("KEY", (short) 0));
		// This message opens the live room with key 4068 and makes live 9103, from the message's
		// extra, the current live.
		assertEquals("9103", com.belrefen.zhibo.adapter.LiveChatHelper.getInstance().getCurrentLive().liveId);
		Host.run(1500);
		assertTrue(Host.texts(live).toString(), Host.texts(live).contains("会计直播：长期股权投资"));
		Activity question = tapPush("{\"body\":{\"title\":\"新回答\",\"ticker\":\"新回答\",\"text\":\"老师回答了你的问题\","
				+ "\"custom\":\"8\"},\"extra\":{\"path\":\"1\",\"unread_quotepid_num\":\"0\",\"unread_pid_num\":\"1\"}}");
		assertEquals(FaqActivity.class, question.getClass());
		assertEquals(4000, question.getIntent().getShortExtra("KEY", (short) 0));
		// The second message opens the question detail with key 4000 and selects question 1, the
		// value given by the extra's path.
		assertEquals(1, com.belrefen.faq.core.AskPlayerState.getDetailState().getSelectedChapter().getQuestionId());
		Host.run(1500);
		assertTrue(Host.texts(question).toString(), Host.texts(question).contains("长期股权投资由成本法转为权益法时要追溯调整吗？"));
	}

	/** The push service's part: hands the message body to the app's push service, then taps the notification it posts. */
	private static Activity tapPush(String body) throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Clearing earlier notifications ensures that get(0) below is the one posted for this
		// message.
		nm.cancelAll();
		Robolectric.buildService(MyPushIntentService.class, new Intent().putExtra("body", body)).create().startCommand(0, 1);
		// Waits at most 50 rounds of 100 ms, about 5 seconds, for the service to post the
		// notification.
		for (int i = 0; i < 50 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
			Host.run(100);
		}
		android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
		System.out.println("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
		n.contentIntent.send();
		Host.run(100);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The notification's intent always opens the main page first (checked above); main then
		// forwards to the target page, which is followed after 800 ms.
		Activity main = Host.open(started);
		Host.run(800);
		return Host.follow(main);
	}

	@Test
	public void courseListLinksOpenTheLiveHomeTheQuestionBankAndACoursePage() throws Exception {
		Activity start = Host.launch();
		start.findViewById(R.id.btn_login_reg).performClick();
		Activity login = Host.follow(start);
		login.findViewById(R.id.ac_tv_know_perminssion).performClick();
		Activity alert = Host.follow(login);
		alert.findViewById(R.id.btn_done).performClick();
		// The permission link opens an alert, and its done button leads from the login page to the
		// course page with key 7.
		Activity courses = Host.follow(login);
		assertEquals(7, courses.getIntent().getShortExtra("KEY", (short) 0));
		WebView web = (WebView) courses.findViewById(R.id.ke_wb_sibo);
		String list = load(web);
		assertTrue(list.contains("会计·基础精讲班"));
		Activity tiku = tap(courses, web, list, "进入题库");
		assertEquals(TikuActivity.class, tiku.getClass());
		assertEquals(131, tiku.getIntent().getShortExtra("KEY", (short) 0));
		Activity live = tap(courses, web, list, "CPA直播专区");
		assertEquals(ZhiboActivity.class, live.getClass());
		assertEquals(245, live.getIntent().getShortExtra("KEY", (short) 0));
		// A course link loads inside the same WebView and starts nothing, so tap returns the
		// courses activity itself.
		assertEquals(courses, tap(courses, web, list, "会计·基础精讲班"));
		String course = load(web);
		assertTrue(web.getUrl(), course.contains("从会计要素讲起"));
		// The course page's live link leads to the same live home, with key 245, as the one on the
		// list.
		assertEquals(245, tap(courses, web, course, "CPA直播专区").getIntent().getShortExtra("KEY", (short) 0));
	}

	@Test
	public void headlineOpensItsPageWhoseHotlineLinkOpensTheDialer() throws Exception {
		Activity start = Host.launch();
		start.findViewById(R.id.btn_start).performClick();
		Activity main = Host.follow(start);
		main.findViewById(R.id.rl_faq).performClick();
		Host.run(2000);
		View headline = find(main.getWindow().getDecorView(), "注册会计师考试报名时间公布");
		// The text view itself may have no click listener, so the walk goes up through its parents
		// to the first one that has one.
		while (!headline.hasOnClickListeners()) {
			headline = (View) headline.getParent();
		}
		headline.performClick();
		Activity page = Host.follow(main);
		assertEquals(WebViewActivity.class, page.getClass());
		WebView web = (WebView) page.findViewById(R.id.wv);
		String html = load(web);
		assertTrue(html.contains("报名将于4月上旬开始"));
		// The hotline link starts a dial intent, which tap leaves unfollowed so it can be read
		// here; the number is sent with its dashes removed.
		tap(page, web, html, "咨询热线 400-000-0000");
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void newerVersionIsOfferedAtStartDownloadedAndHandedToTheInstaller() throws Exception {
		byte[] apk = new byte[40000];
		// A fixed seed makes the 40000 APK bytes the same on every run, so they can be compared
		// byte for byte after the download.
		new java.util.Random(2).nextBytes(apk);
		// The notes contain a literal backslash-n, and the prompt shows it as a real line break.
		server.addVersion(2, 1, "2.0", "新增题库练习\\n修复已知问题", apk);
		Activity start = Host.launch();
		Host.run(1500);
		start.findViewById(R.id.btn_start).performClick();
		Activity main = Host.follow(start);
		Host.run(500);
		Activity prompt = Host.follow(main);
		assertEquals(TransparentActivity.class, prompt.getClass());
		assertEquals(6, prompt.getIntent().getShortExtra("KEY", (short) 0));
		System.out.println("update prompt: " + Host.texts(prompt));
		assertTrue(Host.texts(prompt).contains("新增题库练习\n修复已知问题"));
		// storage that can't take the file: the download says it failed, and a retry once it can goes through
		java.io.File blocked = new java.io.File(WeikeApplication.dataDir + com.belrefen.utils.TaskManager.getInstance().level + "/weike.apk", "in-use");
		blocked.mkdirs();
		find(prompt.getWindow().getDecorView(), "立即更新").performClick();
		for (int i = 0; i < 50 && !Host.texts(prompt).contains("重新下载"); i++) {
			Host.run(100);
		}
		assertTrue(Host.texts(prompt).contains("新版本下载失败，请检查网络后重试"));
		blocked.delete();
		// The child is deleted before its parent, since a directory must be empty before it can be
		// removed.
		blocked.getParentFile().delete();
		find(prompt.getWindow().getDecorView(), "重新下载").performClick();
		// Polls at most 50 rounds of 100 ms for the install button; find returns null until it
		// appears.
		for (int i = 0; i < 50 && find(prompt.getWindow().getDecorView(), "立即安装") == null; i++) {
			Host.run(100);
		}
		System.out.println("update done: " + Host.texts(prompt));
		find(prompt.getWindow().getDecorView(), "立即安装").performClick();
		Intent install = shadowOf(prompt).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer gets the package-archive type and a file whose bytes equal the APK the
		// server served.
		assertTrue(java.util.Arrays.equals(apk, java.nio.file.Files.readAllBytes(new java.io.File(install.getData().getPath()).toPath())));
	}

	@Test
	public void checkingForUpdatesInSettingsWithNoNewerVersionSaysSo() throws Exception {
		Activity start = Host.launch();
		start.findViewById(R.id.btn_start).performClick();
		Activity main = Host.follow(start);
		main.findViewById(R.id.rl_mine).performClick();
		Host.run(500);
		main.findViewById(R.id.iv_my_setting).performClick();
		Activity settings = Host.follow(main);
		settings.findViewById(R.id.rl_check_version).performClick();
		Host.run(1500);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void albumListsTheDevicesImagesTakesAtMostThreeAndTheBrowserShowsThem() throws Exception {
		java.io.File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
		for (int i = 1; i <= 4; i++) {
			java.io.File photo = new java.io.File(dir, "IMG_000" + i + ".jpg");
			java.nio.file.Files.write(photo.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, (byte) i });
			// Each file is also registered as a row of id and path in Host.Media.images, which the
			// album lists from.
			Host.Media.images.addRow(new Object[] { i, photo.getPath() });
		}
		Activity album = Host.open(new Intent(RuntimeEnvironment.getApplication(), FaqActivity.class).putExtra("KEY", (short) 4002));
		android.widget.GridView grid = (android.widget.GridView) album.findViewById(R.id.gv_album);
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			grid.performItemClick(null, i, i);
		}
		Host.run(100);
		assertEquals("最多只能选择3张图片", ShadowToast.getTextOfLatestToast());
		find(album.getWindow().getDecorView(), "完成(3/3)").performClick();
		assertTrue(album.isFinishing());
		Activity browse = Host.open(new Intent(RuntimeEnvironment.getApplication(), FaqActivity.class).putExtra("KEY", (short) 4003));
		System.out.println("browse: " + Host.texts(browse));
		// The browser opened with key 4003 starts on the first of the three chosen pictures.
		assertTrue(Host.texts(browse).contains("1/3"));
	}

	@Test
	public void takePhotoReturnsThePickedPictureSavedUnderTheGivenName() throws Exception {
		java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), "IMG_0100.jpg");
		// Writes a real 64 by 48 JPEG with ImageIO so the picked file can be decoded and saved
		// again.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picked);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class);
		it.putExtra("TYPE_SELECT_PHOTO", (short) 1);
		it.putExtra("TYPE_SELECT_CROP", false);
		it.putExtra("TAG_IMAGEPATH", "1797123778292.jpeg");
		Activity take = Host.open(it);
		Intent pick = shadowOf(take).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(take).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
		// Polls at most 30 rounds of 100 ms until the activity finishes after the pick result.
		for (int i = 0; i < 30 && !take.isFinishing(); i++) {
			Host.run(100);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
		java.io.File saved = new java.io.File(com.belrefen.photo.util.CacheUtils.getImagePath(take, "1797123778292.jpeg"));
		System.out.println("taken: " + saved + " " + saved.length());
		// The result is OK, and a non-empty file exists under the name given in TAG_IMAGEPATH at
		// the path CacheUtils.getImagePath builds.
		assertTrue(saved.length() > 0);
	}

	/** The WebView's part: fetches the page it was last told to load. */
	private static String load(WebView web) throws Exception {
		String url = shadowOf(web).getLastLoadedUrl();
		// Fetches the last URL the WebView was told to load through java.net and decodes it as
		// UTF-8, so that URL must be reachable from the JVM.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/**
	 * The WebView's part of a tap on the link with the given text: hands its address to the page's client and,
	 * when the client lets it through, loads it; answers the page this opened (or the activity itself).
	 */
	private static Activity tap(Activity activity, WebView web, String html, String text) throws Exception {
		// Matches an anchor whose text begins with the given text followed by a '<', and takes its
		// href from group 1; a relative href is resolved against the page last loaded.
		java.util.regex.Matcher a = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">" + java.util.regex.Pattern.quote(text) + "<").matcher(html);
		assertTrue(text, a.find());
		String url = java.net.URI.create(shadowOf(web).getLastLoadedUrl()).resolve(a.group(1)).toString();
		// The link is loaded in the WebView only when the client does not take it over; a taken
		// link may start an activity instead.
		if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
			web.loadUrl(url);
		}
		Host.run(300);
		Intent next = shadowOf(activity).peekNextStartedActivity();
		// Returns the activity itself when nothing was started or when a dial intent was started,
		// leaving that intent for the caller to read; otherwise it follows into the started page.
		return next == null || Intent.ACTION_DIAL.equals(next.getAction()) ? activity : Host.follow(activity);
	}

	private static View find(View view, String text) {
		// Matches text exactly and searches depth first, returning the first match or null when
		// none is found, which the update test uses as its wait condition.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Fragment visible(FragmentActivity activity) {
		// Returns the first visible fragment, or null when none of them is visible.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f;
			}
		}
		return null;
	}
}
