/*
 * Click listener for the title back button: it finishes the fragment's host activity and then
 * hides the keyboard through the fragment's stored activity reference.
 */
package com.belrefen.common.base;

import android.view.View;

import com.belrefen.common.util.AppUtils;

class TitleBackListener implements View.OnClickListener {

    final TitleFragment fragment;

    TitleBackListener(TitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
        AppUtils.hideKeyboard(fragment.activity);
    }

}
