package com.belrefen.zhibo.fragment;

import android.graphics.Bitmap;

/**
 * Glide target that hands the loaded bitmap to the fragment's image view.
 */
class ImageTarget extends com.bumptech.glide.g.b.g {

    final SmoothImageFragment owner;

    ImageTarget(SmoothImageFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.g.a.c_2 glideAnimation) {
        // Assumes Glide delivers a Bitmap, since the request was made with .h() in
        // SmoothImageFragment.
        showBitmap((Bitmap) resource, glideAnimation);
    }

    public void showBitmap(Bitmap loadedBitmap, com.bumptech.glide.g.a.c_2<? super Bitmap> glideAnimation) {
        owner.imageView.setImageBitmap(loadedBitmap);
    }
}
