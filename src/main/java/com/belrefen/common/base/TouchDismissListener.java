/*
 * Touch listener for a popup's outer view that calls the popup activity's dismiss on every touch
 * event, whether down, move or up, and consumes each one.
 */
package com.belrefen.common.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * 用于弹框监听触摸消息
 * 
 */

class TouchDismissListener implements View.OnTouchListener {

    final PopupBoxActivity activity;

    TouchDismissListener(PopupBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.dismiss();
        return true;
    }

}
