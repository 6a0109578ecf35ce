/*
 * Runs the layout's animation progress forwards by passing each frame's interpolated time straight
 * to setAnimationProgress, so progress goes from 0 at the start to 1 at the end.
 */
package com.belrefen.common.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SetProgressAnimation extends Animation {

    final SwipeRefreshLayout layout;

    SetProgressAnimation(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        layout.setAnimationProgress(interpolatedTime);
    }
}
