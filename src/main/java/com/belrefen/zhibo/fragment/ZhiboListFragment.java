/*
 * Base for paged lists of lives with two modes, all lives and playback only, each with its own
 * adapter and next-page counter. loadData asks the subclass to build dataLoader from currentPage
 * and playbackHelper, then starts it. The result returns through onResult2 as task type 4054,
 * which fills the active list and advances its counter. The top-right button switches modes,
 * onRefresh picks the page, and onVisible restarts from page 1 once the shared send time has
 * expired.
 */
package com.belrefen.zhibo.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.EmptyView;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.adapter.LiveListAdapter;
import com.belrefen.zhibo.model.ClassInfo;
import com.belrefen.zhibo.model.LiveInfo;
import com.belrefen.zhibo.request.BaseLiveRequest;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.ZhiboActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class ZhiboListFragment extends TitleFragment implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, ResultCallback {
    protected EmptyView         statusView;
    protected SwipeRefreshLayout refreshLayout;
    protected ListView          listView;
    protected LiveListAdapter   adapter;
    /**
     * Next page to request in all-lives mode; it starts at 1 and grows by one after each non-empty
     * page.
     */
    protected int               page;

    protected LiveListAdapter   playbackAdapter;
    protected int               playbackPage;
    /**
     * Page the next request loads, copied from page or playbackPage; a value of 1 makes a
     * successful result replace the list.
     */
    protected int               currentPage;
    protected BaseLiveRequest   dataLoader;

    /**
     * Passed to every loader as a filter. It carries the selected class id, if any, and the
     * playback flag, which is set to 1 when switching into playback mode and 0 when switching
     * back.
     */
    protected LiveInfo          playbackHelper;
    protected boolean           playbackOnly;
    private boolean playbackAdapterCreated;
    /**
     * Set when onVisible reloads after expiry, so the next mode switch also reloads a filled list
     * from page 1.
     */
    private boolean             needReload;
    private TextView            playbackToggle;

    @Override
    protected int getLayoutId() {
        return R.layout.zb_fm_list;
    }

    @Override
    public void initData() {
        super.initData();

        // Starting the send time now makes onVisible measure expiry from this first load.
        LiveChatHelper.lastSendTime = System.currentTimeMillis();
        playbackOnly = false;
        playbackToggle = (TextView) addRightTextButton(R.string.zb_have_play_back);
        playbackToggle.setOnClickListener(this);
        updatePlaybackToggle();
        page = 1;
        currentPage = 1;

        statusView = new EmptyView();
        statusView.init(rootView.findViewById(R.id.zb_list_layout));
        statusView.setImageRes(R.drawable.faq_no_data);
        statusView.setBackgroundRes(cn.udesk.R.color.white);
        refreshLayout = statusView.getRefreshLayout();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDirection(SwipeRefreshLayout.Direction.BOTH);
        listView = statusView.getListView();
        listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.listview_divider)));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);
        adapter = new LiveListAdapter();
        listView.setAdapter(adapter);
        //回放直播辅助对象
        playbackHelper = new LiveInfo();
        ClassInfo item= LiveChatHelper.getInstance().getClassItem();
        if (null!=item) {
            playbackHelper.setClassId(item.getClassId());
        }
        loadData();
    }
    
    protected void loadData() {
        // Only a first-page load starts the refresh indicator here; onResult2 stops it for every
        // result.
        if (currentPage == 1) {
            refreshLayout.startRefresh(activity);
        }
        // A new loader is built each time because the request takes currentPage when constructed,
        // as MyLiveFragment shows.
        createDataLoader();
        dataLoader.start();
    }
    
    protected abstract void createDataLoader();

    private void updatePlaybackToggle() {
        int resId = playbackOnly ? R.drawable.zb_cb_list_check
                : R.drawable.zb_cb_list_uncheck;
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's bounds, so they are set to its minimum
        // size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        playbackToggle.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Only the active mode reloads here; needReload makes the next mode switch refresh the
        // other list as well.
        if (LiveChatHelper.isExpired(LiveChatHelper.lastSendTime)) {
            LiveChatHelper.lastSendTime = System.currentTimeMillis();
            currentPage = 1;
            page = 1;
            playbackPage = 1;
            needReload = true;
            loadData();
        }
    }
    
    @Override
    public void onRefresh(SwipeRefreshLayout mSwipeRefreshWidget,
                          SwipeRefreshLayout.Direction direction) {
        // A pull from the top restarts the active mode at page 1, while a pull from the bottom
        // keeps the counter and loads the next page. For example, after two filled pages in
        // all-lives mode page is 3. A bottom pull then loads page 3, and a top pull loads page 1,
        // which replaces the list on success.
        if (direction == SwipeRefreshLayout.Direction.TOP) {
            if (playbackOnly) {
                playbackPage = 1;
            } else {
                page = 1;
            }
        }
        if (playbackOnly) {
            currentPage = playbackPage;
        } else {
            currentPage = page;
        }
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gen_btn_topright:
                MobclickAgent.onEvent(activity, "onlyHuifang");
                playbackOnly = !playbackOnly;
                updatePlaybackToggle();
                // The playback flag changes before any loadData below, since the loader reads it
                // when built.
                if (playbackOnly) {
                    playbackHelper.setPlayback((short) 1);
                    if (!playbackAdapterCreated) {
                        playbackAdapterCreated = true;
                        playbackAdapter = new LiveListAdapter();
                    }
                    listView.setAdapter(playbackAdapter);
                    // Switching to a mode with no rows loads its first page; a filled list is
                    // shown as it was.
                    if (playbackAdapter != null
                            && playbackAdapter.getCount() == 0) {
                        currentPage = 1;
                        playbackPage = 1;
                        loadData();
                    }
                } else {
                    playbackHelper.setPlayback((short) 0);
                    listView.setAdapter(adapter);
                    if (adapter.getCount() == 0) {
                        currentPage = 1;
                        page = 1;
                        loadData();
                    }
                }
                // After expiry a filled list is reloaded once from page 1; an empty one was
                // already loaded above.
                if (needReload) {
                    needReload = false;
                    if ((playbackOnly ? playbackAdapter : adapter).getCount() > 0) {
                        currentPage = 1;
                        loadData();
                    }
                }
                // The empty-state container is hidden on every switch, even when the list now
                // shown is empty.
                statusView.setContainerVisible(false);
                break;
        }
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // The shared class selection is cleared, and any running loader is cancelled and dropped.
        LiveChatHelper.getInstance().setClassItem(null);
        if (null != dataLoader) {
            dataLoader.cancel();
            dataLoader = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Only LiveInfo rows open a live: the row becomes the helper's current live before
        // ZhiboActivity starts with 4068.
        if (item != null && item instanceof LiveInfo) {
            LiveInfo live = (LiveInfo) item;
            LiveChatHelper.getInstance().setCurrentLive(live);
            ZhiboActivity.start(activity, (short) 4068);
            MobclickAgent.onEvent(activity, "zhiboDetail");
        }
    }

    @Override
    public void onResult2(short taskType) {
        refreshLayout.setRefreshing(false);
        switch (taskType) {
            case 4054:
                // 直播列表
                if (null != dataLoader) {
                    switch (dataLoader.statusCode) {
                        // Status 1 resets the stored user, the shared poll and send times and the
                        // unread counts before the account screen opens.
                        case 1:
                            // 未登录
                            UserInfo.getInstance().clearUser(activity);
                            LiveChatHelper.lastPollTime = 0;
                            LiveChatHelper.lastSendTime = 0;
                            UnreadCounter.getInstance(activity).update(0, 0, 0);
                            AccountActivity.launch(activity, (short) 1);
                            break;
                        case 3:
                            List<LiveInfo> list = dataLoader.getLiveList();
                            // A null or empty list changes nothing, so the counter stays put and
                            // the next bottom pull asks for the same page again.
                            if (list != null && list.size() > 0) {
                                // For example, a first page of 10 rows in all-lives mode clears
                                // the adapter, adds the 10 rows and moves page from 1 to 2.
                                if (currentPage == 1) {
                                    if (playbackOnly) {
                                        playbackAdapter.clear();
                                    } else {
                                        adapter.clear();
                                    }
                                }
                                if (playbackOnly) {
                                    playbackPage++;
                                    playbackAdapter.addAll(list);
                                } else {
                                    page++;
                                    adapter.addAll(list);
                                }
                                statusView.setContainerVisible(false);
                            }
                            break;
                        case 4:
                            // On page 1 the active list is emptied and the empty-state container
                            // shown. On later pages the rows stay, and only the message is shown.
                            if (currentPage == 1) {
                                if (playbackOnly) {
                                    playbackAdapter.clear();
                                } else {
                                    adapter.clear();
                                }
                                statusView.setContainerVisible(true);
                            }
                            AppUtils.getToaster(activity).show(
                                    dataLoader.message);
                            break;
                        default:
                            ThreadApiTask.showError(activity,
                                    dataLoader.statusCode, dataLoader.message);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }


}
