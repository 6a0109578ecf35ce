/*
 * Calls closeImmediately on the held PopupBoxActivity once the animation it listens to ends. Start
 * and repeat are ignored, so closing depends on that animation actually finishing.
 */
package com.belrefen.common.base;

import android.view.animation.Animation;

/**
 * 弹框隐藏动画结束后关闭页面
 */
class HideAnimationListener implements Animation.AnimationListener {

    final PopupBoxActivity activity;

    HideAnimationListener(PopupBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.closeImmediately();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
