/*
 * Shows a Notice as a formatted time and its name text; bindData() casts the data, so anything but
 * a Notice throws, and null leaves the row unchanged.
 */
package com.belrefen.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrefen.faq.model.Notice;
import com.belrefen.photo.util.TimeUtils;
import com.belrefen.util.ui.view.BaseItemView;
import com.ixberix.dayicpa.R;

//消息推送
public class FaqPushItemView extends BaseItemView {

	/**
	 * 创建时间
	 */
	private TextView dateText;
	/**
	 * 推送信息内容
	 */
	private TextView messageText;

	public FaqPushItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		dateText = (TextView) findViewById(R.id.tv_date);
		messageText = (TextView) findViewById(R.id.tv_message);
	}

	@Override
	protected void bindData(Object data) {
		Notice notice = (Notice) data;
		if (notice != null) {
			dateText.setText(formatTime(notice.getTimestamp()));
			messageText.setText(notice.getName());
		}
	}

	@Override
	protected void reset() {

	}

	private String formatTime(long milliSeconds) {
		// The timestamp is taken as seconds and scaled to milliseconds, so 90 becomes 90000; day
		// relation 1 gets the 今天 prefix, 3 gets 昨天, and any other value the full date pattern.
		milliSeconds = milliSeconds * 1000;
		String timeStr = "";
		short state = TimeUtils.getDayRelation(milliSeconds);
		if (state == 1) {
			timeStr = "今天  "
					+ TimeUtils.formatDate(milliSeconds, "HH:mm");
		} else if (state == 3) {
			timeStr = "昨天  "
					+ TimeUtils.formatDate(milliSeconds, "HH:mm");
		} else {
			timeStr = TimeUtils.formatDate(milliSeconds, "yyyy年MM月dd日 HH:mm");
		}
		return timeStr;
	}

}
