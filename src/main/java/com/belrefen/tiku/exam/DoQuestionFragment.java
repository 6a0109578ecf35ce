/*
 * Shows a paged set of exam questions in a view pager, choosing where the questions come from by
 * an entry mode that is read once from the shared TikuManager: a network request for modes 1, 2
 * and 6 (when the item's type is 0), or a list the manager already holds for modes 3, 8 and the
 * other mode 6 items. Results of the favourite and load requests come back through onResult2 under
 * ids 1 and 2. bindQuestions builds the adapter, opens page 0 and fills the header, and after that
 * onPageSelected keeps position and currentQuestion in step with the pager. Leaving through the
 * top-left button or back scans the answered questions, and may upload answers or ask for
 * confirmation in a dialog whose answer is matched in onDialogResult. Video in the current page is
 * paused on page change and cleanup, and resumed through run, which onVisible posts.
 */
package com.belrefen.tiku.exam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.media.player.BaseMediaController;
import com.belrefen.media.core.MediaSource;
import com.belrefen.tiku.core.QuestionAdapter;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.model.ExamInfo;
import com.belrefen.tiku.model.ExamItem;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.request.ItemDataRequest;
import com.belrefen.tiku.request.ItemListRequest;
import com.belrefen.tiku.request.QuestionListRequest;
import com.belrefen.tiku.request.QuickTestRequest;
import com.belrefen.tiku.request.SaveFavoriteRequest;
import com.belrefen.tiku.request.SavePaperRequest;
import com.belrefen.tiku.view.DoQuestionItemView;
import com.belrefen.tiku.widget.CustomViewPager;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.util.ui.listener.OnActionListener;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.OptionActivity;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.TikuActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>功能：</b>做题<br>
 */
public class DoQuestionFragment extends BaseFragment implements ViewPager.OnPageChangeListener, CustomViewPager.OnEdgeTouchListener, ResultCallback, OnActionListener, DialogResultListener, Runnable {

	/**
	 * Favourite toggle; refreshFavor makes its text and left drawable follow
	 * currentQuestion.isFavorite, and it stays disabled while a favourite request runs.
	 */
	private TextView	favorView;
	// ---------->题型分类
	private TextView	serialView;	// 序号
	private TextView	typeView;	// 题型
	private TextView	doneTipsView;	// 完成状态
	// --------------
	private TextView	submitView;
	private TextView	faqView;
	private TextView	answerSheetView;

	/**
	 * Entry mode copied from TikuManager in initData; it picks the data source, the visible
	 * buttons, the exit behaviour and whether tips show. The values handled are 1, 2, 3, 6 and 8.
	 */
	private short		mode;	// 进入的模式
	/**
	 * Zero-based index of the selected page, set by onPageSelected; updateQuestionInfo shows it
	 * plus one.
	 */
	private int			position;
	private Question	currentQuestion;
	/**
	 * Favourite state of the first question, only read in mode 8 and false otherwise; onResult2
	 * compares it after each favourite request.
	 */
	private boolean		wasFavor;

	/**
	 * Non-null only while a favourite request is pending; onResult2 clears it once handled.
	 */
	private SaveFavoriteRequest	favorTask;
	/**
	 * Holds whichever request loads the list, so onResult2 case 2 can read getItems the same way
	 * in every mode.
	 */
	private QuestionListRequest	loadTask;
	private List<Question>		questions;

	private QuestionAdapter	adapter;
	private CustomViewPager	viewPager;

	/**
	 * Ids returned by CustDialogActivity.setCallback; onDialogResult compares custId against them
	 * to tell which dialog answered.
	 */
	private long			loginDialogId;
	private long			buyDialogId;
	private long			exitDialogId;

	// --------------> 生命周期
	@Override
	protected int getLayoutId() {
		return R.layout.tk_fm_do_question;
	}

	@Override
	public void initData() {
		super.initData();
		// The pager reports edge touches and page selection back to this fragment.
		viewPager = (CustomViewPager) rootView.findViewById(R.id.tk_question_viewpager);
		viewPager.setOnEdgeTouchListener(this);
		viewPager.setOnPageChangeListener(this);

		rootView.findViewById(cn.udesk.R.id.gen_btn_topleft).setOnClickListener(this);

		favorView = (TextView) rootView.findViewById(R.id.tk_favor);
		favorView.setOnClickListener(this);

		// ---paper
		serialView = (TextView) rootView.findViewById(R.id.tk_qustion_serial_text);
		typeView = (TextView) rootView.findViewById(R.id.tk_question_type_text);
		doneTipsView = (TextView) rootView.findViewById(R.id.tk_isdone_tips_text);

		submitView = (TextView) rootView.findViewById(R.id.tk_submit_paper);
		submitView.setOnClickListener(this);

		faqView = (TextView) rootView.findViewById(R.id.tk_faq);
		faqView.setOnClickListener(this);

		answerSheetView = (TextView) rootView.findViewById(R.id.tk_answer_sheet);
		answerSheetView.setOnClickListener(this);

		// mode is a one-shot handoff through the shared TikuManager: it is read once and
		// reset to -1 so a later onVisible does not act on the same code again.
		mode = TikuManager.getInstance().mode;
		// onVisible only acts when mode is 0 or more, so the reset to -1 here keeps the
		// entry mode from being replayed as a page action.
		TikuManager.getInstance().mode = -1;
		// --------

		// 快速测试
		if (mode == 1) {
			ExamInfo ef = TikuManager.getInstance().getCurrentExam();
			submitView.setVisibility(View.VISIBLE);
			faqView.setVisibility(View.GONE);
			answerSheetView.setVisibility(View.GONE);

			// Paired with the sendCallback 4074 that onResult2 sends when request 2 finishes.
			sendCallback((short) 4073);
			// Request id 2 routes the result to case 2 of onResult2, as for the other load
			// requests.
			loadTask = new QuickTestRequest(this, (short) 2, ef);
			loadTask.start();
		}
		// 真题重做 or 模拟考试
		else if (mode == 2) {
			submitView.setVisibility(View.GONE);
			faqView.setVisibility(View.VISIBLE);
			answerSheetView.setVisibility(View.VISIBLE);

			ExamItem ei = TikuManager.getInstance().getCurrentTopic();

			sendCallback((short) 4073);
			loadTask = new ItemListRequest(this, ei, (short) 2);
			loadTask.start();
		}
		// 交卷后的分析结果
		else if (mode == 3) {
			answerSheetView.setVisibility(View.GONE);
			faqView.setVisibility(View.VISIBLE);

			// Modes 3 and 8 reuse the list already held in analysisQuestions, so no request or
			// paired callback is sent.
			questions = TikuManager.getInstance().analysisQuestions;
			bindQuestions();
		}
		// 收藏的题目
		else if (mode == 8) {
			answerSheetView.setVisibility(View.GONE);
			faqView.setVisibility(View.VISIBLE);

			questions = TikuManager.getInstance().analysisQuestions;
			bindQuestions();
			// Read after bindQuestions, which sets currentQuestion to the first question.
			wasFavor = currentQuestion.isFavorite();
		}
		// 每日一练
		else if (mode == 6) {
			Question item = TikuManager.getInstance().getCurrentQuestion();
			favorView.setVisibility(View.GONE);
			// A type-0 item has its data fetched by ItemDataRequest; any other type is shown as a
			// one-item list. A null item loads nothing, so questions stays null and back closes at
			// once.
			if (item != null && item.getType() == 0) {
				sendCallback((short) 4073);
				loadTask = new ItemDataRequest(this, item, (short) 2);
				loadTask.start();
			} else if (item != null) {
				List<Question> qs = new ArrayList<Question>();
				qs.add(item);
				questions = qs;
				TikuManager.getInstance().questionList = qs;
				// The single question is marked, as in the load path of onResult2 for mode 6.
				TikuManager.getInstance().questionList.get(0).setMarked(true);
				bindQuestions();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case cn.udesk.R.id.gen_btn_topleft:
			// No list yet, because it is still loading or nothing was loaded, so there is nothing
			// to save or confirm.
			if (questions == null) {
				finishActivity();
				return;
			}

			if (mode == 6) {
				finishActivity();
				return;
			}

			// needExit turns true when any question isAnswered; qs collects the answered ones
			// without a user answer. Example: one answered with a user answer plus one answered
			// without gives needExit true and qs of size 1.
			List<Question> qs = new ArrayList<Question>();
			boolean needExit = false;
			boolean hasChanged = false;
			for (Question q : questions) {
				if (q.isAnswered()) {
					if (!q.hasUserAnswer()) {
						qs.add(q);
						hasChanged = true;
						needExit = true;
					} else {
						needExit = true;
					}
				}
			}

			if (!needExit) {
				finishActivity();
				return;
			}

			// Mode 2 starts the upload and finishes without waiting for its result, mode 1 asks
			// first, and the other modes just close.
			if (mode == 2) {
				if (hasChanged) {
					uploadAnswers(qs);
				}
				finishActivity();
			} else if (mode == 1) {
				String msg = getString(R.string.tk_exit_doque);
				String btn = getString(R.string.tk_exit);
				String btnCancel = getString(R.string.tk_continue_doque);
				String title = getString(cn.udesk.R.string.alert);
				CustDialogActivity.showConfirmWithCancel(activity, title, msg, btn, btnCancel);
				// Stored so that only this dialog's -1023 result in onDialogResult finishes the
				// activity.
				exitDialogId = CustDialogActivity.setCallback(this);
			} else {
				finishActivity();
			}

			return;

		case R.id.tk_favor:
			if (currentQuestion != null) {
				// A logged-out user goes to the account screen and no request is sent.
				if (!UserInfo.getInstance().isLoggedIn()) {
					AccountActivity.launch(activity, (short) 1);
					return;
				}

				// Re-enabled in onResult2 case 1, so a second request cannot start while one runs.
				favorView.setEnabled(false);
				favorTask = new SaveFavoriteRequest(this, currentQuestion, (short) 1);
				favorTask.start();
			}
			break;

		case R.id.tk_submit_paper:
			if (questions != null && questions.size() > 0) {
			// Mode 5 is handed through the shared manager to the screen started with 4065.
			TikuManager.getInstance().mode = 5;
			TikuActivity.start(activity, (short) 4065);
			}
			break;

		case R.id.tk_faq:
			// Asking is blocked while the current page shows its video.
			if (currentQuestion != null && !isVideoShown()) {
				askQuestion();
			}
			break;
		case R.id.tk_answer_sheet:
			if (!isVideoShown()
					&& TikuManager.getInstance().questionList != null 
					&& TikuManager.getInstance().questionList.size() > 0) {
				if (questions != null && questions.size() > 0) {
					// The answer sheet reads TikuManager.questionList, so the local list is copied
					// there before entryType 4065 and callback 5 switch to it.
					TikuManager.getInstance().questionList = questions;// 准备数据
				}

				TikuManager.entryType = 4065;
				sendCallback((short) 5);
			}
			break;
		}
	}

	/**
	 * Sends the given questions' user answers as one JSON string with SavePaperRequest under
	 * request id 4, which onResult2 has no case for.
	 */
	private void uploadAnswers(List<Question> questions) {
		// The submitting flag and pendingDoneCount are set before the request starts; the count
		// equals the number of answers sent.
		TikuManager.submitting = true;
		TikuManager.getInstance().pendingDoneCount = questions.size();

		JSONObject jo = new JSONObject();
		// Keys are item ids as strings, so a repeated id keeps only the last answer.
		for (int k = 0; k < questions.size(); k++) {
			Question q = questions.get(k);
			try {
				jo.put(String.valueOf(q.getItemId()), q.getUserAnswer());
			} catch (JSONException e) {
			}
		}

		SavePaperRequest req = new SavePaperRequest(this, (short) 4, TikuManager.getInstance().getCurrentExam(), "2", jo.toString());
		req.start();
	}

	// --------------> 业务
	/** 咨询提问 */
	private void askQuestion() {
		// Logged-out users get the login dialog; logged-in users go on only while the detail state
		// is active.
		if (UserInfo.getInstance().isLoggedIn()) {
			if (AskPlayerState.getDetailState().active) {
				// Asking is allowed only when the ask times or the status is above zero; otherwise the
				// buy dialog is shown. Nothing happens at all when the detail state is not active.
				if (UserInfo.getInstance().getAskTimes() <= 0 && UserInfo.getInstance().getStatus() <= 0) {
					CustDialogActivity.showConfirmByRes(getActivity(), R.string.buy_to_ask, 0, R.string.go_to_buy);
					buyDialogId = CustDialogActivity.setCallback(this);
				} else {
					// The current question's item id goes in as grade and its title as extra, and
					// this is set as the selected chapter before FaqActivity opens.
					FaqQuestion q = new FaqQuestion();
					q.setGrade(currentQuestion.getItemId());
					q.setExtra(currentQuestion.getTitle());
					AskPlayerState.getDetailState().setSelectedChapter(q);

					FaqActivity.launch(activity, (short) 4004);
                    TikuManager.getInstance().setCurrentQuestion(currentQuestion);
				}
			}
		} else {
			CustDialogActivity.showConfirmByRes(getActivity(), R.string.login_to_ask, 0, R.string.go_to_login);
			loginDialogId = CustDialogActivity.setCallback(this);
		}
	}

	/**
	 * Picks the checked or unchecked drawable and text from isFavorite; does nothing when no
	 * question is current.
	 */
	private void refreshFavor() {
		if (currentQuestion != null) {
			Drawable favorC;
			int drawable;

			if (currentQuestion.isFavorite()) {
				drawable = R.drawable.tk_favor_checked;
				favorView.setText(getString(R.string.tk_collect_yet));
			} else {
				drawable = R.drawable.tk_favor_unchecked;
				favorView.setText(getString(R.string.tk_collect));
			}

			favorC = getResources().getDrawable(drawable);
			// setCompoundDrawables draws nothing without bounds, so the drawable's own minimum
			// size is set first.
			favorC.setBounds(0, 0, favorC.getMinimumWidth(), favorC.getMinimumHeight());
			favorView.setCompoundDrawables(favorC, null, null, null);
		}
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		// A mode of 0 or more here was left by another screen; it is consumed and reset, and only
		// 129 acts, by jumping to the target position.
		if (TikuManager.getInstance().mode >= 0) {
			short op = TikuManager.getInstance().mode;
			TikuManager.getInstance().mode = -1;
			if (op == 129) {
				restorePosition();
			}
		}

		// 如果立刻暂停则需要暂停一下
		if (TikuManager.getInstance().pauseVideo) {
			TikuManager.getInstance().pauseVideo = false;
			pauseItemVideo();
		} else {
			// Resumes only when the screen is on, a current page exists and the shared playback is
			// active; run is posted 31 ms later on the video area.
			PowerManager powerMgr = (PowerManager) this.getActivity().getSystemService(Context.POWER_SERVICE);
			if (powerMgr.isScreenOn()) {
				if (adapter != null) {
					View l = adapter.getCurrentView();
					if (l != null) {
						MediaSource player = BaseMediaController.getSharedPlayback();
						if (player.isActive()) {
							rootView.findViewById(R.id.gp_videoarea).postDelayed(this, 31);
						}
					}
				}
			}
		}
	}

	@Override
	public boolean allowBack() {
		// Same scan as the top-left button, but the result tells the caller whether back may
		// proceed: false only in mode 1 while the confirm dialog shows.
		if (questions == null || mode == 6) {
			return true;
		}

		List<Question> qs = new ArrayList<Question>();
		boolean needExit = false;
		boolean hasChanged = false;
		for (Question q : questions) {
			if (q.isAnswered()) {
				if (!q.hasUserAnswer()) {
					qs.add(q);
					hasChanged = true;
					needExit = true;
				} else {
					needExit = true;
				}
			}
		}

		if (!needExit) {
			return true;
		}

		if (mode == 2) {
			if (hasChanged) {
				uploadAnswers(qs);
			}
		} else if (mode == 1) {
			String msg = getString(R.string.tk_exit_doque);
			String btn = getString(R.string.tk_exit);
			String btnCancel = getString(R.string.tk_continue_doque);
			String title = getString(cn.udesk.R.string.alert);
			CustDialogActivity.showConfirmWithCancel(activity, title, msg, btn, btnCancel);
			exitDialogId = CustDialogActivity.setCallback(this);
			return false;
		}

		return true;

	}

	/** 跳到指定位置的题目 */
	private void restorePosition() {
		// The target is consumed once and ignored when out of range, e.g. target 5 with 5
		// questions.
		if (TikuManager.getInstance().targetPosition >= 0) {
			int tin = TikuManager.getInstance().targetPosition;
			TikuManager.getInstance().targetPosition = -1;
			if (questions != null && questions.size() > tin) {
				viewPager.setCurrentItem(tin, false);
			}
		}
	}

	// ---------------------------------------->viewpager
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Stored even when there are no questions.
		position = arg0;
		if (questions != null && questions.size() > 0) {
			// Keeps favourite, ask and tips acting on the visible page, and pauses the video left
			// on the page being replaced.
			currentQuestion = questions.get(arg0);

			updateQuestionInfo();
			pauseItemVideo();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onEdgeTouch(CustomViewPager v, int edge) {
		// Edge events from other pagers and in mode 3 are ignored; edge 2 is the last page and
		// gets a toast only in modes 1 and 2.
		if (v != viewPager || mode == 3) {
			return;
		}

		if (edge == 2) {
			// last
			if (mode == 1) {
				AppUtils.getToaster(activity).show(R.string.tk_last_item_tips_fast);
			} else if (mode == 2) {
				AppUtils.getToaster(activity).show(R.string.tk_last_item_tips);
			}
		}

	}

	// ---------------------------------------->网络回调
	@Override
	public void onResult2(short requestId) {
		switch (requestId) {
		case 1: // 收藏
			favorView.setEnabled(true);
			if (favorTask != null) {
				// Status 1 sends the user to log in, 3 is success, and anything else shows the
				// error.
				switch (favorTask.statusCode) {
				case 1:
					AccountActivity.launch(activity, (short) 1);
					break;

				case 3:
					refreshFavor();
					// Tells the manager whether the state now differs from the one held in
					// wasFavor.
					if (wasFavor != currentQuestion.isFavorite()) {
						TikuManager.getInstance().setFavoriteChanged(true);
					} else {
						TikuManager.getInstance().setFavoriteChanged(false);
					}
					AppUtils.getToaster(activity).showMessage(favorTask.message);
					break;

				default:
					ThreadApiTask.showError(activity, favorTask.statusCode, favorTask.message);
				}
				favorTask = null;
			}
			break;

		case 2:
			// Sent whatever the status, pairing with the 4073 sent before the load.
			sendCallback((short) 4074);
			if (loadTask != null) {
				switch (loadTask.statusCode) {
				case 1:
					AccountActivity.launch(activity, (short) 1);
					break;

				case 3:
					List<Question> qs = loadTask.getItems();
					// A null or empty result keeps the current list and pager as they are.
					if (qs != null && qs.size() > 0) {
						questions = qs;
						TikuManager.getInstance().questionList = qs;
						if (mode == 6) {
							TikuManager.getInstance().questionList.get(0).setMarked(true);
						}
						bindQuestions();
					}
					break;

				default:
					ThreadApiTask.showError(activity, loadTask.statusCode, loadTask.message);
					break;
				}
			}
			break;

		}
	}

	// --------------------------------------------->填充数据

	private void bindQuestions() {
		// Rebuilds the adapter on each call, opens the first page and sets currentQuestion
		// directly, then refreshes the header.
		if (questions != null) {
			boolean canShowAnswer;
			boolean hideAsk;
			// Quick test (mode 1) shows no answer or analysis after answering, and only the daily
			// practice (mode 6) hides the ask and next buttons.
			canShowAnswer = mode != 1;
			hideAsk = mode == 6;
			adapter = new QuestionAdapter(activity, questions, this, canShowAnswer, false, hideAsk);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);
			currentQuestion = questions.get(0);
			
			// 每日一练，补上 subjectId
			if (mode == 6) {
				// In mode 6 the first bound question takes the subjectId of the question the
				// manager holds.
				Question q = TikuManager.getInstance().getCurrentQuestion();
				if (q != null) {
					currentQuestion.setSubjectId(q.getSubjectId());
				}
			}
			
			updateQuestionInfo();
		}
	}

	private void updateQuestionInfo() {
		if (currentQuestion != null) {
			// Publishes the visible question to the manager.
			TikuManager.getInstance().currentQuestion = currentQuestion;
			// 序号
			int pos = position + 1;
			// E.g. position 0 with 10 questions shows "1 / 10".
			String serial = pos + " / " + questions.size();
			serialView.setText(serial);

			// 类型
			typeView.setText(TikuManager.getTypeName(currentQuestion.getType(), activity));

			// 收藏
			refreshFavor();

			if (mode == 132) {
				return;
			}

			updateTips();
		}
	}

	@Override
	public void onAction(int questionId, short action) {
		switch (action) {
		case 1: // 下一题
			// The current page's video is paused before moving to the next page.
			pauseItemVideo();
			if (viewPager.getCurrentItem() < questions.size()) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			break;

		case 2:
			if (currentQuestion != null) {
				int type = currentQuestion.getType();
				// Only types 1 and 2 refresh the tips and set resultState to 2 when correct or 4
				// otherwise before callback 106.
				if (type == 1 || type == 2) {
					updateTips();
					QuestionGuideFragment.resultState = currentQuestion.isAnswerCorrect() ? 2 : 4;
					sendCallback((short) 106);
				}
			}
			break;

		case 4068:
			sendCallback((short) 4068);
			break;

		case 134:
			askQuestion();
			break;

		case 4:
			// Same callback 5 as the answer sheet, but with entry type 200.
			TikuManager.entryType = 200;
			sendCallback((short) 5);
			break;
		}
	}

	private void updateTips() {
		// Hidden when the question is neither marked nor has a user answer; otherwise shown except
		// for types 5 and 6, with right or wrong text and background from isResolved.
		if (!currentQuestion.isMarked() && !currentQuestion.hasUserAnswer()) {
			doneTipsView.setVisibility(View.GONE);
		} else {
			boolean view = true;
			if (currentQuestion.getType() == 5 || currentQuestion.getType() == 6) {
				view = false;
			}

			if (!view) { // 不需要显示提示
				doneTipsView.setVisibility(View.GONE);
			} else {
				doneTipsView.setVisibility(View.VISIBLE);
			}

			boolean r = currentQuestion.isResolved();
			int bg = r ? R.drawable.tk_item_tip_bg_right : R.drawable.tk_item_tip_bg_wrong;
			int resid = r ? R.string.tk_right : R.string.tk_wrong;

			doneTipsView.setBackgroundResource(bg);
			doneTipsView.setText(getString(resid));

			if (mode == 6 || mode == 8) {
				// 每日一练与我的收藏，不需要显示 【正确/错误】 标记
				doneTipsView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// Dialogs of any pending requests are hidden and the current video is paused.
		AppUtils.hideDialog(loadTask);
		AppUtils.hideDialog(favorTask);

		pauseItemVideo();
	}

	/**
	 * True only when the current page is a DoQuestionItemView whose player's videoView is shown.
	 */
	private boolean isVideoShown() {
		if (adapter == null) {
			return false;
		}
		View active = adapter.getCurrentView();
		if (active == null) {
			return false;
		}

		if (active instanceof DoQuestionItemView) {
			DoQuestionItemView d = (DoQuestionItemView) active;
			if (d.mediaPlayer != null) {
				if (d.mediaPlayer.videoView != null && d.mediaPlayer.videoView.isShown()) {
					return true;
				}
			}
		}

		return false;
	}

	private void pauseItemVideo() {
		if (adapter != null) {
			View active = adapter.getCurrentView();
			if (active != null && active instanceof DoQuestionItemView) {
				DoQuestionItemView t = (DoQuestionItemView) active;
				if (t != null) {
					if (t.mediaPlayer != null) {
						t.mediaPlayer.pausePlayback();
					}
				}
			}
		}
	}

	@Override
	public void onDialogResult(int dialogId, int optId, long custId) {
		switch (dialogId) {
		case -1023:
			// Acts only when custId matches the exit dialog shown in mode 1.
			if (custId == exitDialogId) {
				finishActivity();
			}
			break;

		case -1021:
			// Routes by the stored id: the login dialog opens the account screen, the buy dialog
			// opens OptionActivity.
			if (custId == loginDialogId) {
				AccountActivity.launch(activity, (short) 1);
			} else if (custId == buyDialogId) {
				OptionActivity.start(activity, (short) 5);
			}
			break;
		}
	}

	@Override
	public void run() {
		if (adapter != null) {
			View l = adapter.getCurrentView();
			if (l != null) {
				if (l instanceof DoQuestionItemView) {
					DoQuestionItemView i = (DoQuestionItemView) l;
					if (i != null && i.mediaPlayer != null) {
						i.mediaPlayer.startPlayback();
					}
				}
			}
		}
	}
}
