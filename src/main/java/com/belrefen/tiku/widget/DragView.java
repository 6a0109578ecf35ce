/*
 * ImageView that can be dragged vertically within the screen span of an anchor view, reporting
 * each step through OnDragListener rather than moving itself. AnchorLayoutListener keeps parentTop
 * and parentBottom current after layouts. The down event records the start point and the view's
 * own bounds, and later moves are measured and clamped against them.
 */
package com.belrefen.tiku.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DragView extends ImageView {

	public interface OnDragListener {

		void onDragStart(DragView view);

		void onDragMove(DragView dragView, int offsetY);

		void onDragEnd(DragView view);
	}

	public DragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragView(Context context) {
		super(context);
		init();
	}

	private int lastRawY;
	private OnDragListener dragListener;
	private int viewTopOnScreen;
	private int viewBottomOnScreen;
	int parentTop;
	int parentBottom;
	View anchorView;
	private int touchStartRawY;

	private void init() {
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);

		getViewTreeObserver().addOnGlobalLayoutListener(
				new AnchorLayoutListener(this));
	}

	public void setAnchorView(View anchor) {
		this.anchorView = anchor;
	}

	public void setOnDragListener(OnDragListener dragListener) {
		this.dragListener = dragListener;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {

		case MotionEvent.ACTION_DOWN:
			touchStartRawY = (int) event.getRawY();
			viewTopOnScreen = getScreenTop(this);
			viewBottomOnScreen = viewTopOnScreen + getHeight();

			if (dragListener != null) {
				dragListener.onDragStart(this);
			}
			return true;

		case MotionEvent.ACTION_UP:
			if (dragListener != null) {
				dragListener.onDragEnd(this);
			}
			return true;

		case MotionEvent.ACTION_MOVE:
			int rawY = (int) event.getRawY();
			int top = getScreenTop(this);
			int bottom = top + getHeight();

			// A move is passed on while the view is inside the anchor span, or when it is past an
			// edge but the finger moves back toward it; lastRawY is 0 before the first move.
			if ((top > parentTop || rawY > lastRawY)
					&& (bottom < parentBottom || rawY < lastRawY)) {
				int offsetY = rawY - touchStartRawY;

				// Example: with parentTop 200, parentBottom 1000 and the view at 300 to 900 on
				// down, offsets are clamped to between -104 and 100.
				if (offsetY < parentTop - (viewTopOnScreen + 4)) {
					offsetY = parentTop - (viewTopOnScreen + 4);
				} else if (offsetY > parentBottom - viewBottomOnScreen) {
					offsetY = parentBottom - viewBottomOnScreen;
				}

				if (dragListener != null) {
					dragListener.onDragMove(this, offsetY);
				}

				lastRawY = rawY;
				return true;
			}
			break;
		}
		// Blocked moves and other actions return false, leaving them unconsumed.
		return false;
	}

	final int getScreenTop(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return location[1];
	}
}
