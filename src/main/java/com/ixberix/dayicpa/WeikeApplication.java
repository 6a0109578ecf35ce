/*
 * Application object that sets up shared state at process start. It publishes itself in the static
 * instance, reads the distribution channel from the "umeng" asset, creates the data directory
 * named by dataDir, loads the saved user and initialises statistics with that user. It also keeps
 * a lazily created list of activities that exitApp finishes, optionally killing the process
 * afterwards.
 */
package com.ixberix.dayicpa;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.baidu.mobstat.StatService;
import com.belrefen.account.model.UserInfo;
import com.belrefen.common.util.AppConfig;
import com.belrefen.gdstatistic.GDStatistic;
import com.belrefen.gdstatistic.data.BaseInfo;
import com.belrefen.gdstatistic.data.OnlineSpecial;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 自定义Application
 * 
 */
public class WeikeApplication extends Application {
	private boolean isInitialized = false;
	public static WeikeApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so code reached from the calls below can already use
		// WeikeApplication.instance.
		instance = this;
		AppConfig.init(this);
		readUmengChannel();
		// dataDir points into external storage; mkdirs also creates any missing parent folders.
		dataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/eduvendor/com.ixberix.dayicpa/";
		File dir = new File(dataDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The user is loaded before reportUserInfo, which reads its student id.
		UserInfo.getInstance().loadUser(this);
		initStatistics();
		reportUserInfo(UserInfo.getInstance());
	}

	public static String dataDir;

	/**
	 * 初始化统计信息
	 */
	private void initStatistics() {
		GDStatistic.initialize(this, GDStatistic.ServerMode.Product);
		OnlineSpecial special = new OnlineSpecial();
		special.setAppName(getString(R.string.gd_app_name));
		special.setAppId("85");
		GDStatistic.notifyChangeOnlineSpecial(special);
	}

	/**
	 * 设置统计使用的用户信息
	 */
	private void reportUserInfo(UserInfo info) {
		// Only a student id of 1 or more is reported; 0 or a negative id sends nothing.
		if (info.getStudentId() >= 1) {
			BaseInfo studentInfo = new BaseInfo();
			studentInfo.setStudentId("" + info.getStudentId());
			studentInfo.setSessionId(info.getSessionId());
			studentInfo.setModelName("tiku");
			studentInfo.setCategoryName("tiku.eduvendor.example");
			studentInfo.setOperation("");
			studentInfo.setSourceName("android");
			GDStatistic.notifyChangeBaseData(studentInfo);
		}
	}

	/**
	 * 从assets/umeng读取渠道名
	 */
	private void readUmengChannel() {
		try {
			InputStream in = getAssets().open("umeng");
			// Reads at most 127 bytes in a single read call. Unused bytes stay 0 and trim() strips
			// them together with surrounding whitespace, so a file containing "abc\n" yields
			// "abc".
			byte[] buf = new byte[127];
			in.read(buf);
			in.close();
			String channel = new String(buf).trim();
			com.umeng.analytics.AnalyticsConfig.setChannel(channel);
			StatService.setAppChannel(WeikeApplication.this, channel, true);
			AppConfig.channelName = channel;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList<Activity> activities;

	/**
	 * The list is created on first call. Activities add themselves here, as OptionActivity does
	 * for code 7.
	 */
	public ArrayList<Activity> getActivities() {
		if (activities == null) {
			activities = new ArrayList<Activity>();
		}
		return activities;
	}

	public void exitApp(boolean killProcess) {
		// Each registered activity is finished without animation but stays in the list.
		if (activities != null && activities.size() > 0) {
			for (Activity activity : activities) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		}
		// With killProcess true, the current process is ended right after the finish calls.
		if (killProcess) {
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}
	}
}
