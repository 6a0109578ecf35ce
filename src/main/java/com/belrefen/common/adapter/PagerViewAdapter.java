/*
 * Pager adapter that shows a list of prebuilt views as pages, mapping each page position onto the
 * list with position % count. The count is cached when the list is set, so it follows setViews but
 * not later edits to the list.
 */
package com.belrefen.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 不使用Fragment的ViewPager的适配器
 * 
 */
public class PagerViewAdapter extends PagerAdapter {

    private ArrayList<View> views;
    private int count;

    public PagerViewAdapter(ArrayList<View> views) {
        super();
        this.views = views;
        count = views == null ? 0 : views.size();
    }

    /**
     * This doesn't notify; call notifyDataSetChanged after it so the pager rebuilds.
     */
    public void setViews(ArrayList<View> views) {
        this.views = views;
        count = views == null ? 0 : views.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position % count));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Exceptions from addView are swallowed, and the view is returned as the page key in
        // either case.
        try {
            ((ViewPager) container).addView(views.get(position % count));
        } catch (Exception e) {
        }
        return views.get(position % count);
    }

    /**
     * The key that instantiateItem returns is the view itself, so an identity comparison matches a
     * page to its view.
     */
    @Override
    public boolean isViewFromObject(View container, Object object) {
        return container == object;
    }
}
