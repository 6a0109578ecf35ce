/*
 * A row in a live-series detail list. bindData writes the time range and title, then shows either
 * a status icon or a two-digit series number. It also shows a hint for status 4 when a vid exists
 * and grays the text according to status.
 */
package com.belrefen.zhibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrefen.common.util.DateUtils;
import com.belrefen.util.ui.view.BaseItemView;
import com.belrefen.zhibo.model.LiveInfo;
import com.ixberix.dayicpa.R;

/**
 * 具体某个直播课程信息
 */
public class LiveDetailsItemView extends BaseItemView {

	private ImageView	iconView;
	private TextView	titleView;
	private TextView	timeView;
	private TextView	liveHintView;
	private TextView	listNumView;

	public LiveDetailsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		iconView = (ImageView) findViewById(R.id.iv_zb_detail);
		titleView = (TextView) findViewById(R.id.tv_zb_title);
		timeView = (TextView) findViewById(R.id.tv_zb_time);
		liveHintView = (TextView) findViewById(R.id.tv_hint_have_live);
		listNumView = (TextView) findViewById(R.id.tv_zb_list_num);
	}

	@Override
	protected void reset() {

	}

	@Override
	protected void bindData(Object object) {
		LiveInfo info = (LiveInfo) object;
		if (info != null) {
			// The start is shown with month, day and time, and the end with hour and minute only,
			// joined by "-".
			String sTime = DateUtils.formatMonthDayTime(info.startTime);
			String eTime = DateUtils.formatHourMinute(info.endTime);
			timeView.setText(sTime + "-" + eTime);
			titleView.setText(info.title);
			// The icon replaces the number only when seriesTop is set and this is the first row; every
			// other case shows the two-digit number.
			if (info.seriesTop && position == 0) {
				// Status 3 gets the living icon; any other status gets the start icon.
				switch (info.status) {
				case 3:
					iconView.setImageResource(R.drawable.zb_detail_living);
					break;
				default:
					iconView.setImageResource(R.drawable.zb_detail_live_start);
					break;
				}
				iconView.setVisibility(View.VISIBLE);
				listNumView.setVisibility(View.GONE);
			} else {
				iconView.setVisibility(View.GONE);
				// A leading zero is added below 10, so 7 becomes "07" and 12 stays "12".
				if (info.seriesIndex < 10) {
					listNumView.setText("0" + info.seriesIndex);
				} else {
					listNumView.setText(String.valueOf(info.seriesIndex));
				}
				listNumView.setVisibility(View.VISIBLE);
			}
			// For status 4 with an empty or null vid, the hint's visibility is left unchanged.
			if (info.status == 4) {
				if (info.vid != null && !info.vid.equals("")) {
					liveHintView.setVisibility(View.VISIBLE);
				}
			} else {
				liveHintView.setVisibility(View.GONE);
			}
			// Statuses 4 and 5 gray the title, time and number. Other statuses gray only the time,
			// so the title and number keep their current colors.
			switch (info.status) {
			case 4:
			case 5:
				titleView.setTextColor(getResources().getColor(
						cn.udesk.R.color.hint_color));
				timeView.setTextColor(getResources().getColor(
						cn.udesk.R.color.hint_color));
				listNumView.setTextColor(getResources().getColor(
						cn.udesk.R.color.hint_color));
				break;
			default:
				timeView.setTextColor(getResources().getColor(
						cn.udesk.R.color.hint_color));
				break;
			}

		}
	}
}
