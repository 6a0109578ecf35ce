/*
 * Maps the 0 to 700 value of QuestionGuideFragment's fade animation onto resultImage's alpha.
 * Alpha rises from 0 to 1 over values 0 to 200 and is left as last set from 200 to 500. It falls
 * to 0 over 500 to 700, so a value of 600 gives 0.5.
 */
package com.belrefen.tiku.exam;

import android.animation.ValueAnimator;

class GuideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final QuestionGuideFragment owner;

    GuideAnimatorUpdateListener(QuestionGuideFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // fade in over the first 200, fade out over the last 200
        if (value <= 200) {
            this.owner.resultImage.setAlpha(1.0f * value / 200);
        } else if (value > 500) {
            this.owner.resultImage.setAlpha(1.0f * (700 - value) / 200);
        }
    }
}
