/*
 * Item view in the answer record list that shows a question's title as plain text.
 */
package com.belrefen.tiku.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrefen.common.util.AppUtils;
import com.belrefen.tiku.model.Question;
import com.belrefen.util.ui.view.BaseRankingItemView;
import com.ixberix.dayicpa.R;

/**
 * 答题记录
 */
public class MyExerciseItemView extends BaseRankingItemView {

	public MyExerciseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyExerciseItemView(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		questionText = (TextView) findViewById(R.id.tk_record_item_text);
	}

	@Override
	protected void bindData(Object paramObject) {
		Question question = (Question) paramObject;
		if (question != null) {
			String title = question.getTitle();
			if (!AppUtils.isEmptyString(title)) {
				// fromHtml turns the title's markup into styled text and toString then drops the
				// styling. If the question is null or its title empty, the TextView keeps whatever
				// it showed before, since reset does nothing.
				Spanned text = Html.fromHtml(title);
				StringBuffer sb = new StringBuffer(text);
				questionText.setText(sb.toString());
			}
		}
	}

	@Override
	protected void reset() {
	}

	private TextView questionText;

}
