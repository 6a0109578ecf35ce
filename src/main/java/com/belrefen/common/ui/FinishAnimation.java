/*
 * Passes each frame's interpolated time to the layout's moveToStart, so the layout's own code
 * decides how to move the spinner back.
 */
package com.belrefen.common.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class FinishAnimation extends Animation {

    final SwipeRefreshLayout layout;

    FinishAnimation(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        layout.moveToStart(interpolatedTime);
    }
}
