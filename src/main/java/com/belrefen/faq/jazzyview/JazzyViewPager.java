package com.belrefen.faq.jazzyview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager whose current item JazzyOutlineView outlines; outlineColor is the colour of that
 * outline.
 */
public class JazzyViewPager extends ViewPager {

	/**
	 * Static, so it is shared by every pager; the top byte FF makes it fully opaque.
	 */
	public static int outlineColor = 0xFF33B5E5;

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
