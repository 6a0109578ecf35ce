/*
 * Builds the header of the live home screen. It holds a ViewPager of class tiles, four per page,
 * with one dot per page and a button to see all lives. The constructor inflates the layout into
 * the public headView and sizes it. setData splits the classes into pages, attaches them through
 * PagerViewAdapter and builds the dots, which onPageSelected then highlights. Clicks store the
 * lists or the chosen class in the LiveChatHelper singleton before starting ZhiboActivity, so they
 * depend on setData having run.
 */
package com.belrefen.zhibo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.common.adapter.PagerViewAdapter;
import com.belrefen.common.util.AppConfig;
import com.belrefen.faq.model.Category;
import com.belrefen.util.ui.view.RoundRectButton;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.model.ClassInfo;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.ZhiboActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播首页头部view
 */
public class LiveHomeHeadView extends RelativeLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private Context						context;
	/**
	 * Inflated without a parent, so whoever shows the header must add this view to a layout.
	 */
	public View							headView;

	private ViewPager					viewPager;
	private ArrayList<View>				pageViews;
	private List<ClassInfo>				items;
	private List<Category>				categoryList;
	private List<ImageView>				pointViews;

	/**
	 * A page has four slots. Entry j in ivIds and entry j in tvIds belong to the same slot.
	 */
	private static final int[]	ivIds	= { R.id.zb_home_iv1,
			R.id.zb_home_iv2, R.id.zb_home_iv3, R.id.zb_home_iv4 };
	private static final int[]	tvIds	= { R.id.zb_home_tv1,
			R.id.zb_home_tv2, R.id.zb_home_tv3, R.id.zb_home_tv4 };
	private PagerViewAdapter			homePagerAdapter;

	public LiveHomeHeadView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public LiveHomeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private final void initView() {
		headView = LayoutInflater.from(context).inflate(
				R.layout.zb_home_head, null);
		View container = headView.findViewById(R.id.zb_home_group);
		float w = 295;
		// The height is 295 density-independent units converted to pixels, for example 590 px at a
		// density of 2.0.
		container.getLayoutParams().height = (int) (AppConfig.density * w);
		container.requestLayout();

		viewPager = (ViewPager) headView.findViewById(R.id.zb_home_vp);
		pageViews = new ArrayList<View>();
		pointViews = new ArrayList<ImageView>();

		RoundRectButton button = (RoundRectButton) headView
				.findViewById(R.id.zb_look_all_live);
		button.setOnClickListener(this);
		button.setCorner(6);
		int color = getResources().getColor(cn.udesk.R.color.app_main_color);
		button.setColors(color, 0xff008cec, color);
	}

	public final void setData(final List<ClassInfo> lessons,
			List<Category> categoryList) {

		this.items = lessons;
		this.categoryList = categoryList;

		int type = 1;
		int pageSize = 0;
		// The page count is a ceiling division. For 10 classes, 10 % 4 = 2, so type is 0 and there
		// are 3 pages, with 2 on the last page. For 8 classes there are 2 full pages. An empty
		// list gives 0 pages, no tiles and hidden dots.
		if (lessons.size() % ivIds.length == 0) {
			// 如果视频数量刚好是ivids的倍数
			pageSize = lessons.size() / ivIds.length;
		} else {
			type = 0;
			pageSize = lessons.size() / ivIds.length + 1;
		}
		// A fresh list each call, so calling setData again replaces the old pages.
		pageViews = new ArrayList<View>();
		for (int i = 0; i < pageSize; i++) {
			// 循环填充每个page页的layout布局
			LinearLayout pageView = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.zb_home_head_item, null);
			int item_num = ivIds.length;

			// Slots past item_num on the last page are not filled and keep the content from the
			// layout.
			if (type == 0 && i == pageSize - 1) {
				// 不是最后一个page，则放ivIds.length个直播
				// 是最后一个page，则按照视频列表长度对ivIds.length取模

				item_num = lessons.size() % ivIds.length;

			}
			for (int j = 0; j < item_num; j++) {
				ImageView iv = (ImageView) pageView
						.findViewById(ivIds[j]);
				TextView tv = (TextView) pageView
						.findViewById(tvIds[j]);
				// j+ivIds.length*i表示当前所取得元素位置
				ClassInfo item = lessons.get(j + ivIds.length * i);
				tv.setText(item.getClassName());
				// Only the text view gets a click listener and the ClassInfo tag; the default
				// branch of onClick reads that tag.
				tv.setOnClickListener(this);
				tv.setTag(item);
				Glide.with(context).load(item.getClassPic()).placeholder(R.drawable.zb_home_default_pic)
						.into(iv);
			}
			pageViews.add(pageView);
		}

		homePagerAdapter = new PagerViewAdapter(pageViews);
		viewPager.setAdapter(homePagerAdapter);
		viewPager.setOnPageChangeListener(LiveHomeHeadView.this);
		setChangePoint(pageSize);
		// The first dot is highlighted only when there is more than one page, because
		// setChangePoint only builds dots in that case.
		if (pageSize > 1) {
			ImageView imageView = pointViews.get(0);
			imageView.setImageResource(R.drawable.zb_home_bar_selected);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zb_look_all_live: // 所有分类
			MobclickAgent.onEvent(context, "allZhibo");
			// Both lists from the last setData are handed over so the opened screen can read them,
			// with code 247 here and 4069 for a single class.
			LiveChatHelper.getInstance().subjectList = categoryList;
			LiveChatHelper.getInstance().classList = items;
			ZhiboActivity.start(context,
					(short) 247);
			break;
		default:
			// A clicked view without a ClassInfo tag does nothing.
			final ClassInfo info = ((ClassInfo) v.getTag());
			if (info != null) {
				LiveChatHelper.getInstance().setClassItem(info);
				LiveChatHelper.getInstance().subjectList = categoryList;
				ZhiboActivity.start(context,
						(short) 4069);
				MobclickAgent.onEvent(context, "fenleiZhibo");
			}
			break;
		}
	}

	private void setChangePoint(int count) {
		// The dot list is cleared on every call, so with one page or none pointViews stays empty.
		pointViews.clear();
		LinearLayout linearLayout = (LinearLayout) headView
				.findViewById(R.id.zb_home_point_group);
		if (count > 1) {
			linearLayout.setVisibility(View.VISIBLE);
			linearLayout.removeAllViews();
			for (int i = 0; i < count; i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setImageResource(R.drawable.zb_home_bar_normal);
				pointViews.add(imageView);
				linearLayout.addView(imageView);
			}
		} else {
			linearLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// All dots are reset before the selected one is highlighted. The position indexes
		// pointViews, so there must be one dot per page.
		for (int i = 0; i < pointViews.size(); i++) {
			pointViews.get(i).setImageResource(R.drawable.zb_home_bar_normal);
		}
		ImageView imageView = pointViews.get(position);
		imageView.setImageResource(R.drawable.zb_home_bar_selected);
	}

	
}
