package com.belrefen.faq.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belrefen.faq.core.CurrentQuestionHolder;
import com.belrefen.faq.model.NewsItem;
import com.belrefen.util.ui.view.BaseItemView;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.WebViewActivity;

/**
 * 热点头条item: 标签和标题, 点击打开头条页面
 */
public class HeadlineItemView extends BaseItemView implements View.OnClickListener {

	private TextView stageText;
	private TextView titleText;
	private NewsItem news;

	public HeadlineItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		stageText = (TextView) findViewById(R.id.hl_item_tv_stage);
		titleText = (TextView) findViewById(R.id.hl_item_tv_title);
		setOnClickListener(this);
	}

	@Override
	protected void bindData(Object data) {
		news = (NewsItem) data;
		if (news != null) {
			stageText.setText(news.getTag());
			titleText.setText(news.getTitle());
		}
	}

	@Override
	protected void reset() {
		news = null;
	}

	@Override
	public void onClick(View v) {
		if (news != null) {
			// 分享时读取当前头条
			CurrentQuestionHolder.getInstance().setQuestion(news);
			Intent intent = new Intent(getContext(), WebViewActivity.class);
			intent.putExtra("url", news.getUrl());
			getContext().startActivity(intent);
		}
	}
}
