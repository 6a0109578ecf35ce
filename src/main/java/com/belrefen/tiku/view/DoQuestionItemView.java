/*
 * Shows one question page of the answering screen and sends the user's actions to the owner as
 * OnActionListener codes. A type 5 question with sub-questions shows its material in a web view
 * above a nested ViewPager. Any other question shows its stem and options, plus the answer and
 * analysis once it is answered. initViews must run before setData, and the flag setters should
 * too, because bindQuestion reads the found views and the flags. Stem and analysis HTML come from
 * TikuManager and fall back to a server URL when empty. A video player is created on demand.
 */
package com.belrefen.tiku.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.InnerWebView;
import com.belrefen.media.PlaylistManager;
import com.belrefen.media.VideoPlayerController;
import com.belrefen.tiku.core.QuestionAdapter;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.widget.DragView;
import com.belrefen.tiku.widget.OptionContainer;
import com.belrefen.util.ui.listener.OnActionListener;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.view.RoundRectButton;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.FullScreenMediaActivity;
import com.ixberix.dayicpa.R;

import java.util.List;
import java.util.Map;

/**
 * 做题页item<br>
 * 单题<br>
 * 材料题<br>
 * 综合(含内容区)<br>
 * 题目,选项,解析
 * 
 * 
 */
public class DoQuestionItemView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener,
		OptionContainer.OnOptionChangedListener, OnActionListener, OnItemClickListener {

	private Context context;
	/**
	 * Owner that receives action codes. Every forward checks it for null, so the view still works
	 * without one.
	 */
	private OnActionListener callback;
	private boolean canShowAnswer, isChild, hideAsk;// 能否点击答案,是否是复合题子题
	private Question item;
	/**
	 * position is this question's zero-based index and count is the number of questions. They
	 * decide whether the next button shows and, for sub-questions, number the stem.
	 */
	private int position, count;

	private RelativeLayout compositeLayout;
	private LinearLayout questionCompositeLayout;
	private InnerWebView compositeWebView;
	private ViewPager sonsPager;
	private ScrollView alongLayout;
	private InnerWebView stemWebView;
	private OptionContainer optionContainer;
	private DragView pullView;
	private LinearLayout answerLayout;
	private TextView myAnswerText, correctAnswerText;
	private InnerWebView analysisWebView;
	private View analysisTitle;
	private RoundRectButton lookAnswerButton;
	/**
	 * Snapshot of the material layout's params taken at drag start; each drag move derives new
	 * params from it.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	// 视频解答按钮组view
	private View videoAnswerGroup;
	// 视频view
	private View videoArea;
	// 再次提问，下一题按钮
	private View askNextGroup;
	private RoundRectButton nextButton, askButton;
	/**
	 * Null until the play button is first pressed, and set back to null by release and by event
	 * 14, so the next press builds a new controller.
	 */
	public VideoPlayerController mediaPlayer;
	public ImageView playButton;
	private ImageView bannerView;
	/**
	 * Analysis heading text, loaded once from resources and shared by every instance.
	 */
	private static String analysisTips;

	public DoQuestionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setISortItemCallback(OnActionListener callback) {
		this.callback = callback;
	}

	public void setCanShowAnswer(boolean canShowAnswer) {
		this.canShowAnswer = canShowAnswer;
	}

	public void setIsChild(boolean isChild) {
		this.isChild = isChild;
	}

	public void setHideAsk(boolean hideAsk) {
		this.hideAsk = hideAsk;
	}

	/**
	 * Looks up and wires the child views. It must run once after inflation and before setData,
	 * since later methods use most of these references without null checks.
	 */
	public void initViews() {
		compositeLayout = (RelativeLayout) findViewById(R.id.tk_composite_layout);
		questionCompositeLayout = (LinearLayout) findViewById(R.id.tk_question_composite_layout);
		compositeWebView = (InnerWebView) findViewById(R.id.tk_question_composite_webview);
		sonsPager = (ViewPager) findViewById(R.id.tk_sons_viewpager);
		sonsPager.setOnPageChangeListener(this);
		pullView = (DragView) findViewById(R.id.tk_show_pull_btn);
		pullView.setAnchorView(this);

		alongLayout = (ScrollView) findViewById(R.id.tk_along_layout);
		stemWebView = (InnerWebView) findViewById(R.id.tk_question_stem_webview);

		optionContainer = (OptionContainer) findViewById(R.id.tk_option_container);
		optionContainer.setOnCheckedChangedListener(this);
		answerLayout = (LinearLayout) findViewById(R.id.tk_answer_layout);
		myAnswerText = (TextView) findViewById(R.id.tk_my_answer_text);
		correctAnswerText = (TextView) findViewById(R.id.tk_correct_answer_text);
		analysisWebView = (InnerWebView) findViewById(R.id.tk_question_analysis_webview);
		analysisTitle = findViewById(R.id.tk_tv_question_analysis);
		lookAnswerButton = (RoundRectButton) findViewById(R.id.tk_look_answer);
		lookAnswerButton.setColors(0xFFF8B651, 0xFFF8B651, 0xFFF8B651);
		lookAnswerButton.setCorner(6);
		lookAnswerButton.setOnClickListener(this);
		videoAnswerGroup = findViewById(R.id.tk_video_answer_group);
		videoArea = findViewById(R.id.gp_videoarea);
		Resources resources = getResources();
		// The video area keeps a 16:9 ratio over the screen width minus padding on both sides. On
		// a 1080 px screen with 30 px padding, the width is 1020 and the height is 1020 * 9 / 16 =
		// 573.
		float halfWidth = resources.getDimension(R.dimen.tk_option_container_padding);
		int width = resources.getDisplayMetrics().widthPixels - (int) (2 * halfWidth);
		int height = width * 9 / 16;
		videoArea.getLayoutParams().height = height;
		videoArea.requestLayout();
		askNextGroup = findViewById(R.id.tk_ask_next_group);
		askButton = (RoundRectButton) findViewById(R.id.tk_ask_question);
		askButton.setOnClickListener(this);
		askButton.setColors(0xFF59A0ED, 0xFF59A0ED, 0xFF59A0ED);
		askButton.setCorner(6);
		nextButton = (RoundRectButton) findViewById(R.id.tk_next_question);
		nextButton.setColors(0xFFF8B651, 0xFFF8B651, 0xFFF8B651);
		nextButton.setOnClickListener(this);
		nextButton.setCorner(6);
		playButton = (ImageView) findViewById(R.id.iv_play);
		playButton.setOnClickListener(this);
		bannerView = (ImageView) findViewById(R.id.iv_banner);
	}

	/**
	 * @param position
	 *            题位置
	 * @param count
	 *            答题个数
	 */
	public void setData(Question item, int position, int count) {
		// Stores the question and its place, then rebinds at once, so flags set earlier take
		// effect now.
		this.item = item;
		this.position = position;
		this.count = count;
		bindQuestion();
	}

	/**
	 * 绑定试题
	 */
	private void bindQuestion() {
		List<Question> subQuestions = item.getSubQuestions();
		// 复合题且有子题
		if (item.getType() == 5 && subQuestions != null && subQuestions.size() > 0) {
			showComposite();
		} else {
			showNormal();
		}
	}

	/**
	 * Hides the single layout, loads the material into the top web view and gives the
	 * sub-questions to a nested pager. The adapter receives this view and canShowAnswer.
	 */
	private void showComposite() {
		compositeLayout.setVisibility(VISIBLE);
		alongLayout.setVisibility(GONE);
		String html = getStemText(1);
		// Locally stored HTML is preferred; an empty result loads the stem from the server URL
		// instead.
		if (TextUtils.isEmpty(html)) {
			compositeWebView.loadUrl(buildUrl(1));
		} else {
			compositeWebView.loadHtml(html);
		}
		QuestionAdapter adapter = new QuestionAdapter(context, item.getSubQuestions(), this, canShowAnswer, true, false);
		sonsPager.setAdapter(adapter);
		pullView.setOnDragListener(new DragHandler());
	}

	private void showNormal() {
		compositeLayout.setVisibility(GONE);
		alongLayout.setVisibility(VISIBLE);
		String html = getStemText(1);
		if (TextUtils.isEmpty(html)) {
			stemWebView.loadUrl(buildUrl(1));
		} else {
			// Sub-questions get their number prefixed, so position 0 shows "1" and a non-breaking
			// space before the stem. Server-loaded stems get no prefix.
			if (isChild) {
				html = (position + 1) + "&nbsp;" + html;
			}
			stemWebView.loadHtml(html);
		}

		int type = item.getType();
		// Types 1 and 3 allow only one choice. Type 3 gets the two-option layout, types 1, 2 and 7
		// get the question's option count, and other types get no options.
		optionContainer.setSingleSelection(type == 3 || type == 1);
		optionContainer.removeAllViews();
		if (type == 3) {
			optionContainer.addTwoOptions();
		} else if (type == 1 || type == 2 || type == 7) {
			optionContainer.addOptions(item.getOptionCount());
		}

		// A question counts as done once it is marked or has an answer, and its options are then
		// locked.
		if (item.isMarked() || item.hasUserAnswer()) {// 已做过的
			// The next button needs answers to be shown and a later question to exist. With count
			// 10, positions 0 to 8 show it and position 9 hides it.
			if (canShowAnswer && position < count - 1) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.GONE);
			}
			optionContainer.setEnabled(false);
			if (canShowAnswer) {
				// With answers allowed, options show right and wrong marks, and the analysis,
				// answer rows, video group and ask group become visible.
				optionContainer.setResultOptionStatus(item.getOptionResults());
				html = getStemText(2);
				if (TextUtils.isEmpty(html)) {
					analysisWebView.loadUrl(buildUrl(2));
				} else {
					if (TextUtils.isEmpty(analysisTips)) {
						analysisTips = getResources().getString(R.string.tk_analysis_tips);
					}
					html = analysisTips + "<br />" + html;
					analysisWebView.loadHtml(html);
				}
				analysisWebView.setVisibility(VISIBLE);
				analysisTitle.setVisibility(VISIBLE);
				answerLayout.setVisibility(VISIBLE);
				if (item.isVideo()) {
					videoAnswerGroup.setVisibility(VISIBLE);
				} else {
					videoAnswerGroup.setVisibility(GONE);
				}
				if (hideAsk) {
					askNextGroup.setVisibility(GONE);
				} else {
					askNextGroup.setVisibility(VISIBLE);
				}
				String myAnswer = item.getUserAnswerText(context);
				if (TextUtils.isEmpty(myAnswer)) {
					myAnswerText.setText(R.string.tk_question_undo);
				} else {
					myAnswerText.setText(myAnswer);
				}
				// Types 5 and 6 have no option answer to print, so the correct-answer row points
				// to the analysis instead.
				if (type == 6 || type == 5) {
					correctAnswerText.setText(getContext().getString(R.string.tk_please_look_analysis));
				} else {
					correctAnswerText.setText(item.getAnswerText(context));
				}
			} else {
				// When answers are hidden, a done question only shows the user's own selections,
				// locked.
				answerLayout.setVisibility(GONE);
				optionContainer.setUserOptionStatus(item.getSelectedOptions());
			}
		} else {
			// An unanswered question stays editable, and everything that would reveal the answer
			// is hidden.
			optionContainer.setEnabled(true);
			optionContainer.setUserOptionStatus(item.getSelectedOptions());
			askNextGroup.setVisibility(GONE);
			videoAnswerGroup.setVisibility(GONE);
			answerLayout.setVisibility(GONE);
			analysisWebView.setVisibility(GONE);
			analysisTitle.setVisibility(GONE);
			if (item.getType() == 6 || item.getType() == 5) {// 需点击按钮查看答案
				lookAnswerButton.setVisibility(VISIBLE);
			}
		}
	}

	// 选项作答
	@Override
	public void onOptionChanged(OptionContainer layout, String text) {
		// Each change is stored first, so the selection is kept even when no other step runs.
		item.setUserAnswer(text);
		int type = item.getType();
		if (canShowAnswer) {
			// Single-choice and true/false questions reveal the answer at once when a callback is
			// set. Other types, or no callback, instead show the look-answer button once an option
			// is chosen.
			if ((type == 1 || type == 3) && callback != null) {
				showAnswer();
			} else {
				if (TextUtils.isEmpty(text)) {
					lookAnswerButton.setVisibility(View.GONE);// 如果没有选中选项不显示按钮
				} else {
					// 多选不直接跳出答案，需要点击按钮显示
					lookAnswerButton.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// When answers are hidden, a choice in a type 1 or 3 question sends action 1 to move
			// on.
			if (type == 1 || type == 3) {
				if (callback != null) {
					callback.onAction(0, (short) 1);
				}
			}
		}
	}

	private String getStemText(int type) {
		return type == 1 ? TikuManager.getStemHtml(context, item.getItemId()) : TikuManager.getAnalysisHtml(context, item.getItemId());
	}

	/**
	 * Builds the server URL used when no local HTML exists. Type 1 asks for the title and any
	 * other value asks for the analysis, signed with a token for getItemInfoByUrl.
	 */
	private String buildUrl(int type) {
		Map<String, String> params = new ArrayMap<String, String>();
		params.put("act", "getItemInfoByUrl");
		params.put("session_id", "");
		params.put("source", "85");
		params.put("item_id", item.getItemId() + "");
		params.put("token", ApiUrls.buildToken(null, null, "getItemInfoByUrl"));
		if (type == 1) {
			params.put("type", "title");
		} else {
			params.put("type", "analysis");
		}
		return ApiUrls.tikuUrl + AppUtils.mapToQuery(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tk_look_answer:
				showAnswer();
				break;
			case R.id.iv_play:
				// Each press loads the playlist from this question. The first press creates the
				// controller and hides the play button, and later presses restart playback.
				PlaylistManager.getInstance().loadFromTiku(item);
				if (mediaPlayer == null) {
					mediaPlayer = new VideoPlayerController(videoArea, false, false);
					mediaPlayer.setEventListener(this);
					playButton.setVisibility(GONE);
				} else {
					mediaPlayer.startPlayback();
				}
				break;
			case R.id.tk_ask_question:
				// Playback pauses before asking. While the player's loading view is showing, the
				// click is dropped and no action is sent.
				if (mediaPlayer != null) {
					mediaPlayer.pausePlayback();
					if (mediaPlayer.loadingView != null && mediaPlayer.loadingView.isShown()) {
						break;
					}
				}
				if (callback != null) {
					callback.onAction(0, (short) 134);
				}
				break;
			case R.id.tk_next_question:
				if (callback != null) {
					callback.onAction(0, (short) 1);
				}
				break;
		}

	}

	/**
	 * Revealing needs a logged-in user; otherwise the login screen opens and nothing else changes.
	 */
	private void showAnswer() {
		if (!UserInfo.getInstance().isLoggedIn()) {
			AccountActivity.launch(context, (short) 1);
		} else {
			// Marking first makes bindQuestion take the answered branch, and types 5 and 6 also
			// get a placeholder reply so they count as answered.
			item.setMarked(true);
			if (item.getType() == 5 || item.getType() == 6) {
				item.setUserAnswer(getResources().getString(R.string.tk_yet_reply));
			}
			// A sub-question sends action 10 before rebinding, and this class's own onAction
			// handles that code by setting the placeholder reply. A top-level question sends
			// action 2 after rebinding.
			if (isChild && callback != null) {
				callback.onAction(0, (short) 10);
			}
			bindQuestion();
			if (!isChild && callback != null) {
				callback.onAction(0, (short) 2);
			}
			lookAnswerButton.setVisibility(GONE);
			if (item.isVideo()) {
				videoAnswerGroup.setVisibility(VISIBLE);
			} else {
				videoAnswerGroup.setVisibility(GONE);
			}
			askNextGroup.setVisibility(hideAsk ? GONE : VISIBLE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Records the selected sub-question index on the composite question.
		item.setDepth(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onAction(int position, short action) {
		switch (action) {
			case 1:// 子题做完，跳到下一子题
				// Advances the sub-question pager but stops at the last page; with 4
				// sub-questions, page 3 stays where it is.
				int current = sonsPager.getCurrentItem();
				// Moves on until the last sub-question of the adapter.
				if (current < sonsPager.getAdapter().getCount() - 1) {
					sonsPager.setCurrentItem(current + 1);
				}
				break;
			// Actions 4, 8 and 4068 are passed up with the incoming position, while 134 below is
			// always passed up with 0.
			case 4: {
				if (callback != null) {
					callback.onAction(position, (short) 4);
				}
			}
				break;
			case 8:
				if (callback != null) {
					callback.onAction(position, action);
				}
				break;
			case 4068:
				if (callback != null) {
					callback.onAction(position, action);
				}
				break;
			case 10:
				if (item != null) {
					item.setUserAnswer(getResources().getString(R.string.tk_yet_reply));// 标记为已作答
				}
				break;
			case 134:
				if (callback != null) {
					callback.onAction(0, (short) 134);
				}
				break;
		}
	}

	@Override
	public void onItemClick2(View view, int position) {
		// Event codes: 1 pauses and opens the full-screen player. 15 shows the banner. 14 pauses,
		// drops the player and restores the play button and banner, so a later press builds a new
		// player.
		switch (position) {
			case 1:
				if (mediaPlayer != null) {
					mediaPlayer.pausePlayback();
					FullScreenMediaActivity.launch((short) 1, (Activity) context);
				}
				break;
			case 15:
				if (bannerView != null) {
					bannerView.setVisibility(VISIBLE);
				}
				break;
			case 14:
				if (mediaPlayer != null) {
					mediaPlayer.pausePlayback();
					mediaPlayer = null;
					playButton.setVisibility(VISIBLE);
					bannerView.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	/**
	 * Stops any video after saving its position and restores the play button and banner; it does
	 * nothing when no player exists.
	 */
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.prepareResume();
			if (playButton != null) {
				playButton.setVisibility(View.VISIBLE);
			}
			if (bannerView != null) {
				bannerView.setVisibility(View.VISIBLE);
			}
			mediaPlayer.savePositionAndStop();
			mediaPlayer = null;
		}
	}

	/**
	 * Lets the user drag the material area taller or shorter.
	 */
	class DragHandler implements DragView.OnDragListener {

		@Override
		public void onDragStart(DragView v) {
			// Captures the starting params so every move is measured from the start of the drag.
			layoutParams = (RelativeLayout.LayoutParams) questionCompositeLayout.getLayoutParams();
		}

		@Override
		public void onDragMove(DragView v, int offset) {
			// New params are copied from the snapshot instead of changing it, so the height is
			// always the start height plus offset. For example, 400 with offset -50 gives 350.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
			lp.leftMargin = layoutParams.leftMargin;
			lp.topMargin = layoutParams.topMargin;
			lp.rightMargin = layoutParams.rightMargin;
			lp.bottomMargin = layoutParams.bottomMargin;
			lp.layoutAnimationParameters = layoutParams.layoutAnimationParameters;
			lp.height = layoutParams.height + offset;
			questionCompositeLayout.setLayoutParams(lp);
		}

		@Override
		public void onDragEnd(DragView v) {

		}

	}

}
