/*
 * A row in the live list. bindData loads the cover with Glide, fills the title and teacher name,
 * and sets a status badge from getStatusIcon. Depending on the LiveChatHelper index, it then shows
 * either the start time or a paid or free label.
 */
package com.belrefen.zhibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.common.util.DateUtils;
import com.belrefen.util.ui.view.BaseItemView;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.model.LiveInfo;
import com.ixberix.dayicpa.R;

/**
 * 直播列表项
 */
public class LiveListItemView extends BaseItemView {

	private ImageView	iconView;
	private ImageView	statusView;
	private TextView	titleView;
	private TextView	teacherView;
	private TextView	priceView;
	private TextView	timeView;

	public LiveListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		iconView = (ImageView) findViewById(R.id.zb_item_iv_icon);
		statusView = (ImageView) findViewById(R.id.zb_item_iv_status);
		titleView = (TextView) findViewById(R.id.zb_item_tv_title);
		teacherView = (TextView) findViewById(R.id.zb_item_tv_teacher_name);
		priceView = (TextView) findViewById(R.id.zb_item_tv_live_price);
		timeView = (TextView) findViewById(R.id.zb_item_tv_live_time);
	}

	@Override
	protected void reset() {

	}

	@Override
	protected void bindData(Object object) {
		LiveInfo info = (LiveInfo) object;
		if (info != null) {
			Glide.with(getContext()).load(info.imgUrl)
					.placeholder(cn.udesk.R.drawable.gen_img_default).into(iconView);
			titleView.setText(info.title);
			teacherView.setText(info.teacherName);
			statusView.setImageResource(getStatusIcon(info.getStatusIndex(), info));
			// When the helper index equals 7, the row shows the formatted start time in place of
			// the price.
			if (LiveChatHelper.getInstance().getIndex() == 7) {
				priceView.setVisibility(View.GONE);
				timeView.setVisibility(View.VISIBLE);
				timeView.setText(DateUtils.formatDateTime(info.startTime));
			} else {
				priceView.setVisibility(View.VISIBLE);
				timeView.setVisibility(View.GONE);
				// Any price above zero shows the need-pay text in a fixed color; zero or less
				// shows the free text in the main app color.
				if (info.price > 0.00d) {
					priceView.setText(R.string.zb_need_pay);
					priceView.setTextColor(0xfff5be3f);
				} else {
					priceView.setText(R.string.zb_is_free);
					priceView.setTextColor(getResources().getColor(
							cn.udesk.R.color.app_main_color));
				}
			}
		}
	}

	/**
	 * 获取状态图标
	 */
	private final int getStatusIcon(int status, LiveInfo lesson) {
		int resId = cn.udesk.R.drawable.transparent;
		// Any index other than 1, 2 or 3 keeps the transparent drawable.
		switch (status) {
		case 1:
			// t is the number of seconds until the start. Anything under 3600 gets the
			// starting-soon icon, including negative values once the start has passed. Status 6 is
			// only checked when the start is at least an hour away.
			long t = lesson.startTime - (System.currentTimeMillis() / 1000);
			if (t < 60 * 60) {
				resId = R.drawable.zb_ic_list_fast_start;
			} else if (lesson.status == 6) {
				resId = R.drawable.zb_ic_list_yet_order;
			}
			break;
		case 2:
			resId = R.drawable.zb_ic_list_class_being;
			break;
		case 3:
			resId = R.drawable.zb_ic_list_have_living;
			break;
		}
		return resId;
	}
}
