/*
 * Runs the main tabbed screen: a teacher or student tab bar, chosen by comparing UserInfo's
 * isMaster() with UserInfo.mode, over up to five lazily created tab fragments. onCreate finishes
 * any earlier instance, sets AppConfig's mode, registers Umeng push, counts launches, builds views
 * and starts unread polling. For a logged-in user whose last update falls on another day, it also
 * starts a score task. Task results return through onResult2 and onResult, which update the unread
 * badge or open a message screen. Half a second after creation run handles any push message
 * carried in the launching intent, opening a live or FAQ screen.
 */
package com.ixberix.dayicpa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.udesk.api.UdeskAPI;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.util.DateUtils;
import com.belrefen.common.util.Toaster;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.fragment.MyAskFragment;
import com.belrefen.faq.fragment.PackageFragment;
import com.belrefen.faq.fragment.TrendsFragment;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.faq.task.UnreadPollTask;
import com.belrefen.home.view.CategoryBarLayout;
import com.belrefen.home.view.StuCategoryBarLayout;
import com.belrefen.option.fragment.MySpaceFragment;
import com.belrefen.option.task.ScoreSendTask;
import com.belrefen.photo.util.TimeUtils;
import com.belrefen.setting.task.SettingTask;
import com.belrefen.user.PrefsHelper;
import com.belrefen.user.UserPrefs;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.utils.base.ResumeActivity;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.model.LiveInfo;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

/**
 * 应用主界面
 */
public class MainActivity extends FragmentActivity implements ResultCallback,
		OnResultListener, OnItemClickListener, Runnable {

	/**
	 * The live main screen; a new onCreate finishes the old one, and the exit path in
	 * onBackPressed clears it.
	 */
	public static FragmentActivity instance;

	/**
	 * Filled from the push registrar only while empty, so a token already set is kept.
	 */
	public static String pushToken;

	private UnreadPollTask unreadPoller;

	private ImageView unreadBadge;
	private long lastBackTime = 0;
	private Handler handler = new Handler();
	private RelativeLayout studentPanel;
	private RelativeLayout teacherPanel;
	private ScoreSendTask messageTask;
	private StuCategoryBarLayout studentBar;
	private CategoryBarLayout teacherBar;

	/**
	 * Indexed by tab; a slot stays null until switchTab first shows that tab.
	 */
	private ResumeActivity[] fragments;
	/** 缓存的栏目号 */
	public int currentTab;
	/**
	 * Tab requested through setPendingTab and applied on the next onResume; -1 means none.
	 */
	private static int pendingTab;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// Finishes any previous main screen and calls exitApp(false) before this one becomes
		// instance.
		if (instance != null) {
			instance.finish();
			WeikeApplication.instance.exitApp(false);
			instance = null;
		}

		currentTab = -1;
		instance = this;
		pendingTab = -1;

		unreadBadge = (ImageView) ((RelativeLayout) findViewById(R.id.rl_mine))
				.findViewById(R.id.img_unread);
		// 设置当前模式(学生模式和老师模式)
		AppConfig.init(this);
		// Equal values select teacher mode (enabled, mode 2), which onResume turns into the
		// teacher panel; otherwise student mode with mode 4.
		if (UserInfo.getInstance().isMaster() == UserInfo.mode) {
			AppConfig.enabled = true;
			AppConfig.mode = 2;
		} else {
			AppConfig.enabled = false;
			AppConfig.mode = 4;
		}
		// 注册推送
		registerPush();
		// Counts main-screen creations in the "updateMessage" preference, starting from 0 when
		// absent.
		int number = PrefsHelper.getInt(this, "updateMessage", 0);
		PrefsHelper.putInt(this, "updateMessage", (number + 1));
		// 加载视图
		initViews();
		// 判断是否已登录
		startUnreadPolling();

		// run fires 500 ms later to handle a push message from the launch intent.
		handler.postDelayed(this, 500);
		if (UserInfo.getInstance().isLoggedIn()) {
			// Both times are turned into formatted day strings from seconds, so the score task
			// starts only when the stored update time lies on a different day than now.
			String date = DateUtils.formatChineseDate(System.currentTimeMillis() / 1000);
			String date2 = DateUtils.formatChineseDate(UserInfo.getInstance().getLastUpdateTime() / 1000);
			if (!date.equals(date2)) {
				messageTask = new ScoreSendTask(this, this, (short) 249);
				messageTask.start();
			}
		}
	}

	private void startUnreadPolling() {
		if (UserInfo.getInstance().isLoggedIn()) {
			// Records under "unread_time" when polling started.
			PrefsHelper.putLong(this, "unread_time",
					TimeUtils.currentTimeMillis());
			// Any earlier poller is cancelled before a new one starts, so only one polls at a
			// time.
			if (unreadPoller != null) {
				unreadPoller.cancel();
			}
			unreadPoller = new UnreadPollTask(this, (short) 99);
			unreadPoller.start();
		}
	}

	/**
	 * 初始化视图
	 * 
	 * @Title: initViews
	 * @return void
	 */
	private void initViews() {
		fragments = new ResumeActivity[5];
		// 学生界面的barLayout
		studentPanel = (RelativeLayout) findViewById(R.id.rl_student);
		studentBar = (StuCategoryBarLayout) findViewById(R.id.gp_student_category);
		studentBar.setEventListener(this);
		studentBar.initTabs();
		// 老师界面的barLayout
		teacherPanel = (RelativeLayout) findViewById(R.id.rl_teacher);
		teacherBar = (CategoryBarLayout) findViewById(R.id.gp_teacher_category);
		teacherBar.initTabs();
		teacherBar.setEventListener(this);
		// Teacher mode starts on tab 3 (PackageFragment), student mode on tab 1 (MyAskFragment).
		if (AppConfig.enabled) {
			switchTab(3);
		} else {
			switchTab(1);
		}
		new SettingTask(null, (short) 11, this)
				.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pendingTab >= 0) {
			// In teacher mode the bar highlights tab 0 whatever pendingTab is, while the fragment
			// switched to is still pendingTab.
			if (AppConfig.enabled) {
				teacherBar.selectTab(0);
			} else {
				studentBar.selectTab(pendingTab);
			}
			switchTab(pendingTab);
		}
		// Reset after use so the same request is not applied on a later resume.
		pendingTab = -1;
		setBadgeVisible(UnreadCounter.getInstance(instance).getTotalUnread() > 0
				&& UserInfo.getInstance().isLoggedIn());
		if (AppConfig.enabled) {
			studentPanel.setVisibility(View.GONE);
			teacherPanel.setVisibility(View.VISIBLE);
			// 设置老师的barLayout
		} else {
			studentPanel.setVisibility(View.VISIBLE);
			teacherPanel.setVisibility(View.GONE);
			// AppConfig.ready forces the student view back to tab 1 once, then is cleared.
			if (AppConfig.ready) {
				switchTab(1);
				studentBar.selectTab(1);
				AppConfig.ready = false;
			}
		}
	}

	/**
	 * Shows tab index and hides every other created tab in one transaction, creating the fragment
	 * on first use; index must be 0 to 4, since fragments[index] is read after the loop.
	 */
	private final void switchTab(int index) {
		FragmentTransaction s = this.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < 5; i++) {
			if (i == index) {
				if (fragments[i] == null) {
					fragments[i] = createFragment(i);
					s.add(R.id.drawerContainer, fragments[i]);
				} else {
					s.show(fragments[i]);
				}
				fragments[i].setSelected(true);
			} else if (fragments[i] != null) {
				fragments[i].setSelected(false);
				s.hide(fragments[i]);
			}
		}
		s.commit();
		this.currentTab = index;
		if (fragments[index] != null) {
			// Called by hand because show and hide do not run a fragment's resume callback.
			fragments[index].onResume();
		}

	}

	/**
	 * 创建fragment
	 * 
	 * @Title: createFragment
	 * @param index
	 *            fragment标示
	 * @return ResumeActivity 返回创建的fragment
	 */
	protected ResumeActivity createFragment(int index) {
		ResumeActivity f;
		// Tabs 0 and 4 each get their own TrendsFragment; any other index returns null.
		switch (index) {
		case 0:
			f = new TrendsFragment();
			break;
		case 1:
			f = new MyAskFragment();
			break;
		case 2:
			f = new MySpaceFragment();
			break;
		case 3:
			f = new PackageFragment();
			break;
		case 4:
			f = new TrendsFragment();
			break;
		default:
			f = null;
			break;
		}
		return f;
	}

	/**
	 * 推送注册
	 * 
	 * @Title: registerPush
	 * @return void
	 */
	private final void registerPush() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable(new PushRegisterCallback(this));
		mPushAgent.onAppStart();

		if (TextUtils.isEmpty(pushToken)) {
			pushToken = UmengRegistrar.getRegistrationId(this);
		}
		mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
	}

	@Override
	public void onItemClick2(View v, int id) {
		// Bar ids are 1-based, so id 2 selects tab 1; ids of 0 or less are ignored, and tapping
		// the current tab does nothing.
		if (id > 0) {
			if (--id == currentTab) {
				if (fragments[id] != null) {
				}
			} else {
				switchTab(id);
			}
			return;
		}
	}

	/**
	 * Static, so it can be called without an instance; the value waits until the next onResume.
	 */
	public final static void setPendingTab(int i) {
		pendingTab = i;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a pending score retry so it cannot run after this screen is gone.
		handler.removeCallbacks(scoreRetry);
		if (unreadPoller != null) {
			unreadPoller.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit: at 0 and 1500 ms the second press closes Udesk,
		// finishes and calls exitApp(true); at 0 and 2500 ms the second press only shows the hint
		// again.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			new Toaster(instance).showResource(R.string.press_again_exit);
			lastBackTime = System.currentTimeMillis();
		} else {
			UdeskAPI.close(instance);
			instance.finish();
			WeikeApplication.instance.exitApp(true);
			instance = null;
		}

	}

	@Override
	public void onResult2(short step) {
		switch (step) {
		// 249 is the step every ScoreSendTask here is created with; any other step is treated as
		// the unread poll result.
		case 249:
			// 消息
			handleMessageTask();
			break;
		default:
			// Counts are stored and shown only when the poller reports status 5100; the badge
			// appears when their sum is positive, so 0 quotes plus 2 pids shows it.
			if (instance != null && unreadPoller != null
					&& unreadPoller.getStatus() == 5100) {
				UnreadCounter.getInstance(instance).update(
						unreadPoller.getQuoteCount(),
						unreadPoller.getPidCount(),
						TimeUtils.currentTimeMillis());
				setBadgeVisible((unreadPoller.getQuoteCount()
						+ unreadPoller.getPidCount() > 0));
			}
			break;
		}
	}

	/**
	 * Starts a fresh score task with step 249, so its result returns to handleMessageTask again.
	 */
	private final Runnable scoreRetry = new Runnable() {
		@Override
		public void run() {
			messageTask = new ScoreSendTask(MainActivity.this, MainActivity.this,
					(short) 249);
			messageTask.start();
		}
	};

	private void handleMessageTask() {
		if (messageTask != null) {
			if (messageTask.needsRetry) {
				// Retries after 18,000,000 ms (5 hours), posted so the main thread is not blocked.
				handler.postDelayed(scoreRetry, 18000000L);
				return;
			}
			// Status 3 saves the current time, opens TransparentActivity with the message and
			// drops the task; status 6 only saves the time; other statuses change nothing.
			switch (messageTask.statusCode) {
			case 3:
				UserInfo.getInstance().setLastUpdateTime(
						System.currentTimeMillis());
				UserPrefs.saveUser(this, UserInfo.getInstance());
				Intent intent = new Intent();
				intent.putExtra("content", messageTask.message);
				TransparentActivity.startWithIntent(intent, this,
						(short) 3);
				messageTask = null;
				break;
			case 6:
				UserInfo.getInstance().setLastUpdateTime(
						System.currentTimeMillis());
				UserPrefs.saveUser(this, UserInfo.getInstance());
				break;
			}
		}
	}

	private void setBadgeVisible(boolean visible) {
		unreadBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onResult(short isUpdate) {

		// Only 100 shows the badge; any other value hides it, even if the poll result had shown
		// it.
		setBadgeVisible(isUpdate == 100);

	}

	@Override
	public final void run() {
		handleUmengIntent();
	}

	/**
	 * 处理umeng推送消息
	 * 
	 * @Title: handleUmengIntent
	 * @return void
	 */
	private void handleUmengIntent() {
		try {
			Intent intent = getIntent();
			String json = intent.getStringExtra("umengMessage");
			// Without an "umengMessage" extra there is nothing to do.
			if (!AppUtils.isEmptyString(json)) {
				UMessage msg = new UMessage(new JSONObject(json));
				// The click is reported before the type is parsed, so a message of any type is
				// tracked.
				UTrack.getInstance(this).trackMsgClick(msg);
				// msg.custom has to parse as an integer; a parse failure is caught below and nothing
				// opens.
				int type = Integer.valueOf(msg.custom);
				Intent it = new Intent();

				switch (type) {
				case 4:// 直播消息
					// Sets the current live from the liveId and ProjectId extras, then opens
					// ZhiboActivity with key 4068.
					Map<String, String> map = msg.extra;
					LiveInfo liveInfo = new LiveInfo();
					liveInfo.liveId = map.get("liveId");
					liveInfo.project_id = map.get("ProjectId");
					LiveChatHelper.getInstance().setCurrentLive(liveInfo);
					it.putExtra("KEY", (short) 4068);
					it.setClass(this, ZhiboActivity.class);
					break;
				case 8: {

					Map<String, String> map1 = msg.extra;
					// "path" holds a question id; a non-numeric value throws, is caught below and
					// opens nothing.
					if (map1.containsKey("path")) {
						AskPlayerState state = AskPlayerState.getDetailState();
						FaqQuestion chapter = new FaqQuestion();
						chapter.setQuestionId(Long.valueOf(map1.get("path"))
								.longValue());
						state.setSelectedChapter(chapter);
					}
					// Counts are updated only when both keys are present.
					if (map1.containsKey("unread_quotepid_num")
							&& map1.containsKey("unread_pid_num")) {
						UnreadCounter.getInstance(this).setUnreadQuoteCount(
								Integer.valueOf(map1
										.get("unread_quotepid_num")));
						UnreadCounter.getInstance(this).setUnreadPidCount(
								Integer.valueOf(map1.get("unread_pid_num")));
					}
					it.putExtra("KEY", (short) 4000);
					it.setClass(this, FaqActivity.class);
				}
					break;
				default:
					// Types other than 4 and 8 return before startActivity, so nothing opens.
					return;
				}
				startActivity(it);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
