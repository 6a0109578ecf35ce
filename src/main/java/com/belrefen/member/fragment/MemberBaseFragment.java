/*
 * Base for member-section title screens: adds a home icon at the top right, and a click on it
 * calls the application's exitApp(false) and asks MainActivity to open tab 1 next.
 */
package com.belrefen.member.fragment;

import android.view.View;

import com.belrefen.common.base.TitleFragment;
import com.ixberix.dayicpa.MainActivity;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.WeikeApplication;

public abstract class MemberBaseFragment extends TitleFragment {

    @Override
    public void initData() {
        super.initData();
        addRightIconButton(R.drawable.mb_ic_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Subclasses that override onClick call super, so this button keeps working in them.
            case cn.udesk.R.id.gen_btn_topright:
                WeikeApplication.instance.exitApp(false);
                MainActivity.setPendingTab(1);
                break;
            default:
                break;
        }
    }
}
