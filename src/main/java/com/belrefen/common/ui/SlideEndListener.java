/*
 * When a slide animation ends, sets the switcher's open flag and offset to the end it was heading
 * for, then reports the new state to its listener if one is set.
 */
package com.belrefen.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideEndListener extends AnimatorListenerAdapter {

    final SlideSwitcher switcher;
    final boolean open;

    SlideEndListener(SlideSwitcher ss, boolean isOpen) {
        switcher = ss;
        open = isOpen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The offset is set to maxOffset when opening and to minOffset when closing, whatever the
        // last animated value was.
        if (open) {
            switcher.isOpen = true;
            switcher.offset = switcher.maxOffset;
        } else {
            switcher.isOpen = false;
            switcher.offset = switcher.minOffset;
        }
        if (null != switcher.listener) {
            switcher.listener.onSlide(switcher, switcher.isOpen);
        }
    }
}
