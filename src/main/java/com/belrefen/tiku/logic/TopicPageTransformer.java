package com.belrefen.tiku.logic;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 题型页切换效果：两侧的页面缩小并变淡
 */
public class TopicPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		// Distance from centre is clamped to 1. At 0, scale and alpha are 1; at ±0.5 they are
		// 0.925 and 0.75; at 1 or beyond they stay at 0.85 and 0.5.
		float offset = Math.min(Math.abs(position), 1f);
		float scale = 1f - (1f - MIN_SCALE) * offset;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
	}
}
