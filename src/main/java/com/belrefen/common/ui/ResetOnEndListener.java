/*
 * Animation listener that starts the layout's scale-down animation once an animation ends, unless
 * the layout's scale flag is set.
 */
package com.belrefen.common.ui;

import android.view.animation.Animation;

class ResetOnEndListener implements Animation.AnimationListener {
    final SwipeRefreshLayout layout;

    ResetOnEndListener(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!layout.scale) {
            layout.startScaleDownAnimation(null);
        }
    }

    /**
     * Repeat and start events are ignored, so only the end has an effect.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
