/*
 * At the end of a refresh animation, either shows the progress at full alpha, starts it and
 * notifies the refresh listener, or stops and hides the circle and resets it; both branches then
 * store the circle's top.
 */
package com.belrefen.common.ui;

import android.view.View;
import android.view.animation.Animation;

class SwipeRefreshEndListener implements Animation.AnimationListener {

    final SwipeRefreshLayout layout;

    SwipeRefreshEndListener(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (layout.refreshing) {
            layout.progress.setAlpha(255);
            layout.progress.start();
            // The listener is called only when notifyListener is set and a listener exists, and it
            // receives the layout together with its direction.
            if (layout.notifyListener && layout.listener != null) {
                layout.listener.onRefresh(layout, layout.direction);
            }
        } else {
            layout.progress.stop();
            layout.circleView.setVisibility(View.GONE);
            layout.setColorViewAlpha(255);
            if (layout.scale) {
                layout.setAnimationProgress(0);
            } else {
                // Shifting by the original offset minus the current one puts the circle back at
                // originalOffsetTop.
                layout.setTargetOffsetTopAndBottom(layout.originalOffsetTop - layout.currentTargetOffsetTop, true);
            }
        }
        // Runs in both branches, so currentTargetOffsetTop matches the circle's real top after any
        // reset.
        layout.currentTargetOffsetTop = layout.circleView.getTop();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
