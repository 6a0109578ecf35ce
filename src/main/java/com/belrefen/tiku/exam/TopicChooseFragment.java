/*
 * Builds the answer sheet for the exam held in TikuManager, with one page per exam item inside a
 * ViewPager that uses a TopicPageTransformer. Touches on the surrounding container are forwarded
 * to the pager, so swipes outside its bounds still move it. For non-test exams the skip button
 * asks for confirmation, answered through onDialogResult; for test exams it opens a
 * TransparentActivity. onVisible refreshes the done count of the current page when TikuManager
 * reports pending answers, and onCleanup clears the current question and topic there.
 */
package com.belrefen.tiku.exam;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrefen.common.adapter.PagerViewAdapter;
import com.belrefen.common.base.BaseFragment;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.logic.TopicPageTransformer;
import com.belrefen.tiku.model.ExamInfo;
import com.belrefen.tiku.model.ExamItem;
import com.belrefen.tiku.view.TopicItemView;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.TikuActivity;
import com.ixberix.dayicpa.TransparentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡
 * 
 */
public class TopicChooseFragment extends BaseFragment implements OnTouchListener, ResultCallback, DialogResultListener {

	private ViewPager viewPager;
	private PagerViewAdapter pagerAdapter;
	/**
	 * One view per exam item in item order, so a pager position indexes both; stays null when
	 * there is no current exam or it has no items.
	 */
	private ArrayList<View> pageViews;
	private TextView chapterTitle;
	private TextView skipChapterButton;
	private ImageView backButton;
	private ImageView deleteButton;

	private ExamInfo currentExam;

	@Override
	protected int getLayoutId() {
		return R.layout.tk_fm_topic_choose;
	}

	@Override
	public void initData() {
		super.initData();
		backButton = (ImageView) rootView.findViewById(R.id.page_back);
		backButton.setOnClickListener(this);

		deleteButton = (ImageView) rootView.findViewById(R.id.tk_log_delete);
		deleteButton.setOnClickListener(this);

		chapterTitle = (TextView) rootView.findViewById(R.id.tk_tv_chapter);

		skipChapterButton = (TextView) rootView
				.findViewById(R.id.skip_chapter_fast);
		skipChapterButton.setOnClickListener(this);

		View container = rootView
				.findViewById(R.id.ll_viewpager);

		viewPager = (ViewPager) rootView.findViewById(R.id.tk_viewpager);
		viewPager.setPageMargin(5);
		// Keeps three pages on each side of the current one attached, so up to seven item views
		// stay alive at once.
		viewPager.setOffscreenPageLimit(3);

		currentExam = TikuManager.getInstance().getCurrentExam();

		if (currentExam != null) {
			chapterTitle.setText(currentExam.getTitle());
			List<ExamItem> items = currentExam.getItems();
			if (items != null) {
				pageViews = new ArrayList<View>();
				for (int i = 0; i < items.size(); i++) {
					// Inflated with no parent; only a root that is a TopicItemView is bound to its
					// item and index, and any other root is added unbound.
					View view = LayoutInflater.from(activity).inflate(
							R.layout.tk_item_topic, null);
					if (view instanceof TopicItemView) {
						((TopicItemView) view).bind(items.get(i), i);
					}

					pageViews.add(view);
				}
			}
		}

		pagerAdapter = new PagerViewAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setPageTransformer(true, new TopicPageTransformer());
		container.setOnTouchListener(this);
		// The pending done count is reset to 0, so onVisible refreshes the done count only after the
		// question page has uploaded new answers.
		TikuManager.getInstance().pendingDoneCount = 0;
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		// Only the page on screen updates its count; other pages keep the counts they were bound
		// with.
		if (viewPager != null && TikuManager.getInstance().pendingDoneCount > 0) {
			int position = viewPager.getCurrentItem();
			View view = pageViews.get(position);
			if (view != null && view instanceof TopicItemView) {
				((TopicItemView) view).updateDoneCount();
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.page_back:
			finishActivity();
			break;
		case R.id.skip_chapter_fast:
			// Non-test exams show a confirm dialog and register this fragment as its callback, so
			// the answer arrives in onDialogResult.
			if (!currentExam.isTest()) {
				CustDialogActivity.showConfirmByRes(activity, cn.udesk.R.string.alert,
						R.string.tk_skip_chapter, cn.udesk.R.string.gen_ok);
				CustDialogActivity.setCallback(this);
			} else {
				TransparentActivity.start(activity, (short) 4070);
			}
			break;
		}
	}

	@Override
	public void onDialogResult(int requestCode, int byBtn, long tag) {
		switch (requestCode) {
		// Code -1021 is handled as the confirmation result; it sets mode 1 (quick test) and opens the
		// question page.
		case -1021:
			TikuManager.getInstance().mode = 1;
			TikuActivity.start(activity, (short) 4066);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the pager's own result, so the container consumes only the events the pager
		// handles.
		return viewPager.dispatchTouchEvent(event);
	}

	@Override
	public void onResult2(short actionId) {
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		TikuManager.getInstance().setCurrentQuestion(null);
		TikuManager.getInstance().setCurrentTopic(null);
	}
}
