package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
		start.pause().resume();
		FragmentActivity main = (FragmentActivity) Host.follow(start.get());
		Host.run(2000);
		assertTrue(main.findViewById(R.id.rl_teacher).isShown());
		assertTrue(visible(main) instanceof PackageFragment);
		List<String> desk = Host.texts(main);
		System.out.println("teacher desk: " + desk);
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
				+ "\"custom\":\"4\"},\"extra\":{\"liveId\":\"1\",\"ProjectId\":\"1\"}}");
		assertEquals(ZhiboActivity.class, live.getClass());
		assertEquals(4068, live.getIntent().getShortExtra("KEY", (short) 0));
		assertEquals("1", com.belrefen.zhibo.adapter.LiveChatHelper.getInstance().getCurrentLive().liveId);
		Activity question = tapPush("{\"body\":{\"title\":\"新回答\",\"ticker\":\"新回答\",\"text\":\"老师回答了你的问题\","
				+ "\"custom\":\"8\"},\"extra\":{\"path\":\"1\",\"unread_quotepid_num\":\"0\",\"unread_pid_num\":\"1\"}}");
		assertEquals(FaqActivity.class, question.getClass());
		assertEquals(4000, question.getIntent().getShortExtra("KEY", (short) 0));
		assertEquals(1, com.belrefen.faq.core.AskPlayerState.getDetailState().getSelectedChapter().getQuestionId());
	}

	/** The push service's part: hands the message body to the app's push service, then taps the notification it posts. */
	private static Activity tapPush(String body) throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		Robolectric.buildService(MyPushIntentService.class, new Intent().putExtra("body", body)).create().startCommand(0, 1);
		for (int i = 0; i < 50 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
			Host.run(100);
		}
		android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
		System.out.println("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
		n.contentIntent.send();
		Host.run(100);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		Activity main = Host.open(started);
		Host.run(800);
		return Host.follow(main);
	}

	private static Fragment visible(FragmentActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f;
			}
		}
		return null;
	}
}
