/*
 * Backs the my-exercise record list. Each row is the tk_item_record layout cast to
 * MyExerciseItemView and bound to its question and position.
 */
package com.belrefen.tiku.core;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.view.MyExerciseItemView;
import com.ixberix.dayicpa.R;

import java.util.List;

/**
 * 我的练习：收藏(3)或错题(2)的题目列表
 */
public class QuestionListAdapter extends BaseListAdapter<Question> {

	/** 3 收藏，2 错题 */
	private short type;

	public QuestionListAdapter(short type) {
		super();
		this.type = type;
	}

	/**
	 * clearItems and addItems only forward to BaseListAdapter's clear and addAll.
	 */
	public void clearItems() {
		clear();
	}

	public void addItems(List<Question> questions) {
		addAll(questions);
	}

	@Override
	protected int getLayoutId(int position) {
		return R.layout.tk_item_record;
	}

	@Override
	protected void bindView(View view, int position) {
		((MyExerciseItemView) view).bind(items.get(position), position);
	}
}
