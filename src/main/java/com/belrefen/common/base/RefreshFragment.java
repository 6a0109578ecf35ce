/*
 * Titled fragment that adds pull-to-refresh, a page counter and an empty view shown when the
 * network is down. initData resets page to 1, builds the EmptyView, calls initViews and then wires
 * up the refresh layout. reload, used by both pulls and the retry button, checks the network and
 * then either shows loading and calls loadData or shows the no-network state.
 */
package com.belrefen.common.base;

import android.view.View;

import com.belrefen.common.R;
import com.belrefen.common.ui.SwipeRefreshLayout;

/**
 * 用于处理可下拉刷新，并有显示空数据状态图时采用的Fragment，不能单独使用，需要和其他有一定结构的视图搭配出现，
 * 且通过{@link #refreshLayout}与其他UI直接联系。
 * 
 */
public abstract class RefreshFragment extends TitleFragment implements SwipeRefreshLayout.OnRefreshListener {

    /** 用于刷新中通过该值区分每次加载的数据请求 */
    protected int page;
    /** 用于在数据为空时封装对应的视图 */
    protected EmptyView emptyView;
    /** 刷新布局 */
    protected SwipeRefreshLayout refreshLayout;

    @Override
    public void initData() {
        super.initData();
        page = 1;
        emptyView = new EmptyView();
        // initViews must call emptyView.init on a view that holds the refresh layout; otherwise
        // refreshLayout is null on the next line and setOnRefreshListener fails.
        initViews();
        refreshLayout = emptyView.getRefreshLayout();
        refreshLayout.setOnRefreshListener(this);
    }

    // 失败后重新获取
    @Override
    public void onClick(View v) {
        // Only the retry button is handled here; other clicks are ignored.
        if (v.getId() == R.id.gen_again_load_data) {
            reload();
        }
    }

    /**
     * 检查网络是否打开，如果打开，显示加载中，去请求数据
     */
    protected void reload() {
        if (isNetworkAvailable()) {
            emptyView.setContainerVisible(false);
            showLoading();
            loadData();
        } else {
            showNoWifi();
        }
    }

    // 网络不可用时
    private void showNoWifi() {
        emptyView.setContainerVisible(true);
        emptyView.setImageRes(R.drawable.no_wife_state);
        emptyView.setText(getString(R.string.gen_no_wifi_state));
        emptyView.setRetryVisible(true).setOnClickListener(this);
        // Stops the spinner, since loadData is not called on this path.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh(SwipeRefreshLayout view, SwipeRefreshLayout.Direction direction) {
        // A top pull restarts at page 1; other directions leave page as it is for loadData.
        if (direction == SwipeRefreshLayout.Direction.TOP) {
            page = 1;
        }
        reload();
    }

    /**
     * 负责初始化布局中的View
     */
    protected abstract void initViews();

    /**
     * 在重新请求数据时，显示刷新中信息
     */
    protected abstract void showLoading();

    /**
     * 用于加载当前请求的数据 加载数据,根据实际网络请求写
     */
    protected abstract void loadData();

}
