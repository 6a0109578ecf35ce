/*
 * Shows one paged list of questions whose kind is the mode stored in AskPlayerState, chosen on the
 * package menu before this screen opens. Pulling down reloads page 1, and pulling up requests the
 * next page through a PackageTask. Results arrive in onResult2 under request code 4041 and are
 * appended to a TrendsAdapter. For modes other than 1 and 3, a long press asks for confirmation,
 * onDialogResult then starts a DeleteTask, and its result under code 4048 removes the pressed row.
 * The fields page and position and the two task references are the state these callbacks share.
 */
package com.belrefen.faq.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.belrefen.common.base.EmptyView;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.ui.SwipeRefreshLayout.Direction;
import com.belrefen.common.ui.SwipeRefreshLayout.OnRefreshListener;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.core.TrendsAdapter;
import com.belrefen.faq.task.DeleteTask;
import com.belrefen.faq.task.PackageTask;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PackageListFragment extends TitleFragment implements OnItemClickListener,
        OnItemLongClickListener, OnRefreshListener, ResultCallback, DialogResultListener {

    private EmptyView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private PackageTask task;
    private TrendsAdapter adapter;
    /**
     * Next page to request; it starts at 1 and grows only after a successful page that returned
     * questions.
     */
    private int page;
    private int mode;
    /**
     * Row index saved by the last long press; both the delete confirmation and the delete result
     * read it.
     */
    private int position;
    private DeleteTask deleteTask;

    @Override
    protected int getLayoutId() {
        return R.layout.faq_fm_package_list;
    }

    @Override
    public void initData() {
        super.initData();
        addBackButton();
        emptyView = new EmptyView();
        emptyView.init(rootView.findViewById(R.id.faq_package_list));
        refreshLayout = emptyView.getRefreshLayout();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDirection(Direction.BOTH);
        listView = emptyView.getListView();
        listView.setOnItemClickListener(this);
        adapter = new TrendsAdapter();
        listView.setAdapter(adapter);
        page = 1;
        mode = AskPlayerState.getInstance().getMode();
        // Modes 1 and 3 are read-only lists, so only the other modes register the long-press
        // handler that leads to deletion.
        if (mode == 1) {
            // 未解决
            setTitle(R.string.no_answer);
        } else if (mode == 3) {
            // 我的精华
            setTitle(R.string.my_answer_best);
        } else {
            // 可以删除
            listView.setOnItemLongClickListener(this);
            if (mode == 2) {
                setTitleText("@" + getString(R.string.my_no_answer));
            } else if (mode == 4) {
                // 我的回答
                setTitle(R.string.my_answer);
            }
        }
        // Fires the first load as soon as the views and the mode are ready.
        refreshContent();
    }

    private void refreshContent() {
        // Without a network no request is sent; the empty view instead shows a retry button, whose
        // click comes back through onClick and tries again.
        if (isNetworkAvailable()) {
            loadPage(mode, page);
            emptyView.setContainerVisible(false);
            emptyView.setImageRes(R.drawable.faq_no_data);
            emptyView.setText(getString(R.string.no_data));
            emptyView.setRetryVisible(false);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setContainerVisible(true);
            emptyView.setImageRes(cn.udesk.R.drawable.no_wife_state);
            emptyView.setText(getString(cn.udesk.R.string.gen_no_wifi_state));
            emptyView.setRetryVisible(true).setOnClickListener(this);
            listView.setVisibility(View.GONE);
        }
    }

    private void loadPage(int mode, int pageIndex) {
        // Starts the refresh spinner only when loading the first page; the check reads the field
        // page rather than pageIndex.
        if (page == 1) {
            AppUtils.startRefreshDelayed(refreshLayout);
        }
        // Cancelling the previous request keeps task pointing at the only live request, which is
        // the one onResult2 reads.
        if (null != task) {
            task.cancel();
        }
        startRequest(mode, pageIndex);
    }

    private void startRequest(int mode, int pageIndex) {
        // Request code 4041 is how onResult2 tells this list result apart from the delete result.
        task = new PackageTask(this, (short) 4041);
        task.load(mode, pageIndex);
        task.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.gen_again_load_data:
                refreshContent();
                break;
        }
    }

    @Override
    public void onResult2(short requestCode) {
        // Stops the spinner for every result, including the delete result.
        refreshLayout.setRefreshing(false);
        switch (requestCode) {
            case 4041:
                if (null != task) {
                    // 处理加载页面的结果
                    switch (task.statusCode) {
                        case 1:
                            AppConfig.loaded = true;
                            ResultHandler.showResult(activity, task.statusCode, task.message);
                            break;
                        case 3:
                            // 请求成功
                            List<FaqQuestion> questions = task.questions;
                            if (null != questions && questions.size() > 0) {
                                // Page 1 replaces the rows and later pages append. For example,
                                // after two pages page is 3; a top pull sets it back to 1, so the
                                // next success clears the old rows first.
                                if (page == 1) {
                                    adapter.clear();
                                }
                                adapter.addAll(questions);
                                page++;
                            }
                            refreshLayout.setDirection(Direction.BOTH);
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setContainerVisible(false);
                            break;
                        // On the first page this shows the empty view. On a later page the message
                        // is toasted and the pull direction is limited to TOP, so no further page
                        // is requested from the bottom.
                        case 4:
                            if (page == 1) {
                                listView.setVisibility(View.GONE);
                                emptyView.setContainerVisible(true);
                                break;
                            }
                            AppUtils.getToaster(getActivity()).show(task.message);
                            refreshLayout.setDirection(Direction.TOP);
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setContainerVisible(false);
                            break;
                        case 5:
                            break;
                        default:
                            ResultHandler.showResult(activity, task.statusCode, task.message);
                            break;
                    }
                }
                break;
            case 4048:
                if (deleteTask != null) {
                    // Closes the waiting dialog opened in onDialogResult before handling the
                    // outcome.
                    CustDialogActivity.finishCurrent();
                    switch (deleteTask.statusCode) {
                        case 3:
                            // Removes the row saved by the long press; the count check avoids
                            // removing from an empty adapter.
                            if (adapter != null && adapter.getCount() > 0) {
                                adapter.removeItem(position);
                            }
                            AppUtils.getToaster(activity).show(deleteTask.message);
                            break;
                        default:
                            ThreadApiTask.showError(activity, deleteTask.statusCode, deleteTask.message);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayout view, Direction direction) {
        // A pull from the top restarts at page 1, while a pull from the bottom keeps page, which
        // already points at the next unloaded page.
        if (direction == Direction.TOP) {
            page = 1;
        }
        loadPage(mode, page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hands the tapped question to the detail screen through AskPlayerState before launching
        // it; the analytics event is logged even when the item is null.
        FaqQuestion item = (FaqQuestion) parent.getItemAtPosition(position);
        if (null != item) {
            AskPlayerState.getInstance().setSelectedChapter(item);
            FaqActivity.launch(activity, (short) 4000);
        }
        MobclickAgent.onEvent(activity, "questionDetail");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is kept for the dialog callback, and returning true consumes the long press so
        // the normal item click does not also fire.
        this.position = position;
        CustDialogActivity.showHighlightByRes(activity, R.string.faq_delete_list, null);
        CustDialogActivity.setCallback(this);
        return true;
    }

    @Override
    public void onDialogResult(int titleResId, int which, long extraData) {
        switch (titleResId) {
            // The confirm callback arrives with -1021. The delete request carries the question id
            // of the saved row, and it shows a waiting dialog that onResult2 closes.
            case -1021:
                if (null != adapter && adapter.getCount() > 0) {
                    FaqQuestion i = (FaqQuestion) adapter.getItem(position);
                    // 发请求删除条目.
                    deleteTask = new DeleteTask(this,
                            (short) 4048, i.getQuestionId());
                    deleteTask.start();
                    CustDialogActivity.showWaitingByRes(activity, R.string.faq_deleting);
                }
                break;
        }
    }
}
