package com.belrefen.faq.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrefen.common.adapter.PagerViewAdapter;
import com.belrefen.faq.core.HeadlineAdapter;
import com.belrefen.faq.model.AdInfo;
import com.belrefen.faq.model.NewsItem;
import com.bumptech.glide.Glide;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答首页列表的头部: 广告轮播和热点头条. It is not a view itself; callers add rootView to the
 * list.
 */
public class AdvertBannerView implements View.OnClickListener, ViewPager.OnPageChangeListener {

	public View rootView;
	private Context context;
	private View advertLayout;
	private ViewPager pager;
	private LinearLayout pointGroup;
	private List<ImageView> points = new ArrayList<ImageView>();
	private List<AdInfo> adverts;
	private LinearLayout headlineGroup;

	public AdvertBannerView(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.item_header_firstfragment, null);
		advertLayout = rootView.findViewById(R.id.rl_advert_view);
		pager = (ViewPager) rootView.findViewById(R.id.jazzy_pager);
		pager.setOnPageChangeListener(this);
		pointGroup = (LinearLayout) rootView.findViewById(R.id.ll_head_group);
		headlineGroup = (LinearLayout) rootView.findViewById(R.id.hl_headline_group);
		advertLayout.setVisibility(View.GONE);
		headlineGroup.setVisibility(View.GONE);
	}

	/**
	 * 广告页; null或空列表时隐藏广告区
	 */
	public void setAdverts(List<AdInfo> adverts) {
		this.adverts = adverts;
		points.clear();
		pointGroup.removeAllViews();
		if (adverts == null || adverts.size() == 0) {
			advertLayout.setVisibility(View.GONE);
			return;
		}
		ArrayList<View> pages = new ArrayList<View>();
		for (int i = 0; i < adverts.size(); i++) {
			AdInfo ad = adverts.get(i);
			ImageView page = new ImageView(context);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.setOnClickListener(this);
			Glide.with(context).load(ad.getPicUrl()).placeholder(R.drawable.def_banner).into(page);
			pages.add(page);
			ImageView point = new ImageView(context);
			point.setImageResource(i == 0 ? R.drawable.bannerdllcur : R.drawable.bannerdll);
			point.setPadding(4, 0, 4, 0);
			points.add(point);
			pointGroup.addView(point);
		}
		pointGroup.setVisibility(adverts.size() > 1 ? View.VISIBLE : View.GONE);
		pager.setAdapter(new PagerViewAdapter(pages));
		advertLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 热点头条, 每条一行
	 */
	public void setHeadlines(List<NewsItem> headlines) {
		headlineGroup.removeAllViews();
		HeadlineAdapter adapter = new HeadlineAdapter();
		adapter.addAll(headlines);
		for (int i = 0; i < adapter.getCount(); i++) {
			headlineGroup.addView(adapter.getView(i, null, headlineGroup));
		}
		headlineGroup.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Each page is an ImageView whose tag belongs to Glide, so the ad is found by page index.
		AdInfo ad = adverts.get(pager.getCurrentItem());
		if (!TextUtils.isEmpty(ad.getUrl())) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", ad.getUrl());
			context.startActivity(intent);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < points.size(); i++) {
			points.get(i).setImageResource(i == position ? R.drawable.bannerdllcur : R.drawable.bannerdll);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
