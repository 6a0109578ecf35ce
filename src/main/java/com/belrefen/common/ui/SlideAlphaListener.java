/*
 * On each frame of a slide animation, copies the animated offset into the switcher, derives the
 * alpha from it, and asks the view to redraw.
 */
package com.belrefen.common.ui;

import android.animation.ValueAnimator;

class SlideAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    final SlideSwitcher switcher;

    SlideAlphaListener(SlideSwitcher ss) {
        switcher = ss;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the ValueAnimator to produce Integer values, as one built with ofInt
        // does.
        switcher.animatedOffset = (Integer) animation.getAnimatedValue();
        // alpha follows the slide position between 0 and the maximum offset
        switcher.alpha = (int) (255.0F * switcher.animatedOffset / switcher.maxOffset);
        switcher.invalidateView();
    }
}
