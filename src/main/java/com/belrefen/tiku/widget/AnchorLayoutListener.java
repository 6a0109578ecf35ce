/*
 * Global layout callback that refreshes a DragView's drag bounds to the anchor view's current top
 * and bottom on screen after every layout pass.
 */
package com.belrefen.tiku.widget;

import android.view.ViewTreeObserver;

class AnchorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final DragView dragView;

	AnchorLayoutListener(DragView dragView) {
		this.dragView = dragView;
	}

	@Override
	public void onGlobalLayout() {
		if (dragView.anchorView != null) {
			dragView.parentTop = dragView.getScreenTop(dragView.anchorView);
			dragView.parentBottom = dragView.parentTop
					+ dragView.anchorView.getHeight();
		}
	}
}
