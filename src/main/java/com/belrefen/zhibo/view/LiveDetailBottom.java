/*
 * Drives the bottom bar of a live-lesson detail screen, made of a status button, a share button
 * and a consult button. bind must be called first: it finds the child views, stores the lesson and
 * listener, and draws the status. updateStatus maps the lesson's status index to text, visibility,
 * style, or a LiveCountdownTimer that calls back into updateStatus when it ends. Clicks on the
 * status button may start a BespeakLiveRequest. That request reports back through onResult2, which
 * updates the lesson and redraws. Outcomes reach the host as short codes through the
 * OnResultListener.
 */
package com.belrefen.zhibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.api.UdeskAPI;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.util.ui.view.RoundRectButton;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.model.LiveInfo;
import com.belrefen.zhibo.request.BespeakLiveRequest;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.SharePopupActivity;
import com.ixberix.dayicpa.ZhiboActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 直播详情状态
 */
public class LiveDetailBottom extends RelativeLayout implements
		View.OnClickListener, ResultCallback {

	private RoundRectButton	statusButton;
	private ImageView		shareButton;
	private ImageView		qqButton;
	private Context			context;
	private OnResultListener callback;
	private LiveInfo		lesson;

	public LiveDetailBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * The onClick and onResult2 methods use the fields set here, so bind must run before the view
	 * can respond.
	 */
	public void bind(LiveInfo lesson, OnResultListener callback) {
		this.lesson = lesson;
		this.callback = callback;

		statusButton = (RoundRectButton) findViewById(R.id.rb_zb_stutas);
		statusButton.setOnClickListener(this);
		statusButton.setCorner(6);

		shareButton = (ImageView) findViewById(R.id.iv_zb_detail_share);
		shareButton.setOnClickListener(this);

		qqButton = (ImageView) findViewById(R.id.iv_zb_detail_qq);
		qqButton.setOnClickListener(this);

		updateStatus(statusButton, lesson);
	}


	/**
	 * The statusButton parameter gets the text, while the field of the same name gets the
	 * visibility and style. A LiveCountdownTimer passes its own view as the parameter.
	 */
	public void updateStatus(TextView statusButton, LiveInfo lesson) {
		if (lesson == null || lesson.status < 1) {
			this.statusButton.setVisibility(View.GONE);
		} else {
			this.statusButton.setVisibility(View.VISIBLE);
			int stutas = lesson.getStatusIndex();
			switch (stutas) {
			// Index 0 counts down to the start, in seconds from startTime minus the current epoch
			// second.
			case 0:
				startCountdown(
						(int) (lesson.startTime - System.currentTimeMillis() / 1000),
						statusButton, lesson);
				break;
			case 1:
				if(lesson.isLiveNow()){
					statusButton.setText(R.string.details_order);
				}else{
					statusButton.setText(R.string.details_not_order);
				}
				break;
			case 2:
				statusButton.setText(R.string.details_entry);
				break;
			case 3:
				statusButton.setText(R.string.details_replay);
				break;
			default:
				statusButton.setText(R.string.details_end);
				statusButton.setGravity(Gravity.CENTER);
				break;
			}
			// The style is applied to the field, not to the parameter, using lesson.isLiveNow() as
			// isSeeBack.
			applyButtonStyle(this.statusButton, stutas, lesson.isLiveNow(),lesson);

		}
	}

	private final void startCountdown(long diff_t, final TextView statusButton,
			LiveInfo lesson) {
		// One second is taken off the duration. For example, 120 seconds until the start gives a
		// 119000 ms timer that ticks every 1000 ms. Each call starts a new timer.
		new LiveCountdownTimer(this, (diff_t - 1) * 1000L, 1000L, statusButton, lesson)
				.start();
	}

	public final void applyButtonStyle(RoundRectButton button, int status,
			boolean isSeeBack, LiveInfo lesson) {

		// Index 1 and any value not listed fall to default. Only index 0 and the default branch
		// set the enabled state; indexes 2, 3 and 4 keep whatever state the button already had.
		switch (status) {
		case 0:
			button.setEnabled(true);
			button.setColors(0xffeca043, 0xffd4903c, 0xffeca043);
			break;
		case 2:
			button.setColors(0xffffb458, 0xffe5a24f, 0xffffb458);
			break;
		case 3:
			button.setColors(0xff80cfff, 0xff73bae5, 0xff80cfff);
			break;
		case 4:
			button.setColors(0xffc5c5c5, 0xffc5c5c5, 0xffc5c5c5);
			break;
		default:

			if (isSeeBack) {
				button.setColors(0xff9ddf88, 0xff8dc87a, 0xff9ddf88);
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
				button.setColors(0xff80d067, 0xff73bb5c, 0xff80d067);
			}

			break;
		}
	}

	/**
	 * Holds the latest booking request so onResult2 can read its message and statusCode.
	 */
	public BespeakLiveRequest	enrollTask;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rb_zb_stutas) {

			// A user who is not logged in only triggers the login event and clears the summary of
			// the current live; the lesson checks below are skipped.
			if (!UserInfo.getInstance().isLoggedIn()) {
				//前往登录

				if (callback != null) {
					callback.onResult((short) 0xFE2);
				}
				LiveInfo currentLive = LiveChatHelper.getInstance().getCurrentLive();
				if (currentLive != null) {
					currentLive.summary = "";
				}
				return;
			}

			// An unbought lesson with a price above zero opens ZhiboActivity with code 246 and
			// stops before the current live is set.
			if (!lesson.bought && lesson.price > 0.00d) {
				ZhiboActivity.start(context, (short) 246);
				return;
			}

			// Stored before any action so that the screens started below read this lesson from
			// LiveChatHelper.
			LiveChatHelper.getInstance().setCurrentLive(lesson);

			MobclickAgent.onEvent(context, "seeZhibo");

			int status = lesson.getStatusIndex();
			switch (status) {
			case 0:
			case 2:
				// For indexes 0 and 2, a new-style live is applied through LiveChatHelper and
				// reports 0xFE8; any other live only reports 0xFE6.
				if (lesson.isNewLive) {
					LiveChatHelper.getInstance().applyLive(getContext(),
									lesson);

					if(callback != null){
						callback.onResult((short) 0xFE8);
					}
				} else {
					if (callback != null) {
						callback.onResult((short) 0xFE6);
					}
				}
				break;
			case 1:
				//预约
				if(!lesson.isLiveNow()){
					// The button stays disabled while the request runs; onResult2 enables it again
					// on any result.
					statusButton.setEnabled(false);
					enrollTask = new BespeakLiveRequest(this, lesson,	(short) 0xFD2);
					enrollTask.start();
				}
				break;
			// Index 3: a replay exists when sourceId is non-empty (for encType > 0) or when vid is
			// non-empty (otherwise). Only then is 242 reported.
			case 3:
				//回放
				boolean b = lesson.encType > 0 ? !AppUtils
						.isEmptyString(lesson.sourceId) : !AppUtils
						.isEmptyString(lesson.vid);
				//有回放
				if (b) {
					if (callback != null) {
						callback.onResult((short) 242);
					}
				}

				// A request with code 0x00 starts whether or not a replay exists.
				new BespeakLiveRequest(this, lesson, (short)0x00).start();
				break;
			}
		} else if (v.getId() == R.id.iv_zb_detail_share) {
			// 分享
			SharePopupActivity.start(getContext(), (short) 2);
			MobclickAgent.onEvent(getContext(), "consultLesson");
		} else if (v.getId() == R.id.iv_zb_detail_qq) {
			// 咨询

			UdeskAPI.openChat(context, UserInfo.getInstance());
			MobclickAgent.onEvent(context, "consultLesson");
		}
	}


	@Override
	public void onResult2(short result) {
		// Any result enables the button again, changes the lesson state, notifies the host, and
		// then redraws the status through updateStatus.
		statusButton.setEnabled(true);
		switch (result) {
		case 0xFD2:// 预约成功
			if (enrollTask != null) {
				AppUtils.getToaster(context).show(enrollTask.message);
			}
			// lesson.updateStatus gets true only when the request came back with statusCode 3. Any
			// result code other than 0xFD2 passes false and reports 0xFD5.
			lesson.updateStatus(enrollTask != null && enrollTask.statusCode == 3);
			callback.onResult((short) 0xFD4);//预约成功
			break;
		default:
			lesson.updateStatus(false);
			callback.onResult((short) 0xFD5);//预约失败
			break;
		}
		updateStatus(statusButton, lesson);

	}
}
