/*
 * Copies each frame of a multi-property ValueAnimator into the owning SmoothImageView's transform
 * (scale, left, top, width, height) and background alpha, then requests a redraw.
 */
package com.belrefen.zhibo.rtmp.view;

import android.animation.ValueAnimator;
import android.app.Activity;

class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SmoothImageView owner;

    AnimUpdateListener(final SmoothImageView view) {
        owner = view;
    }
    @Override
    public synchronized void onAnimationUpdate(ValueAnimator animation) {
        // Values are read by property name, so the animator must define scale, left, top, width
        // and height as floats and alpha as an integer.
        owner.transform.scale = (Float) animation.getAnimatedValue("scale");
        owner.transform.rect.left = (Float) animation.getAnimatedValue("left");
        owner.transform.rect.top = (Float) animation.getAnimatedValue("top");
        owner.transform.rect.width = (Float) animation.getAnimatedValue("width");
        owner.transform.rect.height = (Float) animation.getAnimatedValue("height");
        owner.backgroundAlpha = (Integer) animation.getAnimatedValue("alpha");
        owner.invalidate();
        // Casting the context to Activity requires the view to sit in an Activity; the window's
        // decor view is invalidated as well as the view.
        Activity activity = (Activity) owner.getContext();
        activity.getWindow().getDecorView().invalidate();

    }
}
