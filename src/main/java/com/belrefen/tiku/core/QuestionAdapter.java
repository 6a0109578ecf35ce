/*
 * Pager adapter that builds a DoQuestionItemView when the pager asks for a page and tears it down
 * when the page leaves. Every page gets the same listener and flags, then its own question, its
 * index and the total count. setPrimaryItem records the page now shown so callers can reach it
 * through getCurrentView.
 */
package com.belrefen.tiku.core;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.view.DoQuestionItemView;
import com.belrefen.util.ui.listener.OnActionListener;
import com.ixberix.dayicpa.R;

import java.util.List;

/**
 * 做题页的翻页适配器，每页一个 {@link DoQuestionItemView}
 */
public class QuestionAdapter extends PagerAdapter {

	private Context context;
	private List<Question> questions;
	private OnActionListener callback;
	private boolean canShowAnswer, isChild, hideAsk;
	private View currentView;

	/**
	 * @param canShowAnswer
	 *            作答后能否显示答案
	 * @param isChild
	 *            是否是复合题的子题
	 * @param hideAsk
	 *            是否隐藏提问按钮
	 */
	public QuestionAdapter(Context context, List<Question> questions, OnActionListener callback, boolean canShowAnswer,
			boolean isChild, boolean hideAsk) {
		this.context = context;
		this.questions = questions;
		this.callback = callback;
		this.canShowAnswer = canShowAnswer;
		this.isChild = isChild;
		this.hideAsk = hideAsk;
	}

	@Override
	public int getCount() {
		return questions == null ? 0 : questions.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view itself, which instantiateItem returns as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false and added to the container only after setup, because
		// instantiateItem must add the page itself.
		DoQuestionItemView view = (DoQuestionItemView) LayoutInflater.from(context).inflate(R.layout.tk_item_do_question,
				container, false);
		view.initViews();
		view.setISortItemCallback(callback);
		view.setCanShowAnswer(canShowAnswer);
		view.setIsChild(isChild);
		view.setHideAsk(hideAsk);
		view.setData(questions.get(position), position, getCount());
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		DoQuestionItemView view = (DoQuestionItemView) object;
		// The page is released before it is removed. currentView is cleared if it was this page,
		// so getCurrentView does not return a destroyed view.
		view.release();
		container.removeView(view);
		if (currentView == view) {
			currentView = null;
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		currentView = (View) object;
	}

	/**
	 * @return 当前显示的页
	 */
	public View getCurrentView() {
		return currentView;
	}
}
