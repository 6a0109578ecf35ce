/*
 * ViewPager that reports a swipe past either end. On the first page a rightward swipe, and on the
 * last page a leftward swipe, each of more than 50 px from the down point, calls
 * OnEdgeTouchListener with LEFT or RIGHT.
 */
package com.belrefen.tiku.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnEdgeTouchListener {

		public final static int LEFT = 1;
		public final static int RIGHT = 2;

		public void onEdgeTouch(CustomViewPager viewPager, int position);

	}

	public void setOnEdgeTouchListener(OnEdgeTouchListener listener) {
		this.edgeTouchListener = listener;
	}

	private boolean isIntercepted = false; // 是否被拦截，在onInterceptTouchEvent返回时记录

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// Records whether ViewPager took over the gesture; dispatchTouchEvent reports an edge
		// swipe only when it did.
		isIntercepted = super.onInterceptTouchEvent(arg0);
		return isIntercepted;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (this.getAdapter() != null) {
			int cur = getCurrentItem();
			int last = this.getAdapter().getCount() - 1;

			// With a single page cur is 0, so only the LEFT check runs.
			if (cur == 0) {
				switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN: // 记录down的坐标位置
					x = ev.getX();
					break;
				case MotionEvent.ACTION_UP: // 手指松开时
					float xx = ev.getX();
					// Example: down at x 100 and up at 151 fires LEFT; up at 150 does not.
					if (isIntercepted && xx > x + 50
							&& edgeTouchListener != null) {
						edgeTouchListener.onEdgeTouch(this,
								OnEdgeTouchListener.LEFT);
					}
					break;
				}
			} else if (cur >= last) {
				switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN: // 记录down的坐标位置
					x = ev.getX();
					break;
				case MotionEvent.ACTION_UP: // 手指松开时
					float xx = ev.getX();
					if (isIntercepted && xx < x - 50
							&& edgeTouchListener != null) {
						edgeTouchListener.onEdgeTouch(this,
								OnEdgeTouchListener.RIGHT);
					}
					break;
				}
			}
		}
		// Every event still reaches ViewPager, so edge detection does not change normal paging.
		return super.dispatchTouchEvent(ev);
	}

	private float x;
	private OnEdgeTouchListener edgeTouchListener;

}
