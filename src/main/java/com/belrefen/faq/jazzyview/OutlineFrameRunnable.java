package com.belrefen.faq.jazzyview;

import android.view.animation.AnimationUtils;

/**
 * Computes the next frame of the outline animation and posts a delayed {@link Runnable} to force a
 * redraw of the {@link JazzyOutlineView}.
 * 
 */
class OutlineFrameRunnable implements Runnable {

	final JazzyOutlineView view;

	OutlineFrameRunnable(JazzyOutlineView view) {
		this.view = view;
	}

	@Override
	public void run() {
		long elapsed = AnimationUtils.currentAnimationTimeMillis() - view.startTime;
		// Animation takes 500 milliseconds (0.5 seconds).
		if (elapsed >= 500) {
			view.outlineAlpha = 0f;
			view.invalidate();
			view.stop();
		} else {
			// Passes the remaining fraction, so alpha falls from 1 toward 0. At elapsed 250 the
			// input is 0.5, which gives alpha 0.875.
			view.outlineAlpha = view.interpolator.getInterpolation(1 - elapsed / 500.0f);
			view.invalidate();
			// Force a redraw; Run at about 60fps.
			view.postDelayed(view.frameRunnable, 16);
		}
	}
}
