/*
 * A settings screen with rows for about, feedback, hotline, version check and a notification
 * switch. The three simple rows are wired from the parallel ids and labels arrays, and the rest
 * are looked up one by one. Two async flows report to onResult2: NoticeTask with request code 10
 * saves the switch state, and the shared TaskManager with code 3838 checks the version. The notice
 * row is visible only to logged-in users. The HotlineCaller is created lazily and released in
 * onDetach.
 */
package com.belrefen.setting.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.SlideSwitcher;
import com.belrefen.setting.adapter.HotlineCaller;
import com.belrefen.setting.task.NoticeTask;
import com.belrefen.user.UserSettings;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.codec.ActivityUtils;
import com.belrefen.utils.ResultHandler;
import com.belrefen.utils.TaskManager;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.OptionActivity;
import com.ixberix.dayicpa.R;

public class SettingFragment extends TitleFragment implements
		View.OnClickListener, SlideSwitcher.OnSlideListener, ResultCallback {
	private RelativeLayout checkVersionRow;
	private ImageView newVersionIcon;
	private TextView versionText;

	private RelativeLayout noticeRow;
	private SlideSwitcher slideSwitcher;

	private HotlineCaller hotlineCaller;
	private NoticeTask task;

	// 通知开关，默认为不接受
	private boolean noticeOn = false;

	// 按钮ID
	private static final int[] ids = { R.id.btn_about_us, R.id.btn_feedback,
			R.id.btn_hotline };
	// 按钮标签
	private static final int[] labels = { R.string.about_us,
			R.string.ques_feedback, R.string.hot_number };

	@Override
	protected int getLayoutId() {
		return R.layout.my_fm_setting;
	}

	@Override
	public void initData() {
		super.initData();
		addBackButton();
		setTitle(R.string.setting);
		// 1.信息条
		for (int i = 0; i < ids.length; i++) {
			// 1.1找到信息条
			final View row = rootView.findViewById(ids[i]);
			// 1.2设置点击事件传递
			row.setOnClickListener(this);
			// 1.3设置信息内容
			((TextView) row.findViewById(R.id.tv_label)).setText(labels[i]);
		}
		// 检查更新
		checkVersionRow = (RelativeLayout) rootView
				.findViewById(R.id.rl_check_version);
		checkVersionRow.setOnClickListener(this);
		newVersionIcon = (ImageView) rootView.findViewById(R.id.iv_new_version);
		versionText = (TextView) rootView.findViewById(R.id.tv_now_version);
		versionText.setText("V" + ActivityUtils.getVersionName((Context) activity));

		noticeRow = (RelativeLayout) rootView.findViewById(R.id.rl_msn_notice);
		slideSwitcher = (SlideSwitcher) rootView
				.findViewById(R.id.message_notice);
		slideSwitcher.setSlideListener(this);

		if (!UserInfo.getInstance().isLoggedIn()) {
			noticeRow.setVisibility(View.GONE);
		} else {
			noticeRow.setVisibility(View.VISIBLE);
		}
		// The switch starts from the saved "notice" setting, or true when none is stored, even
		// while the row is hidden.
		boolean open = UserSettings.getBoolean(activity, "notice", true);
		slideSwitcher.setOpen(open);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		if (hotlineCaller != null) {
			hotlineCaller.release();
			hotlineCaller = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_check_version:// 更新检查
			// When TaskManager's cancelable flag is set, this tap calls closeTransparent instead
			// of starting another check. Otherwise a waiting dialog is shown and request 3838
			// starts with this fragment as the callback.
			if (TaskManager.getInstance().cancelable) {
				TaskManager.getInstance().closeTransparent(activity);
			} else {
				CustDialogActivity.showWaitingByRes(getActivity(),
						R.string.checking);
				TaskManager.getInstance()
						.setContext((Context) activity);
				TaskManager.getInstance().startRequest(this,
						(short) 3838);
			}
			break;
		case R.id.btn_about_us:// 关于我们
			OptionActivity.start(activity, (short) 9);
			break;
		case R.id.btn_feedback:// 反馈问题
			// Users who are not logged in are sent to the account screen instead of the feedback
			// page.
			if (!UserInfo.getInstance().isLoggedIn()) {
				AccountActivity.launch(activity, (short) 1);
			} else {
				OptionActivity.start(activity, (short) 10);
			}
			break;
		case R.id.btn_hotline:// 热线
			// Created on the first tap and reused until onDetach releases it.
			if (hotlineCaller == null) {
				hotlineCaller = new HotlineCaller(getActivity(), null);
			}
			hotlineCaller.showDialog();
			break;
		}
	}

	@Override
	public void onSlide(SlideSwitcher switcher, boolean open) {
		// The switch state is sent as "2" for open and "1" for closed. onResult2 checks the same
		// strings to decide which boolean to store.
		String value = open ? "2" : "1";

		// Only the newest notice request is kept; any older one is cancelled first.
		if (task != null) {
			task.cancel();
		}
		task = new NoticeTask(this, (short) 10);
		task.setValue(value);
		task.start();
	}

	@Override
	public void onResult2(short requsetCode) {
		NoticeTask trueTask;
		switch (requsetCode) {
		case 10: // 设置接口
			if (task == null) {
				return;
			}
			trueTask = task;
			switch (trueTask.resultCode) {
			case 3:
				// The saved "notice" setting changes only on result code 3. Any other code shows
				// the message through ResultHandler and leaves the setting as it was.
				if (trueTask.getValue().equals("1")) {
					UserSettings.setBoolean(activity, "notice", false);
					AppUtils.getToaster(activity).show(R.string.msn_notice_close);
				} else if(trueTask.getValue().equals("2")){
					UserSettings.setBoolean(activity, "notice", true);
					AppUtils.getToaster(activity).show(R.string.msn_notice_open);
				}
				break;
			default:
				ResultHandler.showResult(activity, trueTask.resultCode,
						trueTask.message);
				break;
			}
			break;
		case 3838: // 版本更新
			CustDialogActivity.finishCurrent();
			// If TaskManager reports code 0 or nothing pending, the current-version toast is
			// shown; otherwise closeTransparent is called.
			if (TaskManager.getInstance().code == 0
					|| !TaskManager.getInstance().pending) {
				AppUtils.getToaster(activity).show(
						cn.udesk.R.string.new_version_currnet);
			} else {
				TaskManager.getInstance().closeTransparent(activity);
			}
			break;
		default:
			return;
		}
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// Releases and drops the notice task, if one is outstanding.
		if (task != null) {
			task.release();
			task = null;
		}
	}
}
