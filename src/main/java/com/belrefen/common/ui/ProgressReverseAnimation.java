/*
 * Runs the layout's animation progress backwards by passing 1 minus the interpolated time to
 * setAnimationProgress, so progress goes from 1 at the start to 0 at the end.
 */
package com.belrefen.common.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ProgressReverseAnimation extends Animation {

    final SwipeRefreshLayout layout;

    ProgressReverseAnimation(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        layout.setAnimationProgress(1 - interpolatedTime);
    }
}
