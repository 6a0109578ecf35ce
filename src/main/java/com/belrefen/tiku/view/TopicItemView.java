/*
 * Row for one exam topic that shows its type label and done/total counts. Its begin button starts
 * an exercise, and updateDoneCount later adds pending done answers to the count.
 */
package com.belrefen.tiku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.model.ExamItem;
import com.belrefen.util.ui.view.BaseItemView;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.TikuActivity;

public class TopicItemView extends BaseItemView implements View.OnClickListener {

	public TopicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		topicText = (TextView) findViewById(R.id.tv_tk_topic);
		doneNumText = (TextView) findViewById(R.id.tk_done_num);
		totalNumText = (TextView) findViewById(R.id.tk_total_num);
		beginButton = (TextView) findViewById(R.id.tk_begin_exercise);
		beginButton.setOnClickListener(this);
	}

	@Override
	protected void bindData(Object paramObject) {
		// The instanceof test also rejects null; on a rejected object, topic keeps its previous
		// value.
		if (paramObject == null || !(paramObject instanceof ExamItem)) {
			return;
		}
		topic = (ExamItem) paramObject;
		// Only types 1, 6 and 5 set a label; any other type leaves the text as it was.
		switch (topic.getItemType()) {
		case 1:
			topicText.setText(R.string.tk_xuanzeti);
			break;
		case 6:
			topicText.setText(R.string.tk_jiandati);
			break;
		case 5:
			topicText.setText(R.string.tk_zongheti);
			break;
		default:
			break;
		}

		doneNumText.setText(String.valueOf(topic.getDoItemNum()));
		totalNumText.setText(String.valueOf(topic.getItemNum()));

	}

	@Override
	protected void reset() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tk_begin_exercise:
			// Mode and current topic go into the shared TikuManager before the activity starts, so
			// it can read them.
			TikuManager.getInstance().mode = 2;
			TikuManager.getInstance().setCurrentTopic(topic);
			TikuActivity.start(context, (short) 4066);
			break;
		default:
			break;
		}

	}

	private TextView topicText;

	private TextView doneNumText;

	private TextView totalNumText;

	private TextView beginButton;

	private ExamItem topic;

	public void updateDoneCount() {
		// Example: 10 done and 3 pending give 13, written to both the view and the topic; pending
		// is then reset to 0, so a second call adds nothing. Requires bindData to have set topic.
		int nexGroupDoneCount = topic.getDoItemNum()
				+ TikuManager.getInstance().pendingDoneCount;
		doneNumText.setText(String.valueOf(nexGroupDoneCount));
		topic.setDoItemNum(nexGroupDoneCount);
		TikuManager.getInstance().pendingDoneCount = 0;
	}

}
