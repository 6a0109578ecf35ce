/*
 * Reacts only to the end of the owner's animation. If the owner still has an activity, it calls
 * the owner's finishActivity and then sets a zero exit transition on that activity. Cancel and
 * repeat do nothing.
 */
package com.belrefen.tiku.exam;

import android.animation.Animator;

/**
 * Closes the result overlay once the fade animation ends.
 */
class GuideAnimatorListener implements Animator.AnimatorListener {
    final QuestionGuideFragment owner;

    GuideAnimatorListener(QuestionGuideFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.activity != null) {
            owner.finishActivity();
            owner.activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
