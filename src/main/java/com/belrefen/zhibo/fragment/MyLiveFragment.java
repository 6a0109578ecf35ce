/*
 * Lists lives through ZhiboListFragment's paging and playback filter, using MyLiveListRequest as
 * the loader. It sets the chat helper's index to 7 on init and back to 0 on cleanup.
 */
package com.belrefen.zhibo.fragment;

import android.view.View;

import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.request.MyLiveListRequest;
import com.ixberix.dayicpa.R;

public class MyLiveFragment extends ZhiboListFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.zb_fm_list;
    }

    @Override
    public void initData() {
        super.initData();
        addBackButton();
        setTitle(R.string.zb_my_live);
        statusView.setText(getString(R.string.zb_txt_no_my_live));
        LiveChatHelper.getInstance().setIndex(7);
    }

    @Override
    protected void createDataLoader() {
        // Task type 4054 is the case ZhiboListFragment.onResult2 handles. currentPage and
        // playbackHelper are read when the request is built.
        dataLoader = new MyLiveListRequest(this, currentPage, playbackHelper,
                (short) 4054);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        LiveChatHelper.getInstance().setIndex(0);
    }

}
