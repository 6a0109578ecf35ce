/*
 * Drives the main question feed: a title bar with an ask button, a search button and a title that
 * opens a category menu, plus a paged question list with a banner header. Loading page 1 starts
 * three requests together: a SummaryTask whose adverts fill the banner, a TopicTask whose
 * headlines also go into the banner, and a FaqListTask for the questions. Later pages start only
 * the list request. All results come back through onResult2, told apart by request code, while
 * page, currentIndex and the category and question held in AskPlayerState are shared between the
 * click, refresh and result callbacks. onCleanup cancels every task, so late results find null
 * references and are ignored.
 */
package com.belrefen.faq.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.EmptyView;
import com.belrefen.common.base.TitleBarViews;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.ui.SwipeRefreshLayout.Direction;
import com.belrefen.common.ui.SwipeRefreshLayout.OnRefreshListener;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.core.TableMenuAdapter;
import com.belrefen.faq.core.TrendsAdapter;
import com.belrefen.faq.task.FaqListTask;
import com.belrefen.faq.task.SummaryTask;
import com.belrefen.faq.task.TopicTask;
import com.belrefen.faq.model.AdInfo;
import com.belrefen.faq.model.Category;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.faq.model.NewsItem;
import com.belrefen.faq.view.AdvertBannerView;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.utils.ResultHandler;
import com.belrefen.utils.base.ResumeActivity;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.OptionActivity;
import com.ixberix.dayicpa.R;
import com.umeng.analytics.MobclickAgent;
import com.ixberix.dayicpa.TransparentActivity;

import java.util.ArrayList;
import java.util.List;

public class TrendsFragment extends ResumeActivity implements OnClickListener, OnItemClickListener,
        OnRefreshListener, ResultCallback, DialogResultListener {

    private ListView listView;
    private FaqListTask listTask;
    private TrendsAdapter adapter;
    protected EmptyView emptyView;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Next list page to request; it is reset to 1 by a top pull or a category change and raised by
     * each successful page that returned questions.
     */
    protected int page;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private ListView menuList;
    private TableMenuAdapter menuAdapter;
    private LinearLayout menuContainer;
    /**
     * Id returned by CustDialogActivity.setCallback for the login prompt; onDialogResult compares
     * it with extraData to know which dialog answered.
     */
    private long askRequestId;
    private long optionRequestId;
    private AdvertBannerView advertBanner;
    private SummaryTask summaryTask;
    /**
     * ListView position of the question last opened. onVisible uses it to update that row after
     * returning, then sets it to -1.
     */
    private int currentIndex;
    /** 热点头条 */
    private TopicTask topicTask;

    /**
     * Menu entries: index 0 is the all-categories entry with id 0, followed by the entries built
     * from the resource arrays.
     */
    private List<Category> categories = new ArrayList<Category>();

    @Override
    protected int getLayoutId() {
        return R.layout.faq_fm_trends;
    }

    @Override
    public void initData() {
        super.initData();
        titleLayout = (RelativeLayout) rootView.findViewById(cn.udesk.R.id.titleLayout);
        page = 1;
        emptyView = new EmptyView();
        emptyView.init(rootView.findViewById(R.id.faq_trends_layout));
        refreshLayout = emptyView.getRefreshLayout();
        refreshLayout.setOnRefreshListener(this);
        advertBanner = new AdvertBannerView(getActivity());
        View askButton = TitleBarViews.createLeftIconButton(activity, titleLayout,
                R.drawable.faq_ic_entry_ask);
        askButton.setOnClickListener(this);
        // The ask button is hidden whenever AppConfig.enabled is true at setup time.
        if (AppConfig.enabled) {
            askButton.setVisibility(View.GONE);
        } else {
            askButton.setVisibility(View.VISIBLE);
        }
        View searchButton = TitleBarViews.createRightIconButton(activity, titleLayout,
                R.drawable.faq_ic_search_faq);
        searchButton.setOnClickListener(this);
        titleText = (TextView) titleLayout.findViewById(cn.udesk.R.id.titleText);
        titleText.setText(getString(R.string.faq_total));
        titleText.setOnClickListener(this);
        applyTitleDrawable();
        menuList = (ListView) rootView.findViewById(R.id.lv_menu);
        menuContainer = (LinearLayout) rootView.findViewById(R.id.ll_lv);
        // The menu container starts hidden; tapping its background closes it again through
        // onClick.
        menuContainer.setOnClickListener(this);
        menuContainer.setVisibility(View.GONE);
        // 初始化全部分类
        Category def = new Category();
        def.setCategoryId(0);
        def.setName(getString(R.string.faq_total));
        // The all-categories entry is also made the current item, so AskPlayerState starts with it
        // selected.
        AskPlayerState.getInstance().setCurrentItem(def);
        categories.add(def);
        int[] catId = getResources().getIntArray(R.array.ask_table_id);
        String[] catName = getResources().getStringArray(R.array.ask_table);
        // catId and catName are parallel resource arrays; catName needs at least as many entries
        // as catId, or the loop fails.
        for (int i = 0; i < catId.length; i++) {
            Category cat = new Category();
            cat.setCategoryId(catId[i]);
            cat.setName(catName[i]);
            categories.add(cat);
        }
        refreshLayout.setDirection(Direction.BOTH);
        listView = emptyView.getListView();
        listView.setOnItemClickListener(this);
        // The adapter is not attached here; updateBanner attaches it after adding the banner
        // header.
        adapter = new TrendsAdapter();
    }

    protected void refreshContent() {
        // With a network, the empty view is prepared for the no-data case before loading. Without
        // one no request starts, so showNoNetwork must stop the spinner itself, since no result
        // will arrive to do it.
        if (isNetworkAvailable()) {
            emptyView.setContainerVisible(false);
            emptyView.setContainerVisible(false);
            emptyView.setImageRes(R.drawable.faq_no_data);
            emptyView.setText(getString(R.string.zb_txt_no_live));
            emptyView.setRetryVisible(false);
            loadList();
        } else {
            showNoNetwork();
        }
    }

    private void showNoNetwork() {
        emptyView.setContainerVisible(true);
        emptyView.setImageRes(cn.udesk.R.drawable.no_wife_state);
        emptyView.setText(getString(cn.udesk.R.string.gen_no_wifi_state));
        emptyView.setRetryVisible(true).setOnClickListener(this);
        refreshLayout.setRefreshing(false);
    }

    private void loadList() {
        // Banner adverts and headlines are refreshed only with page 1; later pages fetch only more
        // questions.
        if (page == 1) {
            summaryTask = new SummaryTask(this);
            summaryTask.start();
            // 加载头条, 仅当page为1是触发
            topicTask = new TopicTask(this, (short) 16);
            // 获取顶级问题
            topicTask.load("top", 0);
            topicTask.start();
            refreshLayout.init(activity);
        }
        // Cancels the previous list request so listTask is the only live one when onResult2 reads
        // it.
        if (null != listTask) {
            listTask.cancel();
        }
        // 加载帖子列表
        listTask = new FaqListTask(this, (short) 4016, "threadlist", page);
        listTask.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.gen_btn_topleft:
                menuContainer.setVisibility(View.GONE);
                // Logged-in users can ask only when AskPlayerState.active is true and
                // getSiboKeBought returns 1. When active is false, the break also skips the
                // analytics event below.
                if (UserInfo.getInstance().isLoggedIn()) {
                    // 已经登录
                    if (!AskPlayerState.getInstance().active) {
                        break;
                    }
                    if (UserInfo.getInstance().getSiboKeBought() == 1) {
                        FaqActivity.launch(activity, (short) 4004);
                    }
                } else {
                    // 未登录提示去登录
                    CustDialogActivity.showConfirmByRes(getActivity(), R.string.login_to_ask, 0,
                            R.string.go_to_login);
                    // Keeps the dialog id so that onDialogResult opens the login screen only for
                    // this prompt.
                    askRequestId = CustDialogActivity.setCallback(this);
                }
                MobclickAgent.onEvent(activity, "easyAsk2");
                break;
            case cn.udesk.R.id.gen_btn_topright:
                menuContainer.setVisibility(View.GONE);
                TransparentActivity.start(activity, (short) 2);
                MobclickAgent.onEvent(activity, "search");
                break;
            case R.id.ll_lv:
                menuContainer.setVisibility(View.GONE);
                break;
            case cn.udesk.R.id.gen_again_load_data:
                refreshContent();
                break;
            case cn.udesk.R.id.titleText:
                // Toggles the category menu; its adapter is built once on first open and
                // afterwards only refreshed.
                if (menuContainer.getVisibility() == View.VISIBLE) {
                    menuContainer.setVisibility(View.GONE);
                } else {
                    menuContainer.setVisibility(View.VISIBLE);
                }
                if (null == menuAdapter) {
                    menuAdapter = new TableMenuAdapter(categories, "FaqTrendsFragment");
                    menuList.setAdapter(menuAdapter);
                    // The menu list shares onItemClick with the question list, and that method
                    // tells them apart by the type of the clicked item.
                    menuList.setOnItemClickListener(this);
                } else {
                    menuAdapter.notifyDataSetChanged();
                }
                MobclickAgent.onEvent(activity, "questionBySubject");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads only when nothing is shown yet, so returning to a filled list keeps its rows.
        if (null != adapter) {
            if (adapter.getCount() < 1) {
                refreshContent();
            }
        }
        // When AskPlayerState is muted, the last opened question takes the create time of the
        // selected question and is removed and reinserted at the same index so the list shows the
        // change. currentIndex counts the banner header row, so position 3, for example, maps to
        // adapter item 2. Resetting it to -1 and clearing muted makes this run once.
        if (AskPlayerState.getInstance().isMuted() && null != adapter) {
            if (currentIndex > 0) {
                FaqQuestion temp = (FaqQuestion) adapter.getItem(currentIndex - 1);
                if (temp != null && AskPlayerState.getInstance().getSelectedChapter() != null) {
                    temp.setCreateTime(AskPlayerState.getInstance().getSelectedChapter()
                            .getCreateTime());
                    adapter.removeItem(currentIndex - 1);
                    adapter.addItem(currentIndex - 1, temp);
                    currentIndex = -1;
                    AskPlayerState.getInstance().setMuted(false);
                }
            }
        }
    }

    private void updateBanner(List<AdInfo> list) {
        // Removes the banner first so a repeated page-1 load does not stack a second copy; it is
        // added back only while fewer than two headers remain.
        listView.removeHeaderView(advertBanner.rootView);
        if (listView.getHeaderViewsCount() < 2) {
            advertBanner.setAdverts(list);
            listView.addHeaderView(advertBanner.rootView);
        }
        // Setting the adapter after adding the header lets the list show the header above the
        // rows.
        listView.setAdapter(adapter);
    }

    private void applyTitleDrawable() {
        Drawable arrow = getResources().getDrawable(R.drawable.faq_ic_trends_title);
        // setCompoundDrawables uses the bounds as given, so they are set to the drawable's minimum
        // size. The 5 dp padding becomes pixels through AppConfig.density, for example 10 px at
        // density 2.0.
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        titleText.setCompoundDrawablePadding((int) (5 * AppConfig.density));
        titleText.setCompoundDrawables(null, null, arrow, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getItemAtPosition(position) instanceof FaqQuestion) {
            FaqQuestion item = (FaqQuestion) parent.getItemAtPosition(position);
            // Keeps the position so onVisible can update this row when the user comes back.
            currentIndex = position;
            if (null != item) {
                AskPlayerState.getInstance().setSelectedChapter(item);
                FaqActivity.launch(activity, (short) 4000);
            }
            MobclickAgent.onEvent(activity, "questionDetail");
        } else if (parent.getItemAtPosition(position) instanceof Category) {
            Category item = (Category) parent.getItemAtPosition(position);
            if (null != item) {
                // Choosing a category stores it as the current item, shows its name as the title,
                // closes the menu and reloads from page 1.
                AskPlayerState.getInstance().setCurrentItem(item);
                titleText.setText(item.getName());
                menuContainer.setVisibility(View.GONE);
                page = 1;
                loadList();
            }
            MobclickAgent.onEvent(activity, "questionBySubject");
        }
    }

    @Override
    public void onResult2(short requestCode) {
        // Every result stops the spinner, whichever request finished.
        refreshLayout.setRefreshing(false);
        switch (requestCode) {
            case 16:
                // 热点资讯
                if (null != topicTask) {
                    switch (topicTask.statusCode) {
                        case 3:
                            List<NewsItem> tips = topicTask.getNews();
                            // Headlines are applied only when the list is non-empty, and any
                            // status other than 3 shows an error.
                            if (null != tips && tips.size() > 0) {
                                advertBanner.setHeadlines(tips);
                            }
                            break;
                        default:
                            ThreadApiTask
                                    .showError(activity, topicTask.statusCode, topicTask.message);
                            break;
                    }
                }
                break;
            case 4016:
                if (null != listTask) {
                    switch (listTask.statusCode) {
                        case 3:
                            if (listTask.questions != null && listTask.questions.size() > 0) {
                                // Page 1 replaces the rows and later pages append; page moves on
                                // only when questions arrived.
                                if (page == 1) {
                                    adapter.clear();
                                }
                                adapter.addAll(listTask.questions);
                                page++;
                            }
                            refreshLayout.setDirection(Direction.BOTH);
                            emptyView.setContainerVisible(false);
                            break;
                        case 4:
                            // On page 1 this shows the empty view. On later pages the message is
                            // toasted and pulling is limited to TOP, so no further page is
                            // requested from the bottom.
                            if (page == 1) {
                                emptyView.setContainerVisible(true);
                                break;
                            }
                            AppUtils.getToaster(getActivity()).show(listTask.message);
                            refreshLayout.setDirection(Direction.TOP);
                            emptyView.setContainerVisible(false);
                            break;
                        case 5:
                            break;
                        default:
                            ResultHandler.showResult(activity, listTask.statusCode,
                                    listTask.message);
                            break;
                    }
                }
                break;
            case 4023:
                if (summaryTask != null) {
                    // Banner adverts arrive with request code 4023 and rebuild the header and
                    // re-attach the adapter.
                    updateBanner(summaryTask.adverts);
                }
                break;
        }
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // Cancelling and clearing each task makes the null checks in onResult2 drop any result
        // that still arrives.
        if (null != listTask) {
            listTask.cancel();
            listTask = null;
        }
        if (null != summaryTask) {
            summaryTask.cancel();
            summaryTask = null;
        }
        if (null != topicTask) {
            topicTask.cancel();
            topicTask = null;
        }
        // Resets the shared category, then hides the keyboard and the menu so the next visit
        // starts closed.
        AskPlayerState.getInstance().setCurrentItem(null);
        advertBanner = null;
        AppUtils.toggleKeyboard(activity);
        if (menuContainer.getVisibility() == View.VISIBLE) {
            menuContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDialogResult(int titleResId, int which, long extraData) {
        switch (titleResId) {
            case -1021:
                // extraData carries the id returned by CustDialogActivity.setCallback and is
                // matched against the stored ids to tell which prompt was confirmed.
                if (extraData == askRequestId) {
                    AccountActivity.launch(activity, (short) 1);
                } else if (extraData == optionRequestId) {
                    OptionActivity.start(activity, (short) 5);
                }
                break;
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayout view, Direction direction) {
        // A top pull restarts at page 1 and so also refreshes the banner and headlines, while a
        // bottom pull keeps page and loads the next one. Network state is checked again on each
        // pull.
        if (direction == Direction.TOP) {
            page = 1;
        }
        refreshContent();
    }

}
