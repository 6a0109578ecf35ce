/*
 * Shows the signed-in account's phone number and its WeChat, QQ and Sina Weibo links, and lets the
 * user bind or unbind each link or log out. On setup, one AccountBindRequest fetches the current
 * bindings. Tapping a bound row asks for confirmation through CustDialogActivity, and
 * onDialogResult then sends an unbind request. Tapping an unbound row runs ShareSDK authorization;
 * its callbacks are posted to the handler and end in a bind request. Every request reports to
 * onResult2, which reads the outcome from the bindTask field and updates both the row text and the
 * matching UserInfo flag that later taps check.
 */
package com.belrefen.account.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.belrefen.account.model.UserInfo;
import com.belrefen.account.request.AccountBindRequest;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.user.UserPrefs;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.utils.ResultHandler;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

import java.util.HashMap;

public class AccountManageFragment extends TitleFragment implements Handler.Callback,
		View.OnClickListener, PlatformActionListener, ResultCallback,
		DialogResultListener {
	/**
	 * Platform picked by selectPlatform once authorization completes; bindPlatform reads the user
	 * id stored for it.
	 */
	protected Platform platform;
	protected Handler handler;
	/**
	 * Platform kind sent with a bind request: 1 for Sina Weibo, 2 for QQ, 3 for WeChat, set in
	 * onClick just before authorizing; unbind requests and the getSnsType cases in onResult2 use
	 * the same numbering.
	 */
	protected short loginType;
	/* 手机布局 */
	private RelativeLayout phoneRow;
	/* 修改密码布局 */
	private LinearLayout passwordLayout;
	/* 微信布局 */
	private RelativeLayout wechatRow;
	/* 新浪微博布局 */
	private RelativeLayout sinaRow;
	/* QQ布局 */
	private RelativeLayout qqRow;
	/* 手机显示 */
	private TextView phoneText;
	/* 微信显示 */
	private TextView wechatText;
	/* 新浪微博显示 */
	private TextView sinaText;
	/* QQ显示 */
	private TextView qqText;
	/* 退出登录 */
	private Button logoutButton;

	/**
	 * Holds the latest fetch, bind or unbind request; a new one replaces it for each operation,
	 * and onResult2 reads results from whichever request it holds at that moment.
	 */
	private AccountBindRequest bindTask;
	/**
	 * WeChat union id taken from the authorization result; for other platforms it keeps whatever
	 * value it already has, empty at first.
	 */
	private String unionId = "";
	/**
	 * Ids returned by CustDialogActivity.setCallback for each confirmation dialog; onDialogResult
	 * compares its requestCode against them to tell which dialog was answered.
	 */
	private long logoutRequestId;
	private long unbindSinaRequestId;
	private long unbindQqRequestId;
	private long unbindWechatRequestId;

	/**
	 * Ids from the last successful binding fetch; an empty id leaves that row as the layout shows
	 * it.
	 */
	private String qqOpenId;
	private String sinaUid;
	private String wechatOpenId;

	@Override
	protected int getLayoutId() {
		return R.layout.acc_fm_account_manage;
	}

	@Override
	public void initData() {
		super.initData();
		setTitle(cn.udesk.R.string.account_manage);
		addBackButton();
		// The handler is tied to the thread running initData, so authorization callbacks posted to
		// it are handled there.
		handler = new Handler(this);
		ShareSDK.initSDK(activity);

		phoneRow = (RelativeLayout) rootView.findViewById(R.id.rl_phone);
		phoneRow.setOnClickListener(this);
		phoneText = (TextView) rootView.findViewById(R.id.tv_bind_phone);

		passwordLayout = (LinearLayout) rootView.findViewById(R.id.ll_psd);
		passwordLayout.setOnClickListener(this);
		// Kept hidden until onVisible finds a bound phone, because changing the password is
		// offered only then.
		passwordLayout.setVisibility(View.GONE);
		wechatRow = (RelativeLayout) rootView.findViewById(R.id.rl_acc_weixin);
		wechatRow.setOnClickListener(this);
		wechatText = (TextView) rootView.findViewById(R.id.tv_bind_weixin);

		sinaRow = (RelativeLayout) rootView.findViewById(R.id.rl_acc_sina);
		sinaRow.setOnClickListener(this);
		sinaText = (TextView) rootView.findViewById(R.id.tv_bind_sina);

		qqRow = (RelativeLayout) rootView.findViewById(R.id.rl_acc_qq);
		qqRow.setOnClickListener(this);
		qqText = (TextView) rootView.findViewById(R.id.tv_bind_qq);

		logoutButton = (Button) rootView.findViewById(R.id.btn_exit_login);
		logoutButton.setOnClickListener(this);
		// 获取绑定信息
		bindTask = new AccountBindRequest(this, (short) 8);
		// Type 1 is handled as the fetch branch in onResult2; empty strings and 0 fill the
		// remaining parameters.
		bindTask.setParams(activity, (short) 1, "", "", 0);
		bindTask.start();
	}

	@Override
	protected void onVisible() {
		// Re-reads the stored phone on each visibility change rather than once in initData, so the
		// row and the static AccountActivity.isLoginDone flag follow the current value.
		super.onVisible();

		String phone = UserPrefs.getPhone(activity);
		if (AppUtils.isEmptyString(phone)) {
			// 未绑定手机
			phoneText.setText(cn.udesk.R.string.not_bind);
			passwordLayout.setVisibility(View.GONE);
			AccountActivity.isLoginDone = false;
		} else {
			// 已绑定手机，中间四位显示为*
			char[] chars = phone.toCharArray();
			// Masks indexes 3 through 6, so 12345678901 becomes 123****8901; the stored phone must
			// have at least seven characters.
			for (int i = 3; i < 7; i++) {
				chars[i] = '*';
			}
			String replaceAll = String.valueOf(chars);
			phoneText.setText(replaceAll);
			passwordLayout.setVisibility(View.VISIBLE);
			AccountActivity.isLoginDone = true;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_phone:
			// 点击手机，绑定、更换手机
			AccountActivity.launch(activity,
					(short) 7);
			break;
		case R.id.ll_psd:
			// 更改密码
			AccountActivity.launch(activity,
					(short) 6);
			break;
		// A bound row, marked by UserInfo's isChecked flag, opens an unbind confirmation; an
		// unbound row starts WeChat authorization.
		case R.id.rl_acc_weixin:
			// 点击微信，绑定、解绑微信
			if (UserInfo.getInstance().isChecked()) {
				// 解绑提示框
				CustDialogActivity.showHighlightByRes(getActivity(),
						cn.udesk.R.string.cancel_wx_bind, null);
				unbindWechatRequestId = CustDialogActivity.setCallback(this);
			} else {
				// 微信登录
				loginType = 3;
				authorize(ShareSDK.getPlatform(Wechat.NAME));
				AppUtils.showToast(activity, "weixin");
			}
			break;
		case R.id.rl_acc_qq:
			// 点击QQ，绑定、解绑QQ
			if (UserInfo.getInstance().isFinished()) {
				// 解绑提示框
				CustDialogActivity.showHighlightByRes(getActivity(),
						cn.udesk.R.string.cancel_qq_bind, null);
				unbindQqRequestId = CustDialogActivity.setCallback(this);
			} else {
				// QQ登录
				loginType = 2;
				authorize(ShareSDK.getPlatform(QQ.NAME));
				AppUtils.showToast(activity, "qq");
			}
			break;
		case R.id.rl_acc_sina:
			// 点击新浪微博，绑定、解绑新浪微博
			if (UserInfo.getInstance().isEnabled()) {
				// 解绑提示框
				CustDialogActivity.showHighlightByRes(getActivity(),
						cn.udesk.R.string.cancel_sina_bind, null);
				unbindSinaRequestId = CustDialogActivity.setCallback(this);
			} else {
				// 微博登录
				loginType = 1;
				authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
				AppUtils.showToast(activity, "weibo");
			}
			break;
		case R.id.btn_exit_login:
			// 退出登录
			CustDialogActivity.showHighlightByRes(getActivity(),
					cn.udesk.R.string.ac_logout_tips, null);
			logoutRequestId = CustDialogActivity.setCallback(this);
			// Reset as soon as the logout dialog is shown, before the user confirms or cancels.
			LiveChatHelper.lastPollTime = 0L;
			break;
		default:
			break;
		}

	}

	/**
	 * Description:授权
	 * 
	 */
	protected void authorize(Platform platform) {
		// onComplete does not close this waiting dialog, so after a successful authorization it
		// stays up until the bind request returns to onResult2.
		CustDialogActivity.showWaitingByRes(activity, cn.udesk.R.string.authorizing);
		platform.setPlatformActionListener(this);
		platform.SSOSetting(false);
		// showUser(null) asks for the authorized user's own profile; the outcome arrives in
		// onComplete, onError or onCancel.
		platform.showUser(null);
	}

	@Override
	public void onDialogResult(int resultCode, int msg, long requestCode) {
		switch (resultCode) {
		// Only -1021 triggers a request; any other result code leaves everything as it was.
		case -1021:
			// 用户同意后，请求
			bindTask = new AccountBindRequest(this, (short) 8);
			// Logout shows the fragment, clears the user, zeroes the unread counters and closes
			// the activity; it breaks before bindTask.start, so the request just created is never
			// sent.
			if (requestCode == logoutRequestId) {
				// 退出登录
				AccountActivity.showFragment();
				UserInfo.getInstance().clearUser(activity);
				UnreadCounter.getInstance(activity).update(0, 0, 0L);
				finishActivity();
				break;
			}
			// Unbind requests use type 3, with the platform kind as the last argument.
			if (requestCode == unbindSinaRequestId) {
				// 微博
				bindTask.setParams(activity, (short) 3, "", "",
						1);
			} else if (requestCode == unbindQqRequestId) {
				// QQ
				bindTask.setParams(activity, (short) 3, "", "",
						2);
			} else if (requestCode == unbindWechatRequestId) {
				// 微信
				bindTask.setParams(activity, (short) 3, "", "",
						3);
			}
			bindTask.start();
			break;
		}

	}

	@Override
	public void onResult2(short taskId) {
		switch (taskId) {
		// 8 is the task id that every AccountBindRequest here is built with; the waiting dialog
		// from authorize is closed first.
		case 8:
			CustDialogActivity.finishCurrent();
			// The request type picks the branch: 1 for fetch, 2 for bind, 3 for unbind. In each
			// branch, statusCode 3 is success; any other status shows the server message as a
			// toast and through ResultHandler.
			switch (bindTask.getType()) {
			case 1:// 获取绑定信息
				switch (bindTask.statusCode) {
				case 3:
					// 获取成功
					qqOpenId = bindTask.getQqOpenid();
					sinaUid = bindTask.getWeiboOpenid();
					wechatOpenId = bindTask.getWeixinOpenid();
					// Only non-empty ids mark a row bound; the fetch never clears a flag or resets
					// a row.
					if (!TextUtils.isEmpty(qqOpenId)) {
						UserInfo.getInstance().setFinished(true);
						qqText.setText(cn.udesk.R.string.has_bind);
						qqText.setTextColor(getResources().getColor(
								cn.udesk.R.color.app_main_color));
					}
					if (!TextUtils.isEmpty(sinaUid)) {
						UserInfo.getInstance().setEnabled(true);
						sinaText.setText(cn.udesk.R.string.has_bind);
						sinaText.setTextColor(getResources().getColor(
								cn.udesk.R.color.app_main_color));
					}
					if (!TextUtils.isEmpty(wechatOpenId)) {
						UserInfo.getInstance().setChecked(true);
						wechatText.setText(cn.udesk.R.string.has_bind);
						wechatText.setTextColor(getResources().getColor(
								cn.udesk.R.color.app_main_color));
					}
					break;
				default:
					AppUtils.getToaster(activity)
							.showMessage(bindTask.message);
					ResultHandler.showResult(activity, bindTask.statusCode,
							bindTask.message);
					break;
				}
				break;
			case 2:// 绑定
				switch (bindTask.statusCode) {
				case 3:
					// 绑定成功
					AppUtils.getToaster(activity).showResource(
							R.string.bind_success);
					// getSnsType selects the row using the same 1, 2, 3 numbering as loginType.
					switch (bindTask.getSnsType()) {
					case 1:
						// 微博
						UserInfo.getInstance().setEnabled(true);
						sinaText.setText(cn.udesk.R.string.has_bind);
						sinaText.setTextColor(getResources().getColor(
								cn.udesk.R.color.app_main_color));
						break;
					case 2:
						// QQ
						UserInfo.getInstance().setFinished(true);
						qqText.setText(cn.udesk.R.string.has_bind);
						qqText.setTextColor(getResources().getColor(
								cn.udesk.R.color.app_main_color));
						break;
					case 3:
						// 微信
						UserInfo.getInstance().setChecked(true);
						wechatText.setText(cn.udesk.R.string.has_bind);
						wechatText.setTextColor(getResources().getColor(
								cn.udesk.R.color.app_main_color));
						break;
					}
					break;
				default:
					AppUtils.getToaster(activity).showMessage(
							bindTask.message);
					ResultHandler.showResult(activity, bindTask.statusCode,
							bindTask.message);
					break;
				}

				break;
			case 3:// 解绑
				switch (bindTask.statusCode) {
				case 3:
					// 解绑成功
					AppUtils.getToaster(activity).showResource(
							R.string.cancel_bind_success);
					switch (bindTask.getSnsType()) {
					case 1:
						// 微博
						UserInfo.getInstance().setEnabled(false);
						sinaText.setText(cn.udesk.R.string.not_bind);
						sinaText.setTextColor(getResources().getColor(
								cn.udesk.R.color.hint_color));
						break;
					case 2:
						// QQ
						UserInfo.getInstance().setFinished(false);
						qqText.setText(cn.udesk.R.string.not_bind);
						qqText.setTextColor(getResources().getColor(
								cn.udesk.R.color.hint_color));
						break;
					case 3:
						// 微信
						UserInfo.getInstance().setChecked(false);
						wechatText.setText(cn.udesk.R.string.not_bind);
						wechatText.setTextColor(getResources().getColor(
								cn.udesk.R.color.hint_color));
						break;
					}
					break;
				default:
					AppUtils.getToaster(activity).showMessage(
							bindTask.message);
					ResultHandler.showResult(activity, bindTask.statusCode,
							bindTask.message);
					break;
				}
				break;
			}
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
			// Platform name and result map are packed into one Object[] so handleMessage can read
			// both.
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
					cn.udesk.R.string.auth_for_bind);
			Object[] objs = (Object[]) msg.obj;
			String platformName = (String) objs[0];

			// Only a WeChat result is read for unionid; for other platforms unionId keeps its
			// earlier value.
			if (platformName.equals("Wechat")) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> userInfo = (HashMap<String, Object>) objs[1];
				unionId = userInfo.get("unionid").toString();
			}

			// Sets the platform field first, because the field is what gets passed to
			// bindPlatform.
			selectPlatform(platformName);

			// 绑定第三方
			bindPlatform(platform);
		}
			break;
		}
		return false;
	}

	/**
	 * 绑定第三方
	 */
	protected void bindPlatform(Platform platform) {
		bindTask = new AccountBindRequest(this, (short) 8);
		// Type 2 is the bind branch in onResult2; it carries the platform's stored user id, the
		// WeChat unionId and loginType.
		bindTask.setParams(activity, (short) 2, platform.getDb()
				.getUserId(), unionId, loginType);
		bindTask.start();
	}

	public void selectPlatform(String name) {
		platform = ShareSDK.getPlatform(name);
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// Cancels any pending request and forgets it when the fragment is cleaned up.
		if (bindTask != null) {
			bindTask.cancel();
			bindTask = null;
		}
	}
}
