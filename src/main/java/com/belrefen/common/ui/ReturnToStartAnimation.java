/*
 * On each frame, works out where the circle view's top should be between the stored from position
 * and a target, then shifts the view by the difference from its current top.
 */
package com.belrefen.common.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ReturnToStartAnimation extends Animation {
    final SwipeRefreshLayout layout;

    ReturnToStartAnimation(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int targetTop = 0;
        int endTarget = 0;
        // Without a custom start, BOTTOM aims spinnerFinalOffset above the layout's bottom edge,
        // and other directions aim at spinnerFinalOffset less the absolute original top offset.
        if (!layout.usingCustomStart) {
            switch (layout.direction) {
                case BOTTOM:
                    endTarget = layout.getMeasuredHeight() - (int) layout.spinnerFinalOffset;
                    break;
                default:
                    endTarget = (int) (layout.spinnerFinalOffset - Math.abs(layout.originalOffsetTop));
                    break;
            }
        } else {
            endTarget = (int) (layout.spinnerFinalOffset);
        }
        targetTop = (layout.from + (int) ((endTarget - layout.from) * interpolatedTime));
        // The move is given as a delta from the current top, not as an absolute position: with
        // from 0, target 64 and time 0.5, the top goal is 32.
        int offset = targetTop - layout.circleView.getTop();
        layout.setTargetOffsetTopAndBottom(offset, false);
    }
}
