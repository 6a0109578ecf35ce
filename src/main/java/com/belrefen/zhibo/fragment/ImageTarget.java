/*
 * Receives the bitmap Glide loaded for SmoothImageFragment and sets it on that fragment's
 * SmoothImageView.
 */
package com.belrefen.zhibo.fragment;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ImageTarget extends SimpleTarget<Bitmap> {

    final SmoothImageFragment owner;

    ImageTarget(SmoothImageFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Glide delivers a Bitmap, since the request was made with asBitmap() in
        // SmoothImageFragment.
        showBitmap(resource, glideAnimation);
    }

    /**
     * The Glide animation is not applied, so the bitmap replaces the image at once. imageView
     * exists by then, because initData creates it before starting the load.
     */
    public void showBitmap(Bitmap loadedBitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        owner.imageView.setImageBitmap(loadedBitmap);
    }
}
