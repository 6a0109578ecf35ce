/*
 * Feeds the question-number grid, one SubmitGridItemView per question.
 */
package com.belrefen.tiku.core;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.view.SubmitGridItemView;
import com.ixberix.dayicpa.R;

import java.util.List;

/**
 * 答题卡/测试报告的题号网格
 */
public class AnswerSheetAdapter extends BaseListAdapter<Question> {

	/** 是否显示对错 */
	private boolean showResult;
	/** 是否显示题号（格子总是显示题号） */
	private boolean showNumber = true;

	public AnswerSheetAdapter(List<Question> questions) {
		super(questions);
	}

	public void setShowResult(boolean showResult) {
		this.showResult = showResult;
	}

	public void setShowNumber(boolean showNumber) {
		this.showNumber = showNumber;
	}

	@Override
	protected int getLayoutId(int position) {
		return R.layout.tk_item_submit_grid;
	}

	@Override
	protected void bindView(View view, int position) {
		SubmitGridItemView cell = (SubmitGridItemView) view;
		// The answer mode is set before bind so the cell draws with it. A change to showResult
		// reaches a cell only when that cell is bound again.
		cell.setShowAnswer(showResult);
		cell.bind(items.get(position), position);
	}
}
