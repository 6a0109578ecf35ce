/*
 * Finishes a SmoothImageView transform: when the animator ends, action 1 puts the view back to
 * state 0, and the action code is then passed to the view's transform listener if one is set.
 */
package com.belrefen.zhibo.rtmp.view;

import android.animation.Animator;

class AnimEndListener implements Animator.AnimatorListener {
    final SmoothImageView owner;
    final int action;

    AnimEndListener(final SmoothImageView owner, final int action) {
        this.owner = owner;
        this.action = action;
    }
    @Override
    public void onAnimationStart(Animator animation) {
    }


    @Override
    public void onAnimationRepeat(Animator animation) {

    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // Only action 1 resets the state; any other action leaves it unchanged.
        if (this.action == 1) {
            owner.state = 0;
        }
        if (owner.transformListener != null) {
            owner.transformListener.onTransformComplete(action);
        }
    }
    @Override
    public void onAnimationCancel(Animator animation) {

    }

}
