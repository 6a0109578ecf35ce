/*
 * Glide callback target for the profile avatar. A loaded bitmap goes into the photo view as is
 * and, blurred, into the background view. A failed load shows a default head image in the photo
 * view and leaves the background unchanged.
 */
package com.belrefen.member.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belrefen.common.util.BlurUtils;

/**
 * 加载头像，并用模糊后的头像作为背景
 */

class AvatarTarget extends SimpleTarget {
    final MemberHomeFragment fragment;
    final ImageView photoView;
    final ImageView frostView;

    AvatarTarget(MemberHomeFragment fragment, ImageView photoView, ImageView frostView) {
        this.fragment = fragment;
        this.photoView = photoView;
        this.frostView = frostView;
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation transition) {
        // The cast holds because the profile screen builds this request with asBitmap().
        showAvatar((Bitmap) resource, transition);
    }

    public void showAvatar(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // A null bitmap leaves both views untouched.
        if (bitmap != null) {
            //设置头像
            photoView.setImageBitmap(bitmap);
            Bitmap blurBitmap = BlurUtils.fastBlur(bitmap, 10f, false);
            frostView.setImageBitmap(blurBitmap);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        photoView.setImageResource(cn.udesk.R.drawable.my_ic_default_head);
    }

}
