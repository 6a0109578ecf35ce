/*
 * Entry screen for asking a question: it shows the latest system notice, a pair of animated views
 * and an ask area that opens the question form. initData starts a notice load (0x0110) and, for a
 * logged-in user, a credits load (0x000D). A credits status of 3 sets AskPlayerState's detail
 * state active, and the ask area requires this before it opens the form. Each time the screen
 * becomes visible the message list (0x0100) is reloaded, and its result starts the animations.
 * onPause and a touch-down on the ask area cancel that load.
 */
package com.belrefen.faq.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.util.Logger;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.model.Notice;
import com.belrefen.faq.task.MessageListTask;
import com.belrefen.faq.task.PushMessageTask;
import com.belrefen.option.task.CreditsLogTask;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.utils.ResultHandler;
import com.belrefen.utils.base.ResumeActivity;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.OptionActivity;
import com.ixberix.dayicpa.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * MyAskFragment 我要问
 * 
 */
@SuppressLint("HandlerLeak")
public class MyAskFragment extends ResumeActivity implements OnClickListener, OnTouchListener,
		ResultCallback, DialogResultListener {

	/**
	 * Passed to MessageListTask; its callback arrives in the 0x0100 branch of onResult2.
	 */
	private final short requestCode = 0x0100;

	private RelativeLayout askLayout;

	private View staticView;
	View rotateView;
	private TextView pushText;

	/**
	 * Callback id of the login prompt; onDialogResult compares it to tell which confirm dialog
	 * answered.
	 */
	private long loginDialogId;
	private long lastDialogId;

	private MessageListTask messageTask;
	private PushMessageTask pushTask;
	private CreditsLogTask creditsTask;

	private Animation staticAnim;
	private Animation rotateAnim;

	@Override
	protected int getLayoutId() {
		return R.layout.faq_fm_myask;
	}

	@Override
	public void initData() {
		super.initData();
		pushText = (TextView) rootView.findViewById(R.id.tv_push_message);
		askLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_ask);
		staticView = rootView.findViewById(R.id.view_anim_static);
		rotateView = rootView.findViewById(R.id.view_anim_rotate);
		staticView.setVisibility(View.VISIBLE);
		rotateView.setVisibility(View.GONE);

		pushText.setOnClickListener(this);
		askLayout.setOnClickListener(this);
		askLayout.setOnTouchListener(this);

		rootView.findViewById(R.id.my_ic_share).setOnClickListener(this);
		
		if (UserInfo.getInstance().isLoggedIn()) {
			loadOptions();
		}
		loadPushMessage();
	}

	/**
	 * 获取系统消息
	 */
	private void loadPushMessage() {
		// The previous task is cancelled before it is replaced, so only the newest load updates
		// the notice text.
		if (pushTask != null) {
			pushTask.cancel();
		}
		pushTask = new PushMessageTask(this, (short) 0x0110, 1);
		pushTask.start();
	}

	/**
	 * 加载信息
	 */
	final void loadMessages() {
		if (messageTask != null) {
			messageTask.cancel();
		}
		messageTask = new MessageListTask(this, requestCode);
		messageTask.start();
	}

	/**
	 * 开始动画
	 */
	private void startAnimations() {
		// Everything is skipped when the fragment has no activity, because loading the animations
		// needs a Context. The rotating view is made visible here since initData hid it.
		if (activity != null) {
			rotateView.setVisibility(View.VISIBLE);
			staticAnim = AnimationUtils.loadAnimation(activity,
					R.anim.view_anim_static);
			staticAnim
					.setAnimationListener(new StaticAnimationListener(this));

			staticView.startAnimation(staticAnim);

			rotateAnim = AnimationUtils.loadAnimation(activity,
					R.anim.view_anim_rotate);
			rotateView.startAnimation(rotateAnim);
		}
	}

	/**
	 * 加载积分记录
	 */
	private void loadOptions() {
		creditsTask = new CreditsLogTask(this, (short) 0x000D);
		creditsTask.configure(activity, "", "", "");
		creditsTask.start();
	}

	@Override
	protected void onVisible() {
		super.onVisible();

		loadMessages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_push_message:
			Intent intent = new Intent(activity, FaqActivity.class);
			intent.putExtra("KEY", (short) 4005);
			startActivity(intent);
			
			MobclickAgent.onEvent(activity, "seeMessage");
			break;
		case R.id.rl_my_ask:
			if (UserInfo.getInstance().isLoggedIn()) {
				// A logged-in user can open the form only after the credits result has set the
				// detail state active, and only when getSiboKeBought() returns 1. A user who is
				// not logged in gets a confirm dialog that leads to login.
				if (!AskPlayerState.getDetailState().active) {
					break;
				}
				if (UserInfo.getInstance().getSiboKeBought() == 1) {
					FaqActivity.launch(activity, (short) 4004);
				}
			} else {
				CustDialogActivity.showConfirmByRes(getActivity(),
						R.string.login_to_ask, 0, R.string.go_to_login);
				loginDialogId = CustDialogActivity.setCallback(this);
			}
			MobclickAgent.onEvent(activity, "easyAsk1");
			break;
		case R.id.my_ic_share:
			if (!UserInfo.getInstance().isLoggedIn()) {
				AccountActivity.launch(activity, (short) 1);
			} else {
				OptionActivity.start(activity, (short) 4);
			}
			MobclickAgent.onEvent(activity, "inviteFriends");
			break;
		default:
			break;
		}
	}


	@Override
	public void onResult2(short protocal) {
		switch (protocal) {
		case 0x0100:
			startAnimations();
			break;
		case 0x0110:
			// On success the title of the first notice is shown; a failed load hides the notice
			// line.
			if (pushTask.isSuccess()) {
				List<Notice> items = pushTask.getNotices();
				pushText.setText(String.valueOf(items.get(0).getTitle()));
				pushText.setVisibility(View.VISIBLE);
			} else {
				pushText.setVisibility(View.GONE);
			}
			break;
		case 0x000D:
			if (creditsTask != null) {
				switch (creditsTask.statusCode) {
				// Status 3 unlocks the ask area for onClick; any other status is handed to
				// ResultHandler.
				case 3:
					AskPlayerState.getDetailState().active = true;
					break;
				default:
					ResultHandler.showResult(activity, creditsTask.statusCode,
							creditsTask.message);
					break;
				}
			}
			break;
		}
	}

	@Override
	public void onDialogResult(int what, int resultCode, long id) {
		switch (what) {
		case -1021:
			if (id == loginDialogId) {
				AccountActivity.launch(activity, (short) 1);
			} else if (id == lastDialogId) {
				OptionActivity.start(activity, (short) 5);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Cancelling the load stops its result from starting animations on a paused screen; both
		// animations are stopped only when both have been created.
		if (messageTask != null) {
			messageTask.cancel();
		}
		
		if (rotateAnim != null && staticAnim != null) {
			rotateAnim.cancel();
			staticAnim.cancel();
		}
		
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Logger.info("ontouch :" + event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (messageTask != null) {
				messageTask.cancel();
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the click listener on the same layout
		// still fires. The touch-down cancels a pending message load.
		return false;
	}

}
