/*
 * Binds one FaqQuestion into a header view that starts hidden. showQuestion fills the text fields,
 * the like area and a strip of image thumbnails, and builds a DetailsVoicePlayer for an attachment
 * of type 2. Clicks are gated by the shared AskPlayerState voice state: while it reports paused,
 * image taps and, for a logged-in user, like and reply taps send code 247 to the callback instead
 * of acting. A like tap starts a LikeTask with this holder as its ResultCallback, and onResult2
 * applies the outcome. Call setCallback before showQuestion, because the player built there
 * receives the callback held at that moment.
 */
package com.belrefen.faq.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrefen.account.model.UserInfo;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.Logger;
import com.belrefen.member.adapter.MemberManager;
import com.belrefen.faq.task.LikeTask;
import com.belrefen.faq.model.AudioInfo;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.glide.RoundCornerTransform;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.util.ui.view.RoundImageView;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements ResultCallback to receive LikeTask completion. The click listener covers the views
 * wired in the constructor and the thumbnails added by showQuestion.
 */
public class QuestionHeaderHolder implements View.OnClickListener, ResultCallback {

	private View rootView;
	private Context context;
	private RelativeLayout enterHomeLayout;
	private RoundImageView landlordPhoto;
	private TextView userLevelText;
	private TextView landlordNameText;
	private TextView askTimeText;
	private TextView titleText;
	private TextView contentText;
	private LinearLayout imageGroup;
	private ImageView voicePlayIcon;
	private TextView zanNumText;
	private View zanLayout;
	/**
	 * Last value passed to showQuestion, possibly null. onClick and onResult2 read it, and a
	 * successful like updates it in place.
	 */
	private FaqQuestion question;
	/**
	 * Replaced whenever showQuestion meets a type 2 attachment and otherwise kept from an earlier
	 * call. release and pause use it.
	 */
	private DetailsVoicePlayer voicePlayer;
	private View voicePlayerControl;
	/**
	 * Most recent like request. onResult2 reads its status, and release cancels it and sets it to
	 * null.
	 */
	private LikeTask likeTask;
	private OnResultListener callback;
	private View noReplyLayout;
	private TextView totalReplyNumText;

	public QuestionHeaderHolder(Context context, View rootView) {
		this.rootView = rootView;
		this.context = context;
		// Stays hidden until showQuestion receives a non-null question.
		rootView.setVisibility(View.GONE);
		enterHomeLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_enter_home);
		enterHomeLayout.setOnClickListener(this);
		landlordPhoto = (RoundImageView) rootView
				.findViewById(R.id.iv_landlord_photo);
		userLevelText = (TextView) rootView.findViewById(R.id.tv_user_level);
		landlordNameText = (TextView) rootView
				.findViewById(R.id.tv_landlord_name);
		askTimeText = (TextView) rootView
				.findViewById(R.id.tv_landlord_ask_time);
		titleText = (TextView) rootView
				.findViewById(R.id.tv_landlord_faq_title);
		contentText = (TextView) rootView
				.findViewById(R.id.tv_landlord_faq_content);
		imageGroup = (LinearLayout) rootView
				.findViewById(R.id.ll_landlord_faq_img_group);
		voicePlayIcon = (ImageView) rootView
				.findViewById(R.id.gen_play_voice);
		zanNumText = (TextView) rootView
				.findViewById(R.id.tv_landlord_zan_num);
		voicePlayerControl = rootView
				.findViewById(R.id.gp_playerctrl);
		noReplyLayout = rootView
				.findViewById(R.id.ll_not_reply);
		totalReplyNumText = (TextView) rootView
				.findViewById(R.id.tv_total_reply_num);

		zanLayout = rootView
				.findViewById(R.id.rl_click_dian_zan);
		zanLayout.setOnClickListener(this);
		rootView.findViewById(R.id.rl_click_my_reply).setOnClickListener(this);
	}

	public void showQuestion(FaqQuestion question, boolean isLast) {
		this.question = question;
		// The field is assigned before this check, so a null call clears it for later clicks and
		// leaves the views as they were.
		if (question == null) {
			Logger.error("---详情头部---faq为null");
			return;
		}
		rootView.setVisibility(View.VISIBLE);
		if (isLast) {
			noReplyLayout.setVisibility(View.VISIBLE);
		} else {
			noReplyLayout.setVisibility(View.GONE);
		}
		
		totalReplyNumText.setText(String.format(rootView.getContext().getString(R.string.txt_details_reply_num), question.getUpdateTime()));
		landlordNameText.setText(question.getContent());
		askTimeText.setText(question.getAuthorName());
		titleText.setText(question.getAvatarUrl());
		userLevelText.setText(" "+question.getStatusText()+" ");
		// TextUtils.isEmpty treats null and "" alike, so either one hides the content text rather
		// than showing a blank line.
		if (TextUtils.isEmpty(question.getSummary())) {
			contentText.setVisibility(View.GONE);
		} else {
			contentText.setText(question.getSummary());
			contentText.setVisibility(View.VISIBLE);
		}
		updateLikeState(question);

		// The photo URL comes from getTitle. The default head drawable shows while Glide loads.
		Glide.with(rootView.getContext()).load(question.getTitle())
				.placeholder(cn.udesk.R.drawable.my_ic_default_head)
				.into(landlordPhoto);
		// Each thumbnail is 80 by 80 times AppConfig.density, with a right margin of 10 times
		// density. With a density of 2.0 that gives 160 by 160 pixels and a 20 pixel gap. One
		// LayoutParams object is shared by every thumbnail.
		int imgEdge = (int) (80 * AppConfig.density);
		final LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgEdge, imgEdge);
		imgLp.setMargins(0, 0, (int) (10 * AppConfig.density), 0);
		// The player control follows isSolved, whether or not a type 2 attachment exists.
		if (question.isSolved()) {
			voicePlayerControl.setVisibility(View.VISIBLE);
		} else {
			voicePlayerControl.setVisibility(View.GONE);
		}
		// Old thumbnails are removed first so repeated calls do not stack images.
		imageGroup.removeAllViews();
		if (question.getAttachments() != null
				&& question.getAttachments().size() > 0) {
			ImageView imageView;
			AudioInfo attachment;
			int chapterIndex = 0;
			for (int i = 0; i < question.getAttachments().size(); i++) {
				attachment = (AudioInfo) question.getAttachments().get(i);
				// If several type 2 attachments exist, the last one wins for the tag, the player
				// and the voice state's second item.
				if (attachment.getType() == 2) {
					voicePlayIcon.setTag(attachment);
					voicePlayer = new DetailsVoicePlayer(rootView, attachment);
					voicePlayer.setCallback(callback);
					AskPlayerState.getVoiceState().setSecondItem(attachment);
				} else {
					imageView = new ImageView(rootView.getContext());
					// Ids are taken by thumbnail count, not attachment index. A voice attachment
					// followed by two images gives the images chapterIds[0] and chapterIds[1].
					// onClick reacts to gen_iv_first, gen_iv_second and gen_iv_three.
					imageView.setId(AskPlayerState.chapterIds[chapterIndex]);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setOnClickListener(this);
					Glide.with(rootView.getContext()).load(attachment.getPath())
							.placeholder(cn.udesk.R.drawable.gen_img_default)
							.transform(new RoundCornerTransform(rootView.getContext(), 6))
							.diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
					imageView.setLayoutParams(imgLp);
					imageGroup.addView(imageView);
					chapterIndex++;
				}
			}
			imageGroup.setVisibility(View.VISIBLE);
		} else {
			imageGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches the like area between its liked and not-liked styles. Once liked, the area is
	 * disabled, so a second like cannot be started here. The number shown is getCreateTime, which
	 * onResult2 replaces with the task's like count.
	 */
	private void updateLikeState(FaqQuestion question) {
		Drawable drawable;
		if (question.isLiked()) {
			drawable = rootView.getContext().getResources().getDrawable(R.drawable.faq_ic_details_dianzhan);
			zanLayout.setBackgroundResource(R.drawable.gen_bg_shape);
			zanNumText.setTextColor(rootView.getContext().getResources().getColor(cn.udesk.R.color.white));

			zanLayout.setEnabled(false);
		} else {
			drawable = rootView.getContext().getResources().getDrawable(R.drawable.faq_ic_detials_not_dian_zan);
			zanLayout.setBackgroundResource(R.drawable.faq_details_landlord_not_dian_zan);
			zanNumText.setTextColor(rootView.getContext().getResources().getColor(R.color.gen_wathet_blue));
			zanLayout.setEnabled(true);
		}
		// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		// drawable's minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		zanNumText.setCompoundDrawables(drawable, null, null, null);
		zanNumText.setText(String.format(rootView.getResources().getString(R.string.faq_details_zan_num), question.getCreateTime()));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gen_iv_first:
		case R.id.gen_iv_second:
		case R.id.gen_iv_three:
			// While the voice state is paused, an image tap only reports 247 and opens nothing.
			if (AskPlayerState.getVoiceState().isPaused()) {
				if (callback != null) {
					callback.onResult((short) 247);
				}
			} else {
				// The first, second and third image ids map to progress 0, 1 and 2. The -2 default
				// cannot remain, because only these three ids reach this branch.
				int auditIndex = -2;
				if (v.getId() == R.id.gen_iv_first) {
					auditIndex = 0;
				} else if (v.getId() == R.id.gen_iv_second) {
					auditIndex = 1;
				} else if (v.getId() == R.id.gen_iv_three) {
					auditIndex = 2;
				}
				AskPlayerState.getDetailState().setProgress(auditIndex);
				openFaqActivity(v);
			}
			break;
		case R.id.rl_enter_home:
			if (question != null) {
				// Tapping before any question is shown does nothing.
				MemberManager.getInstance().saveUserInfo(question, context);
			}
			break;
		case R.id.rl_click_dian_zan:
			if(!UserInfo.getInstance().isLoggedIn()) {
				AccountActivity.launch(rootView.getContext(), (short) 1);
			} else if (callback != null) {
				if (AskPlayerState.getVoiceState().isPaused()) {
					callback.onResult((short) 247);
				} else {
					// Disabled before the task starts so repeated taps cannot start several like
					// requests; onResult2 enables it again on failure.
					zanLayout.setEnabled(false);
					// The task reports back through onResult2 with the same action code 4040.
					likeTask = new LikeTask(this, (short) 4040, question);
					likeTask.start();
				}
			}
			// Recorded for every tap on the like area, including logged-out taps and taps blocked
			// by the paused state.
			MobclickAgent.onEvent(context, "like");
			break;
		case R.id.rl_click_my_reply:
			if(!UserInfo.getInstance().isLoggedIn()) {
				AccountActivity.launch(rootView.getContext(), (short) 1);
			} else if (callback != null) {
				if (AskPlayerState.getVoiceState().isPaused()) {
					callback.onResult((short) 247);
				} else {
					callback.onResult((short) 249);
					callback.onResult((short) 248);
				}
			}
			MobclickAgent.onEvent(context, "answerQuestion");
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing unless the question has at least one attachment. Otherwise it publishes the
	 * question as the selected chapter and marks the detail state loaded, then starts FaqActivity
	 * from the clicked view's context with short extra 4003 under KEY.
	 */
	private void openFaqActivity(View v) {
		if (question != null && question.getAttachments() != null
				&& question.getAttachments().size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("KEY", (short) 4003);
			AskPlayerState.getDetailState().setSelectedChapter(question);
			AskPlayerState.getDetailState().setLoaded(true);
			intent.setClass(v.getContext(), FaqActivity.class);
			v.getContext().startActivity(intent);
		}
	}

	@Override
	public void onResult2(short action) {
		switch (action) {
		case 4040:
			// release sets likeTask to null, so a result arriving after it is ignored.
			if (likeTask != null) {
				switch (likeTask.statusCode) {
				case 3:
					question.setLiked(true);
					question.setCreateTime(likeTask.getLikeCount());
					AskPlayerState.getDetailState().setSelectedChapter(question);
					updateLikeState(question);
					AskPlayerState.getDetailState().setMuted(true);
					break;

				default:
					zanLayout.setEnabled(true);
					ResultHandler.showResult(rootView.getContext(), likeTask.statusCode, likeTask.message);
					break;
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Cancels any pending like and clears the reference, so onResult2 ignores late results. The
	 * player calls run only once a type 2 attachment has been shown.
	 */
	public void release() {
		if (voicePlayer != null) {
			voicePlayer.pausePlayer();
			voicePlayer.resumePlayer();
		}
		if (likeTask != null) {
			likeTask.cancel();
			likeTask = null;
		}
	}

	/**
	 * Delegates to the player's resumeIfPlaying and has no effect while no player exists.
	 */
	public void pause() {
		if (voicePlayer != null) {
			voicePlayer.resumeIfPlaying();
		}
	}

	/**
	 * While the callback is null, paused image taps and logged-in like and reply taps have no
	 * effect beyond analytics.
	 */
	public void setCallback(OnResultListener callback) {
		this.callback = callback;
	}
}
