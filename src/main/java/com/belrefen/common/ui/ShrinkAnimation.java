/*
 * Shrinks the spinner's scale and moves it back toward its start in the same frame.
 */
package com.belrefen.common.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ShrinkAnimation extends Animation {

    final SwipeRefreshLayout layout;

    ShrinkAnimation(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // The scale falls linearly from startingScale to 0: with startingScale 0.8 at time 0.25,
        // it is 0.8 − 0.2 = 0.6.
        float targetScale = (layout.startingScale + (-layout.startingScale * interpolatedTime));
        layout.setAnimationProgress(targetScale);
        layout.moveToStart(interpolatedTime);
    }
}
