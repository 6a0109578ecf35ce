/*
 * Binds one FeedbackItem into a chat-style row: an optional time header, then either the right
 * bubble with the user's content or the left bubble with the reply. Child views are looked up once
 * in initViews and reused on every bindData call.
 */
package com.belrefen.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belrefen.setting.model.FeedbackItem;
import com.belrefen.util.ui.view.BaseItemView;
import com.ixberix.dayicpa.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 反馈列表的一行：用户反馈显示在右侧，客服回复显示在左侧
 */
public class FeedbackItemView extends BaseItemView {

	private TextView timeView;
	private View rightItem;
	private TextView rightMsgView;
	private View leftItem;
	private TextView leftMsgView;

	/**
	 * One formatter per row view, with a fixed pattern and locale so the output does not follow
	 * device settings.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.CHINA);

	public FeedbackItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		timeView = (TextView) findViewById(R.id.tv_time);
		rightItem = findViewById(R.id.rl_right_item);
		rightMsgView = (TextView) findViewById(R.id.tv_right_msg);
		leftItem = findViewById(R.id.rl_left_item);
		leftMsgView = (TextView) findViewById(R.id.tv_left_msg);
	}

	@Override
	protected void bindData(Object value) {
		FeedbackItem item = (FeedbackItem) value;
		if (item == null) {
			// A null item leaves the row showing whatever it last bound.
			return;
		}
		// 时间为秒，0表示没有时间（默认问候）
		if (item.getTime() > 0) {
			timeView.setVisibility(View.VISIBLE);
			// Seconds times 1000 in long arithmetic gives the milliseconds that Date expects.
			timeView.setText(format.format(new Date(item.getTime() * 1000)));
		} else {
			timeView.setVisibility(View.GONE);
		}
		if ("1".equals(item.getType())) {
			rightItem.setVisibility(View.VISIBLE);
			leftItem.setVisibility(View.GONE);
			rightMsgView.setText(item.getContent());
		} else {
			// Each branch sets the visibility of both bubbles, because a recycled row may still
			// show the other side. The reply field, not content, fills the left bubble.
			rightItem.setVisibility(View.GONE);
			leftItem.setVisibility(View.VISIBLE);
			leftMsgView.setText(item.getReply());
		}
	}

	@Override
	protected void reset() {
	}
}
