/*
 * Shows a pull-to-refresh list of live courses, with a header of classes and subjects above it.
 * loadData starts two requests, each reporting back through onResult2 with its own code: 4049 for
 * classes and subjects, and 4048 for the paged live list. A 4048 result fills the adapter, and a
 * 4049 result rebuilds the header. Each request is handled by status code: 1 signs the user out, 3
 * applies the data, and any other code shows an error. Tapping a row stores the chosen live course
 * in the shared LiveChatHelper singleton and opens the live room activity.
 */
package com.belrefen.zhibo.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.RefreshFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.faq.model.Category;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.zhibo.adapter.LiveListAdapter;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.model.ClassInfo;
import com.belrefen.zhibo.model.LiveInfo;
import com.belrefen.zhibo.request.LiveClassRequest;
import com.belrefen.zhibo.request.LiveHomeRequest;
import com.belrefen.zhibo.view.LiveHomeHeadView;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.ZhiboActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * <b>直播课程列表</b>
 */
public class ZhiboListFragment2 extends RefreshFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, ResultCallback {

    /**
     * Holds the live rows; it is cleared only when page 1 returns data, and later pages are
     * appended to it.
     */
    private LiveListAdapter adapter;
    private ListView listView;
    /**
     * Both request fields are replaced on every load, so onResult2 reads statusCode, message and
     * data from the most recent request of each kind.
     */
    private LiveHomeRequest classTask;
    private LiveClassRequest roomTask;
    /**
     * Built once here and re-attached by showRoomList each time class data arrives.
     */
    private LiveHomeHeadView headerGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.zb_fm_list;
    }

    @Override
    public void initData() {
        super.initData();
        setTitle(R.string.zb_home_fm_title);
        addBackButton();

        refreshLayout.setDirection(SwipeRefreshLayout.Direction.TOP);
        listView = emptyView.getListView();
        listView.setOnItemClickListener(this);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.listview_divider)));
        listView.setDividerHeight(1);
        adapter = new LiveListAdapter();
        listView.setAdapter(adapter);
        headerGroup = new LiveHomeHeadView(activity);
    }

    @Override
    protected void initViews() {
        emptyView.init(rootView.findViewById(R.id.zb_list_layout));
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {

        // The class and subject request ignores page and starts on every load, so loading page 2
        // also refreshes the header.
        roomTask = new LiveClassRequest(this, (short) 4049);
        roomTask.start();
        // The refresh spinner is only started for the first page; the 4048 result stops it.
        if (page == 1) {
            refreshLayout.startRefreshing(activity);
        }
        classTask = new LiveHomeRequest(this, page, (short) 4048);
        classTask.start();

    }

    /**
     * 设置空列表提示
     */
    @Override
    protected void showLoading() {

        emptyView.setImageRes(R.drawable.faq_no_data);
        emptyView.setText(getString(R.string.zb_all_class));
        emptyView.setRetryVisible(false);
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // lastPollTime is static and shared, and it is stamped before reload, so another onVisible
        // inside the expiry window does not reload again unless the list is still empty.
        if (LiveChatHelper.isExpired(LiveChatHelper.lastPollTime) || (adapter!=null && adapter.getCount()<1)) {
            LiveChatHelper.lastPollTime = System.currentTimeMillis();
            reload();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private final void showRoomList(List<ClassInfo> rooms, List<Category> subjects) {
        // Removing the header first keeps repeated 4049 results from stacking copies; with the
        // header removed, the count check only fails if two or more other headers are present.
        listView.removeHeaderView(headerGroup.headView);
        if (listView.getHeaderViewsCount() < 2) {
            headerGroup.setData(rooms, subjects);
            listView.addHeaderView(headerGroup.headView);
        }
        // Setting the adapter again after addHeaderView lets the ListView wrap it with the new
        // header.
        listView.setAdapter(adapter);
    }

    @Override
    public void onResult2(short arg0) {
        switch (arg0) {
            case 0:
                // Code 0 shows a no-network toast and returns without touching either request.
                AppUtils.getToaster(activity).showResource(cn.udesk.R.string.no_net_exception);
                return;
            case 4048:
                // The spinner is stopped for any list result, whatever its status.
                refreshLayout.setRefreshing(false);
                if (classTask != null) {
                    switch (classTask.statusCode) {
                        case 1:
                            // Status 1 clears the stored user and zeroes the unread counters
                            // before opening the account screen.
                            UserInfo.getInstance().clearUser(activity);
                            UnreadCounter.getInstance(activity).update(0, 0, 0L);
                            AccountActivity.launch(activity, (short) 1);
                            break;
                        case 3:
                            List<LiveInfo> list = classTask.getLiveList();
                            // A null or empty list leaves the adapter untouched, so an empty page
                            // 1 keeps the old rows. For example, page 1 with 10 items clears and
                            // then adds 10, and page 2 with 10 more grows the list to 20.
                            if (list != null
                                    && list.size() > 0) {
                                if (page == 1) {
                                    adapter.clear();
                                }
                                adapter.addAll(list);
                            }
                            break;
                        default:
                            ThreadApiTask.showError(activity, classTask.statusCode, classTask.message);
                            break;
                    }
                }

                break;

            case 4049:
                if (roomTask != null) {
                    switch (roomTask.statusCode) {
                        case 1:
                            UserInfo.getInstance().clearUser(activity);
                            UnreadCounter.getInstance(activity).update(0, 0, 0L);
                            AccountActivity.launch(activity, (short) 1);
                            break;
                        case 3:
                            List<ClassInfo> list = roomTask.getClassList();

                            if (list != null
                                    && list.size() > 0) {
                                // The header is only rebuilt when the class list is non-empty; the
                                // subject list is passed on as returned.
                                showRoomList(list, roomTask.getSubjectList());
                            }
                            break;
                        default:
                            ThreadApiTask.showError(activity, roomTask.statusCode, roomTask.message);
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // getItemAtPosition counts header rows; a header added without data yields null, so the
        // check below skips header taps.
        LiveInfo info = (LiveInfo) arg0.getItemAtPosition(arg2);
        if (info != null) {
            // ZhiboRoomFragment.loadCourse reads this selection back through getCurrentLive.
            LiveChatHelper.getInstance().setCurrentLive(info);
            ZhiboActivity.start(activity, (short) 4068);
            MobclickAgent.onEvent(activity, "zhiboDetail");
        }
    }

}
