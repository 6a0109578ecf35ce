/*
 * Both constructors install the pager as its own page transformer with normal drawing order, so
 * parallaxFactor sets how far every page is shifted; the default factor of 1 gives no shift.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视差滑动的ViewPager: 页面内容比手指移动得慢, 移动速度为 1/factor.
 */
public class ParallaxViewPager extends ViewPager implements ViewPager.PageTransformer {

	private float parallaxFactor = 1f;

	public ParallaxViewPager(Context context) {
		super(context);
		setPageTransformer(false, this);
	}

	public ParallaxViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(false, this);
	}

	public ParallaxViewPager setParallaxFactor(float factor) {
		parallaxFactor = factor;
		return this;
	}

	@Override
	public void transformPage(View page, float position) {
		// Only pages within one width of the centre move; for example, factor 2, width 1000 and
		// position 0.5 give translationX -250, which halves the visible travel.
		if (position > -1 && position < 1) {
			// 当前页与相邻页向反方向补偿一部分位移
			page.setTranslationX(-position * page.getWidth() * (1f - 1f / parallaxFactor));
		} else {
			page.setTranslationX(0);
		}
	}
}
