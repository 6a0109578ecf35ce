/*
 * Shows a paged list of one member's questions or answers. Setup reads the member from
 * MemberManager's other-member slot, picks the list kind from its type, and starts loading page 1.
 * A top pull reloads from page 1, and any other pull fetches the page already pointed to. Each
 * FaqListTask reports back through onResult2, which fills the TrendsAdapter, advances the page,
 * shows the empty view, or signs the user out; tapping a row opens that question's detail screen.
 */
package com.belrefen.member.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.EmptyView;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.core.TrendsAdapter;
import com.belrefen.faq.task.FaqListTask;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.member.adapter.MemberManager;
import com.belrefen.member.model.MemberInfo;
import com.belrefen.utils.ResultHandler;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.R;

import java.util.List;

/**
 * 对应我的问答列表 ：我的问题、我的回复
 */
public class MemberFaqListFragment extends MemberBaseFragment implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, ResultCallback {

    private EmptyView loader;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;

    private TrendsAdapter adapter;
    private FaqListTask loadTask;

    private MemberInfo member;
    /**
     * Next page to request; it starts at 1 and goes up by one only after a page returns items.
     */
    private int page;
    /**
     * Either "myquestion" or "myanswer"; it stays null when the member type is neither 3 nor 4.
     */
    private String listType;

    @Override
    protected int getLayoutId() {
        return R.layout.mb_fm_gen_list;
    }

    @Override
    public void initData() {
        super.initData();
        addBackButton();
        member = MemberManager.getInstance().getOtherMember();
        if (member != null) {
            rootView.findViewById(R.id.fm_group).setBackgroundResource(
                    cn.udesk.R.color.app_main_bg);
            loader = new EmptyView();
            loader.init(rootView.findViewById(R.id.mb_list_layout));
            if (member.getType() == 3) {//我的问题
                setTitle(R.string.mb_fm_title_ask);
                listType = "myquestion";
            } else if (member.getType() == 4) {//我的回复
                setTitle(R.string.mb_fm_title_reply);
                listType = "myanswer";
            }
            loader.setImageRes(R.drawable.faq_no_data);

            listView = loader.getListView();
            listView.setOnItemClickListener(this);

            refreshLayout = loader.getRefreshLayout();
            refreshLayout.setDirection(SwipeRefreshLayout.Direction.BOTH);
            refreshLayout.setOnRefreshListener(this);

            adapter = new TrendsAdapter();
            listView.setAdapter(adapter);
            page = 1;
            loadData();
        }
    }

    private void loadData() {
        // The spinner is started here only for page 1; onResult2 stops it for every result.
        if (page == 1) {
            refreshLayout.startRefresh(activity);
        }
        loader.setContainerVisible(false);
        // The flag 3 passed here is the one onResult2 matches for this list.
        loadTask = new FaqListTask(this, (short) 3, listType, member.getUid(), page);
        loadTask.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRefresh(SwipeRefreshLayout mSwipeLayout,
                          SwipeRefreshLayout.Direction direction) {
        // A top pull starts over at page 1; any other direction keeps page, which already points
        // past the last loaded page.
        if (direction == SwipeRefreshLayout.Direction.TOP) {
            page = 1;
        }
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        FaqQuestion question = (FaqQuestion) adapterView.getItemAtPosition(position);
        if (question != null) {
            AskPlayerState.getDetailState().setSelectedChapter(question);
            FaqActivity.launch(activity, (short) 4000);
        }
        // The event is logged for every tap, including taps on rows that yield no question.
        com.umeng.analytics.MobclickAgent.onEvent(activity, "questionDetail");
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // Clearing the field makes a later onResult2 skip the status handling, since it checks
        // loadTask for null.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    @Override
    public void onResult2(short flag) {
        switch (flag) {
            case 3:
                refreshLayout.setRefreshing(false);
                if (loadTask != null) {
                    // Status 1 signs the user out: it clears the stored user, resets the chat poll
                    // time and unread counts, marks the profile for reload, and opens the account
                    // screen.
                    switch (loadTask.statusCode) {
                        case 1:
                            UserInfo.getInstance().clearUser(activity);
                            LiveChatHelper.lastPollTime = 0;
                            MemberManager.getInstance().needRefresh = true;
                            UnreadCounter.getInstance(activity).update(0, 0, 0);
                            AccountActivity.launch(activity, (short) 1);
                            break;
                        case 3:
                            List<FaqQuestion> mdInfoList = loadTask.questions;
                            // A null or empty list leaves the adapter and page unchanged. Example:
                            // page 1 returns 20 items, the adapter is cleared and then filled, and
                            // page becomes 2.
                            if (mdInfoList != null && mdInfoList.size() > 0) {
                                if (page == 1) {
                                    adapter.clear();
                                }
                                adapter.addAll(mdInfoList);
                                page++;
                                loader.setContainerVisible(false);
                            }
                            break;
                        case 4:
                            // Status 4 shows the empty view on the first page; on later pages it
                            // only toasts the task's message.
                            if (page == 1) {
                                loader.setContainerVisible(true);
                            } else {
                                AppUtils.getToaster(activity).show(loadTask.message);
                            }
                            break;
                        default:
                            // Any other status goes to ResultHandler with the task's message.
                            ResultHandler.showResult(activity, loadTask.statusCode, loadTask.message);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

}
