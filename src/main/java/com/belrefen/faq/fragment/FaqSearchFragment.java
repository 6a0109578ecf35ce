/*
 * Runs a paged keyword search over FAQ questions and shows the hits in a list that can be pulled
 * from the top or the bottom. The button's label decides what a tap does: when it reads the search
 * string, the tap starts a search at page 1, and any other label closes the screen. Editor events
 * reach onItemClick2 and switch that label between search and cancel. doSearch cancels any pending
 * task and starts a FaqListTask tagged with searchRequestCode. The result comes back through
 * onResult2, which replaces or extends the adapter and moves page forward only when rows arrived.
 */
package com.belrefen.faq.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.base.EmptyView;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.ui.SwipeRefreshLayout.Direction;
import com.belrefen.common.ui.SwipeRefreshLayout.OnRefreshListener;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.core.TrendsAdapter;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.faq.task.FaqListTask;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.view.ErasableEditor;
import com.belrefen.util.ui.view.RoundRectButton;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FaqSearchFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, ResultCallback, OnItemClickListener {

    private RoundRectButton searchButton;
    private ErasableEditor searchInput;
    private TextView resultText;
    private EmptyView pageHolder;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The next page number to request. It starts at 1, returns to 1 on a new search or a top pull,
     * and grows by one after each result that holds rows.
     */
    private int page;
    private TrendsAdapter adapter;
    private FaqListTask searchTask;
    private ProgressBar progressBar;
    private View groupsLayout, groupView;


    /**
     * Passed in this order to searchButton.setColors in initData.
     */
    private final int whiteColor = 0xFFFFFFFF;
    private final int lightGrayColor = 0xFFDDDDDD;
    private final int grayColor = 0xFF939393;
    /**
     * A compile-time constant, which lets onResult2 use it as a case label; it must stay final
     * with a constant initializer or that switch stops compiling.
     */
    private final short searchRequestCode = 1;

    /**
     * Decides which label onItemClick2 shows for state 3. onClick sets it when a search starts,
     * and state 4 clears it.
     */
    private boolean searchActive = false;
    /**
     * The state from the previous onItemClick2 call, starting at 0. A change to state 3 from any
     * other value re-arms searchActive.
     */
    private int lastSearchState = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.faq_fm_search;
    }

    @Override
    public void initData() {
        super.initData();
        groupsLayout = rootView.findViewById(R.id.ll_search_groups);
        pageHolder = new EmptyView();
        groupView = rootView.findViewById(R.id.faq_search_group);
        pageHolder.init(groupView);
        resultText = (TextView) rootView.findViewById(R.id.tv_search_result);
        progressBar = (ProgressBar) rootView.findViewById(R.id.bar);
        listView = pageHolder.getListView();
        listView.setOnItemClickListener(this);
        refreshLayout = pageHolder.getRefreshLayout();

        pageHolder.setImageRes(R.drawable.faq_no_data);
        pageHolder.setText(getString(R.string.faq_not_search_data));
        refreshLayout.setBackgroundResource(cn.udesk.R.color.app_main_bg);
        // Both pull directions reach onRefresh: a top pull reloads page 1 and a bottom pull
        // fetches the next page.
        refreshLayout.setDirection(Direction.BOTH);
        refreshLayout.setOnRefreshListener(this);
        page = 1;

        searchInput = (ErasableEditor) rootView.findViewById(R.id.et_search);
        // The editor reports its events through onItemClick2, which is what drives the button
        // label.
        searchInput.setEventListener(this);
        searchButton = (RoundRectButton) rootView.findViewById(cn.udesk.R.id.btn_cancel);
        searchButton.setColors(whiteColor, lightGrayColor, grayColor);
        searchButton.setOnClickListener(this);
        adapter = new TrendsAdapter();
        listView.setAdapter(adapter);
    }


    /**
     * Only one search runs at a time. A pending task is cancelled before it is replaced, so
     * onResult2 always reads the newest task.
     */
    private void doSearch() {
        if (searchTask != null) {
            searchTask.cancel();
        }
        searchTask = new FaqListTask(this, searchRequestCode,
                "search", page, searchInput.getText().toString());
        searchTask.start();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        // The row comes from the adapter, so it is a FaqQuestion. A null row is ignored.
        FaqQuestion item = (FaqQuestion) parent.getItemAtPosition(position);
        if (item != null) {
            // The question goes into the shared detail state before FaqActivity is launched, so
            // the state already holds it when that screen starts.
            AskPlayerState.getDetailState().setSelectedChapter(item);
            FaqActivity.launch(activity, (short) 4000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.btn_cancel:
                AppUtils.hideKeyboard(activity);
                // The search branch runs only while the label equals the search string. After
                // results arrive, onResult2 sets a different label, so the next tap takes the else
                // branch and closes the screen.
                if (searchButton.getText().toString().equals(getString(R.string.faq_search))) {
                    searchButton.setText(R.string.faq_search_cancel);
                    // The result group stays hidden while loading; onResult2 shows it again when
                    // any result arrives.
                    groupView.setVisibility(View.GONE);
                    // Reset before doSearch, which reads page when it builds the task.
                    page = 1;
                    doSearch();
                    searchActive = true;
                    groupsLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    resultText.setText(R.string.faq_search_doing);

                    MobclickAgent.onEvent(activity, "searchResult");

                } else {
                    // Passing 0 and 0 to overridePendingTransition closes the screen with no exit
                    // animation.
                    finishActivity();
                    activity.overridePendingTransition(0, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick2(View view, int state) {
        // Example: states 4 then 3 give searchActive true and the label faq_search, and a repeated
        // 3 keeps it there. Before any 4, a 3 that follows a search start also shows faq_search.
        // Other states change neither flag nor label; they only update lastSearchState.
        switch (state) {
            case 3:
                if (lastSearchState != state) {
                    searchActive = true;
                }
                if (searchActive) {
                    searchButton.setText(R.string.faq_search);
                } else {
                    searchButton.setText(R.string.faq_search_cancel);
                }
                break;
            case 4:
                searchActive = false;
                searchButton.setText(R.string.faq_search_cancel);
                break;
        }
        lastSearchState = state;
    }

    @Override
    public void onRefresh(SwipeRefreshLayout v, Direction direction) {
        // Any direction other than TOP keeps page, which already points past the last page that
        // held rows. Example: after two pages have loaded, page is 3, so a bottom pull asks for
        // page 3.
        if (direction == Direction.TOP) {
            page = 1;
        }
        doSearch();
    }

    @Override
    public void onResult2(short requestCode) {
        switch (requestCode) {
            case searchRequestCode:
                // The refresh spinner stops for every outcome before the status is examined.
                refreshLayout.setRefreshing(false);
                // onCleanup sets the task to null, so a callback that arrives after cleanup
                // changes nothing here.
                if (searchTask != null) {
                    groupView.setVisibility(View.VISIBLE);
                    switch (searchTask.statusCode) {
                        case 3:
                            List<FaqQuestion> dataList = searchTask.questions;
                            // An empty success on a later page leaves the previous results as
                            // they are, and does not advance page; on page 1 it shows the empty view.
                            if (dataList != null && dataList.size() > 0) {
                                AppUtils.hideKeyboard(activity);
                                // Page 1 replaces the list and later pages append. Example: a new
                                // search whose first page returns 20 rows clears the adapter, adds
                                // the 20 rows and leaves page at 2.
                                if (page == 1) {
                                    adapter.clear();
                                }
                                adapter.addAll(searchTask.questions);
                                // The count shown is the task's totalCount, not the number of rows
                                // in the adapter.
                                resultText.setText(getString(R.string.faq_search_result, searchTask.totalCount));
                                searchButton.setText(cn.udesk.R.string.cancel);
                                adapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                                resultText.setVisibility(View.VISIBLE);
                                pageHolder.setContainerVisible(false);
                                // Advanced only here, so an empty or failed page is asked for
                                // again on the next bottom pull.
                                page++;
                            } else if (page == 1) {
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                                groupsLayout.setVisibility(View.GONE);
                                pageHolder.setContainerVisible(true);
                            }
                            break;
                        // Status 4 on page 1 swaps the result group for the empty view. On a later
                        // page, the rows already shown stay in place and the task's message
                        // appears as a toast.
                        case 4:
                            if (page == 1) {
                                groupsLayout.setVisibility(View.GONE);
                                pageHolder.setContainerVisible(true);
                            } else {
                                AppUtils.getToaster(activity).show(searchTask.message);
                            }
                            break;
                        default:
                            // Every status other than 3 and 4 goes to ResultHandler together with
                            // the task's message.
                            ResultHandler.showResult(activity, searchTask.statusCode, searchTask.message);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCleanup() {
        // Cancels the pending search and drops the reference, which the null check in onResult2
        // relies on.
        if (searchTask != null) {
            searchTask.cancel();
            searchTask = null;
        }
    }
}
