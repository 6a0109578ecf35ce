/*
 * Shows pushed notices in a list that can only be pulled from the top. Each pull loads the next
 * page and inserts its notices at the head of the list. loadPage advances page as soon as it
 * starts a task, and onResult2 steps it back when the request fails or returns nothing more. The
 * adapter wraps the messages list itself, so rows reach the screen by changing that list and then
 * calling notifyDataSetChanged.
 */
package com.belrefen.faq.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belrefen.common.base.EmptyView;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.ui.SwipeRefreshLayout.Direction;
import com.belrefen.common.ui.SwipeRefreshLayout.OnRefreshListener;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.core.PushAdapter;
import com.belrefen.faq.model.Notice;
import com.belrefen.faq.task.PushMessageTask;
import com.belrefen.util.http.ResultCallback;
import com.ixberix.dayicpa.R;

import java.util.ArrayList;
import java.util.List;

public class PushMessageFragment extends TitleFragment implements
        OnRefreshListener, ResultCallback {
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private EmptyView pageHolder;
    private PushAdapter adapter;
    private PushMessageTask pushTask;
    /**
     * The page number the next request will use. It is one past the last page whose notices were
     * added.
     */
    private int page = 1;
    private List<Notice> messages;
    /**
     * Used by onRefresh: a list with 1 to 9 notices came from a single short first page, so a pull
     * shows a toast instead of loading again.
     */
    private final int pageSize = 10;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.faq_fm_push_message;
    }

    @Override
    public void initData() {
        super.initData();
        initView();
    }

    private void initView() {
        messages = new ArrayList<>();
        addBackButton();
        setTitle(R.string.push_title);

        pageHolder = new EmptyView();
        pageHolder.init(rootView);
        refreshLayout = pageHolder.getRefreshLayout();
        refreshLayout.setOnRefreshListener(this);
        // Only top pulls are accepted, and each one asks for the next page.
        refreshLayout.setDirection(Direction.TOP);
        listView = pageHolder.getListView();
        // The adapter gets the same list instance that onResult2 changes.
        adapter = new PushAdapter(messages);
        listView.setAdapter(adapter);
        loadPage();
    }

    @Override
    public void onRefresh(SwipeRefreshLayout v, Direction direction) {
        if (messages.size() > 0 && messages.size() < pageSize) {
            AppUtils.getToaster(activity).show(R.string.push_toast);
            refreshLayout.setRefreshing(false);
        } else {
            loadPage();
        }
    }


    private void loadPage() {
        // The spinner starts before the request. Every branch of onResult2 stops it again.
        refreshLayout.startRefreshing(activity);
        if (pushTask != null) {
            pushTask.cancel();
        }
        pushTask = new PushMessageTask(this,
                (short) 257, page);
        pushTask.start();
        // Advanced before the response arrives. Example: the first load requests page 1 and leaves
        // page at 2.
        page++;
    }

    @Override
    public void onResult2(short requestCode) {
        switch (requestCode) {
            case 257:
                // Any result code other than 100 undoes the increment, shows the task's message,
                // and shows the empty view only when no page has been added yet.
                if (pushTask.getResultCode() != 100) {
                    page--;
                    AppUtils.getToaster(activity).show(pushTask.getMessage());
                    pageHolder.setContainerVisible(page == 1);
                    refreshLayout.setRefreshing(false);
                } else {
                    // When hasMore is false, this response adds no notices and the increment is
                    // undone. Only a later page also shows the toast. Example: the first load with
                    // no more data drops page back to 1, and the empty view is then shown below.
                    if (!pushTask.hasMore() && page == 2) {
                        page--;
                    } else if (!pushTask.hasMore() && page != 2) {
                        AppUtils.getToaster(activity).show(R.string.push_toast);
                        page--;
                    } else {
                        // Inserted at index 0, so each newer page appears above the rows already
                        // shown.
                        messages.addAll(0, pushTask.getMessages());
                        adapter.notifyDataSetChanged();
                        // On the first loaded page with more than 4 notices, a blank footer 40 %
                        // of the display height is added. Example: 0.4 × 1920 = 768 px.
                        // setSelection(messages.size()) then lands on that footer.
                        if (page == 2 && messages.size() > 4) {
                            FrameLayout fl = new FrameLayout(activity);
                            int height = (int) (activity.getWindowManager().getDefaultDisplay().getHeight() * 0.4);
                            fl.setMinimumHeight(height);
                            listView.addFooterView(fl);
                            listView.setSelection(messages.size());
                            listView.setSelector(getResources().getDrawable(cn.udesk.R.drawable.transparent));
                        }
                    }
                    pageHolder.setContainerVisible(!pushTask.hasMore()
                            && page == 1);
                    refreshLayout.setRefreshing(false);
                }

                break;

            default:
                break;
        }

    }

}
