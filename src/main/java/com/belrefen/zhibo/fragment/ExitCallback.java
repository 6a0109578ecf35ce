/*
 * Finishes the owning fragment's activity when the image's exit transform completes, if an
 * activity is still attached; the status is ignored.
 */
package com.belrefen.zhibo.fragment;

import com.belrefen.zhibo.rtmp.view.SmoothImageView;

class ExitCallback implements SmoothImageView.OnTransformListener {

    final SmoothImageFragment owner;

    ExitCallback(SmoothImageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTransformComplete(int status) {
        if (owner.activity != null) {
            owner.activity.finish();
        }
    }
}
