/*
 * Pages through the owner's guideImages list. It adds the view for a position to the ViewPager
 * when the pager creates that page and removes it when the page is destroyed. Each page's key is
 * the view itself, which isViewFromObject matches by identity.
 */
package com.belrefen.option.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class StartPageAdapter extends PagerAdapter {
	final StartPageFragment owner;

	StartPageAdapter(StartPageFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return owner.guideImages.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(owner.guideImages.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(owner.guideImages.get(position));
		return owner.guideImages.get(position);
	}
}
