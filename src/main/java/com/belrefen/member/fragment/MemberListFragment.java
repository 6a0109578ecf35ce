/*
 * Shows a paged list of a member's fans or followed members. Setup reads the member from
 * MemberManager's other-member slot and closes the screen if none is stored. The member's type
 * picks the title and empty text and is passed to the MemberItemAdapter. MemberListRequest results
 * come back through onResult2 with flag 2, and tapping a row stores that member as the current
 * member and opens its profile.
 */
package com.belrefen.member.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.EmptyView;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.member.adapter.MemberItemAdapter;
import com.belrefen.member.adapter.MemberManager;
import com.belrefen.member.model.MemberInfo;
import com.belrefen.member.request.MemberListRequest;
import com.belrefen.utils.ResultHandler;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.MemberActivity;
import com.ixberix.dayicpa.R;

import java.util.List;

/**
 * @discription 人物 尾随列表
 */
public class MemberListFragment extends MemberBaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, ResultCallback {

    private EmptyView loader;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;

    private MemberListRequest loadTask;
    private MemberItemAdapter adapter;
    private MemberInfo member;
    /**
     * Next page to request: 1 after setup or a top pull, and one higher after each page that
     * returns members.
     */
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.mb_fm_gen_list;
    }

    @Override
    public void initData() {
        super.initData();
        addBackButton();
        member = MemberManager.getInstance().getOtherMember();
        if (member == null) {
            // Without a stored member the screen closes before any view is wired or any request is
            // sent.
            finishActivity();
        } else {
            loader = new EmptyView();
            loader.init(rootView.findViewById(R.id.mb_list_layout));
            // Type 1 is fans and type 2 is concerns; any other type sets neither a title nor an
            // empty text.
            if (member.getType() == 1) {
                setTitle(R.string.mb_fans);
                loader.setText(getString(R.string.mb_no_have_fans));
            } else if (member.getType() == 2) {
                setTitle(R.string.mb_concerns);
                loader.setText(getString(R.string.mb_no_have_concerns));
            }
            loader.setImageRes(R.drawable.mb_ic_no_fans);

            listView = loader.getListView();
            listView.setOnItemClickListener(this);

            refreshLayout = loader.getRefreshLayout();
            refreshLayout.setDirection(SwipeRefreshLayout.Direction.BOTH);
            refreshLayout.setOnRefreshListener(this);

            adapter = new MemberItemAdapter(member.getType());
            listView.setAdapter(adapter);
            page = 1;
            loadData();
        }
    }

    private void loadData() {
        if (page == 1) {
            refreshLayout.startRefresh(activity);
        }
        // The previous request is cancelled and replaced, so onResult2 reads only the newest
        // request's status.
        if (loadTask != null) {
            loadTask.cancel();
        }
        loader.setContainerVisible(false);
        // The flag 2 given here is the one onResult2 handles.
        loadTask = new MemberListRequest(this, member, page, (short) 2);
        loadTask.start();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRefresh(SwipeRefreshLayout mSwipeLayout, SwipeRefreshLayout.Direction direction) {
        // A top pull starts over at page 1; a bottom pull requests page, which already points to
        // the next unloaded page.
        if (direction == SwipeRefreshLayout.Direction.TOP) {
            page = 1;
        }
        loadData();
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // Cancel and clear, so a late onResult2 skips the status handling.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opening a profile needs a network connection; offline taps only show a toast.
        if (!AppUtils.isNetworkConnected(activity)) {
            AppUtils.getToaster(activity).showRes(cn.udesk.R.string.gen_network_error);
        } else {
            Object obj = adapterView.getItemAtPosition(position);
            // Empty rows and rows that are not MemberInfo are ignored.
            if (obj == null || !(obj instanceof MemberInfo)) {
                return;
            }
            MemberInfo info = (MemberInfo) obj;
            // The tapped member becomes the current member that the profile screen reads in its
            // setup; 254 is the same launch code MemberManager uses.
            MemberManager.getInstance().setCurrentMember(info);
            MemberActivity.launch(activity, (short) 254);
        }
    }

    @Override
    public void onResult2(short flag) {
        switch (flag) {
            case 2:
                // The spinner stops for every flag-2 result, whatever the status.
                refreshLayout.setRefreshing(false);
                if (loadTask != null) {
                    switch (loadTask.statusCode) {
                        // Status 1 signs the user out: it clears the stored user, resets the chat
                        // poll time and unread counts, marks the profile for reload, and opens the
                        // account screen.
                        case 1:
                            UserInfo.getInstance().clearUser(activity);
                            LiveChatHelper.lastPollTime = 0;
                            MemberManager.getInstance().needRefresh = true;
                            UnreadCounter.getInstance(activity).update(0, 0, 0);
                            AccountActivity.launch(activity, (short) 1);
                            break;
                        case 3:
                            List<MemberInfo> mdInfoList = loadTask.getMembers();
                            // Example: page 1 returns 15 members, the adapter is cleared and
                            // filled, and page becomes 2; an empty list on a later page changes
                            // nothing.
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
                            // Status 4 shows the empty view only on page 1; later pages toast the
                            // message instead.
                            if (page == 1) {
                                loader.setContainerVisible(true);
                            } else {
                                AppUtils.getToaster(activity).show(loadTask.message);
                            }
                            break;
                        default:
                            // Any other status goes to ResultHandler with the request's message.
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
