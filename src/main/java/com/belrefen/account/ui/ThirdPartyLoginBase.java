/*
 * Base for third-party sign-in screens. Tapping the WeChat, Weibo or QQ button records loginType
 * and runs ShareSDK authorization, whose callbacks are posted to the handler. A completed
 * authorization sends an OtherLoginRequest with task id 2, carrying the platform user id, name,
 * icon, WeChat unionId and device id. On status 3 the returned user is saved and a CreditsLogTask
 * with id 13 follows, and on its success the screen closes. Both requests report to onResult2,
 * which tells them apart by task id.
 */
package com.belrefen.account.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.belrefen.account.model.UserInfo;
import com.belrefen.account.request.OtherLoginRequest;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.option.task.CreditsLogTask;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

import java.util.HashMap;

public abstract class ThirdPartyLoginBase extends TitleFragment implements
		Handler.Callback, PlatformActionListener, ResultCallback {
	protected Platform platform;
	protected Handler handler;
	protected int loginType;
	protected OtherLoginRequest userTask;

	private String unionId = "";
	private CreditsLogTask loginTask;
	/**
	 * Buttons wired to onClick in initData; a subclass layout must contain all three, because the
	 * findViewById results are used without a null check.
	 */
	private static final int[] LOGIN_BUTTON_IDS = { R.id.btn_weixin_login,
			R.id.btn_sina_login, R.id.btn_qq_login };

	@Override
	public void initData() {
		addBackButton();
		for (int id : LOGIN_BUTTON_IDS) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		// The handler is tied to the thread running initData, so authorization callbacks posted to
		// it are handled there.
		handler = new Handler(this);
		ShareSDK.initSDK(activity);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == cn.udesk.R.id.gen_btn_topleft) {
			// 返回
			AppUtils.hideKeyboard(activity);
			finishActivity();
		} else if (view.getId() == R.id.btn_sina_login) {
			// 微博登录
			loginType = 1;
			authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
			AppUtils.showToast(activity, "weibo");
		} else if (view.getId() == R.id.btn_weixin_login) {
			// 微信登录
			loginType = 3;
			authorize(ShareSDK.getPlatform(Wechat.NAME));
			AppUtils.showToast(activity, "weixin");
		} else if (view.getId() == R.id.btn_qq_login) {
			// QQ登录
			loginType = 2;
			authorize(ShareSDK.getPlatform(QQ.NAME));
			AppUtils.showToast(activity, "qq");
		}
	}

	/**
	 * Description:授权
	 * 
	 */
	protected void authorize(Platform platform) {
		// The waiting dialog is closed by onCancel or onError, or after a completed authorization
		// by onResult2.
		CustDialogActivity.showWaitingByRes(activity, cn.udesk.R.string.authorizing);
		platform.setPlatformActionListener(this);
		platform.SSOSetting(false);
		platform.showUser(null);
	}

	/**
	 * 登录接口
	 */
	private void startLogin() {
		loginTask = new CreditsLogTask(this, (short) 13);
		// Empty strings fill all three configure arguments.
		loginTask.configure(activity, "", "", "");
		loginTask.start();
	}

	@Override
	public void onResult2(short taskId) {
		switch (taskId) {
		case 2:// 第三方登录上传获取普通用户和第三方用户信息
			CustDialogActivity.finishCurrent();
			// On status 3, a null user shows the no-network message and no login request is sent.
			switch (userTask.statusCode) {
			case 3:
				// 保存用户，登录接口
				AppUtils.getToaster(activity).showMessage(userTask.message);
				UserInfo user = userTask.getUser();
				if (user != null) {
					UserInfo.getInstance().saveUser(activity, user);
					// 第三方登录接口
					startLogin();
				} else {
					AppUtils.getToaster(activity).showResource(
							cn.udesk.R.string.no_net_exception);
				}

				break;
			default:// 其它情况
				CustDialogActivity.finishCurrent();
				ResultHandler.showResult(activity, userTask.statusCode,
						userTask.message);
				break;
			}
			break;
		case 13:// 第三方登录接口
			CustDialogActivity.finishCurrent();
			if (loginTask != null) {
				switch (loginTask.statusCode) {
				// Status 1 finishes the screen and, after the break, still shows ResultHandler's
				// message; status 3 returns early so only the success toast shows; any other
				// status only shows the message.
				case 1:
					// 结束这个界面
					finishActivity();
					break;
				case 3:// 登录成功
					AppUtils.getToaster(activity).showResource(
							cn.udesk.R.string.login_success);
					// 结束这个界面
					finishActivity();
					return;
				}
				ResultHandler.showResult(activity, loginTask.statusCode,
						loginTask.message);
			}
			break;
		default:// 其他情况
			CustDialogActivity.finishCurrent();
			break;
		}

	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Closes the waiting dialog for any action; only action 8 posts the cancel message.
		CustDialogActivity.finishCurrent();
		// 授权取消
		if (action == 8) {
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 授权成功
		if (action == 8) {
			Message msg = new Message();
			msg.what = 6;
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		CustDialogActivity.finishCurrent();
		// 授权失败
		if (action == 8) {
			handler.sendEmptyMessage(5);
		}
		t.printStackTrace();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 5: {
			AppUtils.getToaster(activity).showResource(
					cn.udesk.R.string.auth_error);

		}
			break;
		case 4: {
			AppUtils.getToaster(activity).showResource(
					cn.udesk.R.string.auth_cancel);

		}
			break;
		case 6: {
			AppUtils.getToaster(activity).showResource(
					cn.udesk.R.string.auth_complete);
			// objs[0] is the platform name and objs[1] the result map, as packed in onComplete.
			Object[] objs = (Object[]) msg.obj;
			String platformName = (String) objs[0];
			// Only WeChat supplies a unionId; for other platforms the field keeps its earlier
			// value, empty at first.
			if (platformName.equals("Wechat")) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> userInfo = (HashMap<String, Object>) objs[1];
				unionId = userInfo.get("unionid").toString();
			}
			selectPlatform(platformName);

			// selectPlatform must run first, because bindThirdParty reads the platform field as
			// well as its argument.
			bindThirdParty(this.platform);
		}
			break;
		}
		return false;
	}

	/**
	 * 上传第三方登录信息
	 */
	protected void bindThirdParty(Platform platform) {
		// Name and icon are read from the platform's stored data, after the authorization that
		// just completed.
		String userName = this.platform.getDb().getUserName();
		String face = this.platform.getDb().getUserIcon();
		userTask = new OtherLoginRequest(this, (short) 2);
		userTask.setParams(loginType, platform.getDb().getUserId(), face,
				userName, unionId, AppUtils.getDeviceId(activity));
		userTask.start();
	}

	public void selectPlatform(String name) {
		platform = ShareSDK.getPlatform(name);
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// Cancels and forgets both requests when the fragment is cleaned up.
		if (loginTask != null) {
			loginTask.cancel();
			loginTask = null;
		}
		if (userTask != null) {
			userTask.cancel();
			userTask = null;
		}
	}
}
