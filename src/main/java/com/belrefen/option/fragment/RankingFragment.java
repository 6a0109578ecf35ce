/*
 * Shows two paged ranking lists, an ask list and an answer list, inside a ViewFlipper switched by
 * a RadioGroup. The answer list is child 0 and loads on start; the ask list is child 1 and loads
 * the first time its tab is picked. Both lists share one RankingTask field: requestRankingPage
 * detaches the previous task before starting a new one. onResult2 reads status, rows and personal
 * rank from that field and uses the task type, 1 for ask and 2 for answer, to pick the adapter,
 * page counter and empty view. A top pull reloads page 1, a bottom pull asks for the next page,
 * and the header shows the rank for the visible list.
 */
package com.belrefen.option.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.base.EmptyView;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.ui.SwipeRefreshLayout.Direction;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.member.adapter.MemberManager;
import com.belrefen.option.adapter.MyRankingAdapter;
import com.belrefen.option.model.RankingItem;
import com.belrefen.option.task.RankingTask;
import com.belrefen.utils.ResultHandler;
import com.belrefen.util.http.ResultCallback;
import com.ixberix.dayicpa.R;

import java.util.List;

public class RankingFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener, ResultCallback {

    /**
     * ListView 1
     */
    private ListView askListView;
    /**
     * ListView 2
     */
    private ListView answerListView;

    /**
     * 显示个人信息
     */
    private TextView rankingTitle;
    /**
     * Help view
     */
    private EmptyView askLoadHelper;
    /**
     * Empty view wrapping the answer list; like askLoadHelper it supplies the refresh layout and
     * ListView, and switches between the no-data and the no-network state.
     */
    private EmptyView answerLoadHelper;

    /**
     * 可下拉刷新布局
     */
    private SwipeRefreshLayout askRefresh;
    /**
     * Refresh layout for the answer list; onRefresh tells the two layouts apart by identity.
     */
    private SwipeRefreshLayout answerRefresh;

    /**
     * 页码
     */
    private int askPage;
    /**
     * Next page to request for the answer list: starts at 1, is reset to 1 by a top pull, and
     * advances only after a non-empty page arrives.
     */
    private int answerPage;

    /**
     * Task
     */
    private RankingTask rankingTask;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 标题栏切换按钮
     */
    private RadioGroup tabGroup;
    /**
     * List 切换按钮
     */
    private ViewFlipper flipper;

    /**
     * Adapter 1
     */
    private MyRankingAdapter askAdapter;
    /**
     * Adapter 2
     */
    private MyRankingAdapter answerAdapter;

    /**
     * Last non-empty page received for each list; it stays null until one arrives, and
     * onCheckedChanged uses null to decide whether a tab still needs its first load.
     */
    private List<RankingItem> askList;
    private List<RankingItem> answerList;
    /**
     * 个人排名信息
     */
    private String askTitle;
    /**
     * Personal rank text for each list, kept so switching tabs can restore the header; null until
     * the matching request returns a rank.
     */
    private String answerTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.my_fm_ranking;
    }

    @Override
    public void initData() {
        super.initData();

        backButton = (ImageView) rootView.findViewById(cn.udesk.R.id.gen_btn_topleft);
        backButton.setOnClickListener(this);

        tabGroup = (RadioGroup) rootView.findViewById(R.id.od_segment_group);
        tabGroup.setOnCheckedChangeListener(this);

        flipper = (ViewFlipper) rootView.findViewById(R.id.my_rank_flipper);
        askLoadHelper = new EmptyView();
        askLoadHelper.init(rootView.findViewById(R.id.my_askranking_layout));
        askLoadHelper.setImageRes(R.drawable.no_trade_log);
        askRefresh = askLoadHelper.getRefreshLayout();
        askRefresh.setOnRefreshListener(this);
        askRefresh.setDirection(SwipeRefreshLayout.Direction.BOTH);
        askListView = askLoadHelper.getListView();
        // Adapter type 1 matches the ask task type and type 2 the answer task type used in
        // onResult2.
        askAdapter = new MyRankingAdapter((short) 1);
        askListView.setAdapter(askAdapter);
        askListView.setOnItemClickListener(this);

        // 我的回答
        answerLoadHelper = new EmptyView();
        answerLoadHelper.init(rootView.findViewById(R.id.my_ansranking_layout));
        answerLoadHelper.setImageRes(R.drawable.no_trade_log);
        answerRefresh = answerLoadHelper.getRefreshLayout();
        answerRefresh.setOnRefreshListener(this);
        answerRefresh.setDirection(SwipeRefreshLayout.Direction.BOTH);
        answerListView = answerLoadHelper.getListView();
        answerAdapter = new MyRankingAdapter((short) 2);
        answerListView.setAdapter(answerAdapter);
        answerListView.setOnItemClickListener(this);
        rankingTitle = (TextView) rootView.findViewById(R.id.tv_ranking);

        askPage = 1;
        answerPage = 1;
        // Only the answer list loads at start because it is flipper child 0, the one shown first.
        loadList((short) 2);
    }

    /**
     * Online, starts a fresh page-1 load and presets the empty view to the no-data message, kept
     * hidden until a result calls for it; offline, shows the no-network state with a retry control
     * whose clicks return to onClick, and hides the list. Types other than 1 and 2 do nothing.
     */
    private void loadList(short type) {
        if (type == 1) {
            if (isNetworkAvailable()) {
                requestRankingPage(1, true);
                askLoadHelper.setContainerVisible(false);
                askLoadHelper.setImageRes(R.drawable.faq_no_data);
                askLoadHelper.setText(getString(R.string.no_data));
                askLoadHelper.setRetryVisible(false);
                askListView.setVisibility(View.VISIBLE);
            } else {
                askLoadHelper.setContainerVisible(true);
                askLoadHelper.setImageRes(cn.udesk.R.drawable.no_wife_state);
                askLoadHelper.setText(getString(cn.udesk.R.string.gen_no_wifi_state));
                askLoadHelper.setRetryVisible(true).setOnClickListener(this);
                askListView.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            if (isNetworkAvailable()) {
                requestRankingPage(2, true);
                answerLoadHelper.setContainerVisible(false);
                answerLoadHelper.setImageRes(R.drawable.faq_no_data);
                answerLoadHelper.setText(getString(R.string.no_data));
                answerLoadHelper.setRetryVisible(false);
                answerListView.setVisibility(View.VISIBLE);
            } else {
                answerLoadHelper.setContainerVisible(true);
                answerLoadHelper.setImageRes(cn.udesk.R.drawable.no_wife_state);
                answerLoadHelper.setText(getString(cn.udesk.R.string.gen_no_wifi_state));
                answerLoadHelper.setRetryVisible(true).setOnClickListener(this);
                answerListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * cate is both the request category and the task type; the page size "20", page and category
     * are sent as strings. Example: after one non-empty answer page answerPage is 2, so a bottom
     * pull sends page "2", while a top pull (init true) resets to page "1". The spinner is started
     * here only for page 1.
     */
    private void requestRankingPage(int cate, boolean init) {
        if (cate == 1) {
            if (init) {
                askPage = 1;
            }
            if (askPage == 1) {
                AppUtils.startRefreshDelayed(askRefresh);
            }
            // The previous task is detached before rankingTask is replaced, because onResult2
            // reads whichever task the field holds at that moment.
            if (rankingTask != null) {
                rankingTask.detachListener();
            }
            rankingTask = new RankingTask(this, (short) 1, "20", askPage + "", cate + "");
            rankingTask.start();
        } else if (cate == 2) {
            if (init) {
                answerPage = 1;
            }
            if (answerPage == 1) {
                AppUtils.startRefreshDelayed(answerRefresh);
            }
            if (rankingTask != null) {
                rankingTask.detachListener();
            }
            rankingTask = new RankingTask(this, (short) 2, "20", answerPage + "", cate + "");
            rankingTask.start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case cn.udesk.R.id.gen_btn_topleft:
                finishActivity();
                break;
            // Retry reloads the list the flipper is showing: child 0 is the answer list (type 2)
            // and child 1 the ask list (type 1).
            case cn.udesk.R.id.gen_again_load_data:
                if (flipper.getDisplayedChild() == 0) {
                    loadList((short) 2);
                } else if (flipper.getDisplayedChild() == 1) {
                    loadList((short) 1);
                }
                break;
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayout list, Direction direction) {
        // A pull from the top restarts at page 1; any other direction continues from the stored
        // page.
        boolean init = direction == Direction.TOP;
        if (list == askRefresh) {
            requestRankingPage(1, init);
        } else if (list == answerRefresh) {
            requestRankingPage(2, init);
        }
    }

    @Override
    public void onResult2(short type) {
        switch (type) {
            case 1:

                // The spinner is stopped first, whatever the status turns out to be.
                askRefresh.setRefreshing(false);
                if (rankingTask != null) {
                    // Status 3 with rows: page 1 replaces the adapter contents while later pages
                    // append, the counter advances (for example from 1 to 2) and both pull
                    // directions are enabled. Status 3 without rows shows the empty view on page 1
                    // or toasts the task message on later pages, and leaves only top pulls. Status
                    // 5 is ignored and any other code goes to ResultHandler.
                    switch (rankingTask.statusCode) {
                        case 3: {
                            if (rankingTask.rankings != null && rankingTask.rankings.size() > 0) {
                                if (askPage == 1) {
                                    askAdapter.clear();
                                }
                                askList = rankingTask.rankings;
                                askAdapter.addAll(askList);
                                askPage++;

                                if (rankingTask.getRank() != null) {
                                    askTitle = rankingTask.getRank().toString();
                                    rankingTitle.setText(askTitle);
                                }
                                askRefresh.setDirection(Direction.BOTH);
                                askLoadHelper.setContainerVisible(false);
                            } else {
                                if (askPage == 1) {
                                    askLoadHelper.setContainerVisible(true);
                                } else {
                                    AppUtils.getToaster(activity).show(rankingTask.message);
                                }
                                askRefresh.setDirection(Direction.TOP);
                            }
                        }
                        break;
                        // Status 4 on page 1 swaps the list for the empty view; on later pages the
                        // rows already shown stay, the message is toasted and only top pulls
                        // remain.
                        case 4: {
                            if (askPage == 1) {
                                askListView.setVisibility(View.GONE);
                                askLoadHelper.setContainerVisible(true);
                            } else {
                                AppUtils.getToaster(getActivity()).show(rankingTask.message);
                                askRefresh.setDirection(Direction.TOP);
                                askLoadHelper.setContainerVisible(false);
                            }
                        }
                        break;
                        case 5:
                            break;
                        default:
                            ResultHandler.showResult(activity, rankingTask.statusCode, rankingTask.message);
                            break;
                    }
                }
                break;
            case 2:
                // Same handling as type 1 applied to the answer list, except that status 4 on
                // later pages also sets the list visible again.
                answerRefresh.setRefreshing(false);
                if (rankingTask != null) {
                    switch (rankingTask.statusCode) {
                        case 3: {
                            if (rankingTask.rankings != null && rankingTask.rankings.size() > 0) {
                                if (answerPage == 1) {
                                    answerAdapter.clear();
                                }
                                answerList = rankingTask.rankings;
                                answerAdapter.addAll(answerList);
                                answerPage++;

                                if (rankingTask.getRank() != null) {
                                    answerTitle = rankingTask.getRank().toString();
                                    rankingTitle.setText(answerTitle);
                                }
                                answerRefresh.setDirection(Direction.BOTH);
                                answerLoadHelper.setContainerVisible(false);
                            } else {
                                if (answerPage == 1) {
                                    answerLoadHelper.setContainerVisible(true);
                                } else {
                                    AppUtils.getToaster(activity).show(rankingTask.message);
                                }
                                answerRefresh.setDirection(Direction.TOP);
                            }
                        }
                        break;
                        case 4: {
                            if (answerPage == 1) {
                                answerListView.setVisibility(View.GONE);
                                answerLoadHelper.setContainerVisible(true);
                            } else {
                                AppUtils.getToaster(getActivity()).show(rankingTask.message);
                                answerRefresh.setDirection(Direction.TOP);
                                answerListView.setVisibility(View.VISIBLE);
                                answerLoadHelper.setContainerVisible(false);
                            }
                        }
                        break;
                        case 5:
                            break;
                        default:
                            ResultHandler.showResult(activity, rankingTask.statusCode, rankingTask.message);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkid) {
        // Switching tabs loads a list only if it has never received a non-empty page, then
        // restores that list's rank header, possibly null, and flips to its child.
        switch (checkid) {
            case R.id.od_radio_answer:
                if (answerList == null) {
                    loadList((short) 2);
                }

                rankingTitle.setText(answerTitle);
                flipper.setDisplayedChild(0);
                break;
            case R.id.od_radio_ask:
                if (askList == null) {
                    loadList((short) 1);
                }
                rankingTitle.setText(askTitle);
                flipper.setDisplayedChild(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row copies the author's name, avatar and id into a FaqQuestion's content,
        // title and type fields and passes it with the activity to MemberManager.saveUserInfo; a
        // null row does nothing.
        RankingItem rankingItem = (RankingItem) parent.getItemAtPosition(position);
        if (rankingItem != null) {
            FaqQuestion question = new FaqQuestion();
            question.setContent(rankingItem.getAuthor());
            question.setTitle(rankingItem.getAvatar());
            question.setType(rankingItem.getAuthorId());
            MemberManager.getInstance().saveUserInfo(question, activity);
        }
    }

    @Override
    public void onCleanup() {
        // Cancels any pending request and clears the field after the base class cleanup.
        super.onCleanup();
        if (rankingTask != null) {
            rankingTask.cancel();
            rankingTask = null;
        }
    }

}
