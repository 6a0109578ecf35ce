/*
 * Fades the layout's progress drawable between two alpha values, setting a new alpha on each
 * animation frame.
 */
package com.belrefen.common.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class AlphaRangeAnimation extends Animation {
    final SwipeRefreshLayout layout;
    final int startAlpha;
    final int endAlpha;

    AlphaRangeAnimation(SwipeRefreshLayout layout, int startingAlpha, int endingAlpha) {
        this.layout = layout;
        startAlpha = startingAlpha;
        endAlpha = endingAlpha;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // This is a linear blend, cut to an int: going from 76 to 255 at time 0.5 gives 76 + 179 ×
        // 0.5 = 165.5, which is set as 165.
        layout.progress.setAlpha((int) (startAlpha + ((endAlpha - startAlpha) * interpolatedTime)));
    }
}
