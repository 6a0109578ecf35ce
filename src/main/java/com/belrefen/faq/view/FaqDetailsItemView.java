/*
 * Fills one answer row of a question's detail list from a FaqQuestion and routes its taps.
 * initViews() must run first, since bindData() and onClick() use the child views it finds.
 * bindData() sets the header text, like state, quote line and attachments, and keeps faq and
 * voiceAttachment for later taps. A tap either reports an action code to the inherited
 * itemListener, starts LikeTask or BestAnswerTask, or opens FaqActivity; task results come back
 * through onResult2() keyed by task id. A voice tap posts this row as a Runnable that starts the
 * play animation 100 ms later.
 */
package com.belrefen.faq.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.util.Logger;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.model.AudioInfo;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.faq.model.UserInfo;
import com.belrefen.faq.task.BestAnswerTask;
import com.belrefen.faq.task.LikeTask;
import com.belrefen.glide.RoundCornerTransform;
import com.belrefen.member.adapter.MemberManager;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.view.BaseItemView;
import com.belrefen.util.ui.view.RoundImageView;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 问答详情listitem
 */
public class FaqDetailsItemView extends BaseItemView implements View.OnClickListener, ResultCallback,
		Runnable {

	/**
	 * 是否是最后一条，用来设置分割线是否显示.
	 */
	private boolean isLast;
	/**
	 * listitem顶部的阴影
	 */
	private View topShadow;
	/**
	 * 底部的白色分割线
	 */
	private View bottomDivider;
	/**
	 * 进入老师答疑主页 点击headView
	 */
	private RelativeLayout enterHomeLayout;

	/**
	 * 用户头像
	 */
	private RoundImageView userPhoto;
	/**
	 * 用户等级名称
	 */
	private TextView userLevel;
	/**
	 * 用户名
	 */
	private TextView userName;
	/**
	 * 是否是老师 的标识
	 */
	private TextView teacherMark;
	/**
	 * 回复时间
	 */
	private TextView replyTime;
	/**
	 * 回复内容
	 */
	private TextView replyContent;
	/**
	 * 图片容器
	 */
	private LinearLayout imageGroup;
	/**
	 * 音频
	 */
	private AudioInfo voiceAttachment;
	/**
	 * 点赞个数
	 */
	private TextView zanCount;
	/**
	 * 是否是最佳回答的标识
	 */
	private ImageView bestAnswerIcon;
	/**
	 * 播放音频的时间
	 */
	private TextView voiceDuration;

	/**
	 * 回复别人
	 */
	private TextView replyTaButton;
	/**
	 * 点赞View
	 */
	private View zanView;

	/**
	 * 点击可以设置该答案为最佳回答.
	 */
	private View commentBestView;
	/**
	 * 语音的控制条
	 */
	private View playVoiceItem;
	/**
	 * 语音播放的动画
	 */
	private View playVoiceAnim;
	/**
	 * 被回复人的信息.问答时的数据，如果有这个，说明这条数据是被回复的。
	 */
	private TextView replyWhoseFaq;
	/**
	 * 放回复人信息的地方.有数据的时候显示，否则不显示
	 */
	private View quoteGroup;

	/**
	 * Last bound item; stays null until a FaqQuestion is bound, and the click and result handlers
	 * check it before use.
	 */
	private FaqQuestion faq;

	/**
	 * Kept so reset() can cancel a pending like and onResult2() can read its status and like
	 * count.
	 */
	private LikeTask likeTask;
	private BestAnswerTask bestAnswerTask;

	public FaqDetailsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The clickable children all share this view as listener, so onClick() tells them apart by id;
	 * the voice bar starts hidden until a type 2 attachment is bound.
	 */
	@Override
	protected void initViews() {
		topShadow = findViewById(R.id.vw_top_shadow);
		bottomDivider = findViewById(R.id.vw_bottom_dn);
		enterHomeLayout = (RelativeLayout) findViewById(R.id.rl_enter_home);
		enterHomeLayout.setOnClickListener(this);
		userPhoto = (RoundImageView) findViewById(R.id.iv_details_user_photo);
		userLevel = (TextView) findViewById(R.id.tv_user_level);
		userName = (TextView) findViewById(R.id.tv_details_user_name);
		teacherMark = (TextView) findViewById(R.id.tv_teacher_mark);
		replyTime = (TextView) findViewById(R.id.tv_details_reply_time);
		replyContent = (TextView) findViewById(R.id.tv_details_reply_content);
		imageGroup = (LinearLayout) findViewById(R.id.ll_details_faq_img_group);
		zanCount = (TextView) findViewById(R.id.tv_details_dian_zan);
		bestAnswerIcon = (ImageView) findViewById(R.id.tv_this_reply_best);
		voiceDuration = (TextView) findViewById(R.id.tv_play_voice);
		replyTaButton = (TextView) findViewById(R.id.tv_details_reply_ta);
		replyTaButton.setOnClickListener(this);
		zanView = findViewById(R.id.rl_details_dian_zan);
		zanView.setOnClickListener(this);
		commentBestView = findViewById(R.id.rl_details_comment_best);
		commentBestView.setOnClickListener(this);
		playVoiceAnim = findViewById(R.id.iv_play_voice_anim);
		playVoiceItem = findViewById(R.id.rl_item_play_voice);
		playVoiceItem.setOnClickListener(this);
		playVoiceItem.setVisibility(View.GONE);

		replyWhoseFaq = (TextView) findViewById(R.id.tv_reply_whose_faq);
		quoteGroup = findViewById(R.id.rl_quote_group);
	}

	public void setIsLast(boolean isLast) {
		this.isLast = isLast;
	}

	@Override
	protected void bindData(Object data) {
		// Anything other than a FaqQuestion, null included, returns early and leaves the previous
		// row contents on screen.
		if (data == null || !(data instanceof FaqQuestion)) {
			return;
		}

		faq = (FaqQuestion) data;

		// setIsLast() must be called before binding, since the divider is only updated here.
		if (isLast) {
			bottomDivider.setVisibility(View.GONE);
		} else {
			bottomDivider.setVisibility(View.VISIBLE);
		}

		userLevel.setText(faq.getStatusText());

		// Puts back the still voice icon, since run() may have left an animation drawable on a
		// recycled row.
		playVoiceAnim.setBackgroundResource(R.drawable.faq_ic_voice_not_play);

		if (faq.isPinned()) {// 如果是已经被设置了最佳回答的。
			bestAnswerIcon.setVisibility(View.VISIBLE);
			commentBestView.setVisibility(View.GONE);
			topShadow.setVisibility(View.GONE);
		} else {// 没有被设置为最佳回答
			// The best-answer button shows only when the item is not pinned, isAnonymous() is true
			// and isCollected() is false.
			if (faq.isAnonymous()) {
				if (faq.isCollected()) {
					commentBestView.setVisibility(View.GONE);
				} else {
					commentBestView.setVisibility(View.VISIBLE);
				}
			} else {
				commentBestView.setVisibility(View.GONE);
			}
			bestAnswerIcon.setVisibility(View.GONE);
		}

		// This runs after the pinned branch, so topShadow ends up visible for position 0 alone,
		// whatever the pinned state.
		if (position == 0) {
			topShadow.setVisibility(View.VISIBLE);
		} else {
			topShadow.setVisibility(View.GONE);
		}
		userName.setText(faq.getContent());

		if (faq.isLocked()) {
			teacherMark.setVisibility(View.VISIBLE);
		} else {
			teacherMark.setVisibility(View.GONE);
		}

		replyTime.setText(faq.getAuthorName());

		if (TextUtils.isEmpty(faq.getSummary())) {
			replyContent.setVisibility(View.GONE);
		} else {
			replyContent.setText(faq.getSummary());
			replyContent.setVisibility(View.VISIBLE);
		}

		setZanState(faq);

		UserInfo quoteInfo = faq.getUser();
		// The quote text is cleared in both branches so a recycled row never keeps an earlier
		// quote before append() adds the new one.
		if (quoteInfo == null || TextUtils.isEmpty(quoteInfo.getName())) {
			quoteGroup.setVisibility(View.GONE);
			replyWhoseFaq.setText("");
		} else {
			quoteGroup.setVisibility(View.VISIBLE);
			replyWhoseFaq.setText("");
			// For a name abc the prefix is "@abc：", five characters, which buildQuoteText()
			// colours, followed by the uncoloured avatar string.
			String firstStr = "@" + quoteInfo.getName() + "：";
			replyWhoseFaq.append(buildQuoteText(firstStr, quoteInfo.getAvatar()));
		}

		Glide.with(getContext()).load(faq.getTitle()).placeholder(cn.udesk.R.drawable.my_ic_default_head)
				.into(userPhoto);
		// Old images are removed before the attachment check, so an item without attachments
		// leaves the group empty as well as hidden.
		imageGroup.removeAllViews();

		// One 80 dp square params object with a 10 dp right margin is shared by every image; at
		// density 2 that is 160 px with a 20 px gap.
		int iW = (int) (80 * AppConfig.density);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(iW, iW);
		param.setMargins(0, 0, (int) (10 * AppConfig.density), 0);

		if (faq.getAttachments() != null && faq.getAttachments().size() > 0) {
			// 如果有附件数据，则显示附件区
			int index = 0;
			voiceAttachment = null;
			for (int i = 0; i < faq.getAttachments().size(); i++) {
				AudioInfo attachment = (AudioInfo) faq.getAttachments().get(i);
				if (attachment.getType() == 1) {// 1 图片
					ImageView img = new ImageView(getContext());
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// The id comes from the image counter, not the list index, so a voice
					// attachment between images does not shift it; onClick() switches on the
					// clicked view's id.
					img.setId(AskPlayerState.chapterIds[index]);
					img.setOnClickListener(this);
					img.setLayoutParams(param);
					Glide.with(getContext()).load(attachment.getPath()).placeholder(cn.udesk.R.drawable.gen_img_default)
							.transform(new RoundCornerTransform(getContext(), 6)).into(img);
					imageGroup.addView(img);
					index++;
				}

				// Voice state is reset by a non-voice attachment only while no voice attachment has
				// been found, so a voice attachment stays shown wherever it appears in the list.
				if (attachment.getType() == 2) {// 2 语音
					// With several voice attachments, the last one in the list wins, overwriting
					// voiceAttachment and the duration text.
					playVoiceItem.setVisibility(View.VISIBLE);
					voiceAttachment = attachment;
					long duration = attachment.getDuration();
					// Milliseconds shown as whole seconds: 4500 shows as 4, 3000 as 3.
					duration = duration / 1000;
					voiceDuration.setText(duration + "\"");
				} else if (voiceAttachment == null) {
					playVoiceItem.setVisibility(View.GONE);
					voiceDuration.setText("");
				}
			}

			// The group is shown for any non-empty list, even one holding only voice attachments,
			// in which case it has no children.
			imageGroup.setVisibility(View.VISIBLE);
		} else {
			imageGroup.setVisibility(View.GONE);
			voiceAttachment = null;
			playVoiceItem.setVisibility(View.GONE);
			voiceDuration.setText("");
		}

	}

	@Override
	protected void reset() {
		// A pending like task is cancelled and dropped when the row is reset, so onResult2() finds
		// likeTask null for it.
		if (likeTask != null) {
			likeTask.cancel();
			likeTask = null;
		}
	}

	/**
	 * Liked items get the filled icon and a disabled like button, others the normal icon and an
	 * enabled one; the count shown is getCreateTime(), which onResult2() refreshes after a like.
	 */
	private void setZanState(FaqQuestion bean) {
		Drawable leftDrawable = null;
		if (bean.isLiked()) {// 设置是否已经点赞了
			leftDrawable = getContext().getResources().getDrawable(
					R.drawable.faq_ic_details_dianzhan);
			zanView.setBackgroundResource(R.drawable.gen_bg_shape);
			zanView.setEnabled(false);
			zanCount.setTextColor(getResources().getColor(cn.udesk.R.color.white));
		} else {
			leftDrawable = getContext().getResources().getDrawable(
					R.drawable.faq_ic_details_zan_normal);
			zanView.setBackgroundResource(R.drawable.faq_details_bg_normal);
			zanView.setEnabled(true);
			zanCount.setTextColor(getResources().getColor(cn.udesk.R.color.gen_txt_tint_content));
		}
		// setCompoundDrawables() draws with the drawable's own bounds, so they are set to its
		// minimum size first.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
				leftDrawable.getMinimumHeight());
		zanCount.setCompoundDrawables(leftDrawable, null, null, null);
		zanCount.setText(String.format(getResources().getString(R.string.faq_details_zan_num),
				bean.getCreateTime()));
	}

	@Override
	public void onClick(View view) {
		// While the voice state is paused, every tap only reports action 247 and no other click
		// handling runs.
		if (AskPlayerState.getVoiceState().isPaused()) {
			if (itemListener != null) {
				itemListener.onAction(position, (short) 247);
			}
			return;
		}
		switch (view.getId()) {
			case R.id.rl_item_play_voice:// 播放语音.
				if (voiceAttachment != null && itemListener != null) {
					itemListener.onAction(position, (short) 242);
					// run() executes on the UI thread about 100 ms later to start the animation
					// and report the play action.
					playVoiceAnim.postDelayed(this, 100);
				}
				break;
			case R.id.rl_enter_home:// 主页
				if (faq != null) {
					MemberManager.getInstance().saveUserInfo(faq, hostContext);
				}
				break;
			case R.id.tv_details_reply_ta:// 回复别人
				// Logged-out users are sent to AccountActivity instead; the analytics event below
				// is sent either way.
				if (!com.belrefen.account.model.UserInfo.getInstance().isLoggedIn()) {
					AccountActivity.launch(getContext(), (short) 1);
				} else {
					if (itemListener != null) {
						itemListener.onAction(position, (short) 249);
					}
				}
				MobclickAgent.onEvent(hostContext, "answerOthers");
				break;
			case R.id.rl_details_dian_zan:// 如果当前用户没有点赞
				if (!com.belrefen.account.model.UserInfo.getInstance().isLoggedIn()) {
					AccountActivity.launch(getContext(), (short) 1);
				} else {
					// The button stays disabled until onResult2() re-enables it, which blocks
					// repeated like requests while one is in flight.
					zanView.setEnabled(false);
					likeTask = new LikeTask(this, (short) 4040, faq);
					likeTask.start();
				}
				MobclickAgent.onEvent(hostContext, "like");
				break;
			case R.id.rl_details_comment_best:// 设置为这个答案为最佳回答
				bestAnswerTask = new BestAnswerTask(this, faq);
				bestAnswerTask.start();
				MobclickAgent.onEvent(hostContext, "chooseBestAnswer");
				break;
			// Each of the three image ids records its index 0, 1 or 2 in the detail state before
			// the detail screen opens.
			case R.id.gen_iv_first:// 打开问答详情
				// 将点击的位置进行设置
				AskPlayerState.getDetailState().setProgress(0);
				openFaqDetail(view);
				break;
			case R.id.gen_iv_second:// 打开问答详情
				// 将点击的位置进行设置
				AskPlayerState.getDetailState().setProgress(1);
				openFaqDetail(view);
				break;
			case R.id.gen_iv_three:// 打开问答详情
				// 将点击的位置进行设置
				AskPlayerState.getDetailState().setProgress(2);
				openFaqDetail(view);
				break;
			default:
				break;
		}

	}

	private SpannableString buildQuoteText(String userName, String quoteText) {
		SpannableString str = new SpannableString(userName + quoteText);
		int color = getResources().getColor(cn.udesk.R.color.app_main_color);
		str.setSpan(new ForegroundColorSpan(color), 0, userName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return str;
	}

	/**
	 * 打开问答解析详情
	 * 
	 * @param view
	 */
	private void openFaqDetail(View view) {
		// The screen opens only for items with attachments, after the item is stored in the shared
		// detail state; otherwise only a log line is written.
		if (faq != null && faq.getAttachments() != null && faq.getAttachments().size() > 0) {
			Intent i = new Intent();
			i.putExtra("KEY", (short) 4003);
			AskPlayerState.getDetailState().setSelectedChapter(faq);
			AskPlayerState.getDetailState().setLoaded(true);
			i.setClass(view.getContext(), FaqActivity.class);
			view.getContext().startActivity(i);
		} else {
			Logger.info("---null---");
		}
	}

	@Override
	public void onResult2(short whatTask) {
		// 4040 is the id LikeTask received in onClick(); the enabled flag is restored first, and
		// setZanState() disables it again when status 3 marks the item liked.
		switch (whatTask) {
			case 4040:
				if (likeTask != null) {
					zanView.setEnabled(true);
					switch (likeTask.statusCode) {
						case 3:
							if (faq != null && zanView != null && zanCount != null) {
								faq.setLiked(true);
								faq.setCreateTime(likeTask.getLikeCount());
								setZanState(faq);
							}
							break;
						default:
							ResultHandler.showResult(getContext(), likeTask.statusCode, likeTask.message);
							break;
					}
					// Clearing the task lets reset() skip cancelling a task that has already
					// finished.
					likeTask = null;
				}
				break;
			// On status 3 the task message is shown as a toast and action 243 is reported;
			// bestAnswerTask is not cleared afterwards.
			case 4025:
				if (bestAnswerTask != null) {
					switch (bestAnswerTask.statusCode) {
						case 3:
							AppUtils.getToaster(getContext()).show(bestAnswerTask.message);
							if (itemListener != null) {
								itemListener.onAction(position, (short) 243);
							}
							break;
						default:
							ResultHandler.showResult(getContext(), bestAnswerTask.statusCode,
									bestAnswerTask.message);
							break;
					}

				}
				break;
			default:
				break;
		}
	}

	/**
	 * 正常播放
	 */
	@Override
	public void run() {
		// Nothing happens without an itemListener; the background is set before getBackground() is
		// cast, so anim_play_voice must be an AnimationDrawable resource.
		if (itemListener != null) {
			playVoiceAnim.setBackgroundResource(R.drawable.anim_play_voice);
			AnimationDrawable drawabel = (AnimationDrawable) playVoiceAnim.getBackground();
			drawabel.start();
			AskPlayerState.getVoiceState().setPlayItem(voiceAttachment);
			itemListener.onAction(position, (short) 246);
		}
	}
}
