/*
 * Shows three pages of the user's own FAQ data in a ViewPager, loaded with the task kinds
 * "myquestion", "myanswer" and "mycollection". Each page has its own adapter, page counter,
 * FaqListTask and request code, and onResult2 sends each result to the handler for that page. Only
 * the first page loads in initData; the other two load the first time they are selected. Tapping a
 * row stores it in the shared AskPlayerState and opens FaqActivity. onVisible later uses
 * clickedPosition and flags in that shared state to rewrite or remove the tapped row. A category
 * bar and an indicator view follow the pager and show unread counts from UnreadCounter.
 */
package com.belrefen.faq.fragment;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belrefen.common.adapter.PagerViewAdapter;
import com.belrefen.common.base.EmptyView;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.ui.SwipeRefreshLayout.Direction;
import com.belrefen.common.ui.SwipeRefreshLayout.OnRefreshListener;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.util.Logger;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.core.TrendsAdapter;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.faq.task.FaqListTask;
import com.belrefen.faq.view.MyFaqCategoryBarLayout;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyFaqFragment extends TitleFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, OnRefreshListener, ResultCallback, OnItemClickListener {

    /**
     * Indexed like the pager pages and used as the empty-view text for each page.
     */
    private int[] titleResIds = {R.string.hint_ask_question, R.string.hint_reply_other_faq, R.string.hint_collect_faq};
    private MyFaqCategoryBarLayout categoryBar;
    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    /**
     * All three arrays are indexed 0 to 2 in pager order, and each result handler touches only its
     * own index.
     */
    private EmptyView[] pageHolders;
    private SwipeRefreshLayout[] refreshLayouts;
    private ListView[] listViews;
    private TrendsAdapter questionAdapter, answerAdapter, collectionAdapter;
    private View indicatorView;
    /**
     * One third of the screen width, set in initData and used by onPageScrolled as the distance
     * for a full page swipe.
     */
    private int indicatorWidth = 0;
    /**
     * The last selected page, kept by onPageSelected. onPageScrolled measures the indicator offset
     * from it.
     */
    private int currentPage;

    /**
     * Each counter is the next page to request for its tab. It grows only after a result that
     * holds rows, and goes back to 1 on a top pull.
     */
    private int questionPage = 1, answerPage = 1, collectionPage = 1;
    private FaqListTask questionTask, answerTask, collectionTask;

    /**
     * Guards that make the answer and collection pages load only the first time they are selected.
     */
    private boolean answersLoaded, collectionLoaded;
    /**
     * The row index of the last tap, or -1 when no tap is pending. onVisible reads it when the
     * user comes back from the detail screen.
     */
    private int clickedPosition = -1;

    /**
     * Set when a tapped row carried the deleted flag. It makes onVisible rewrite that row even
     * when the shared muted flag is not set.
     */
    private boolean returnedFromDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.faq_fm_my_faq;
    }

    @Override
    public void initData() {
        addBackButton();
        setTitle(R.string.faq_my_faq);

        categoryBar = (MyFaqCategoryBarLayout) rootView.findViewById(R.id.gp_category);
        categoryBar.initViews();
        categoryBar.setEventListener(this);
        // The badge counts come from stored preferences, and handleQuestionResult and onVisible
        // refresh them again.
        categoryBar.setNotLookNum(UnreadCounter.loadFromPrefs(activity));

        indicatorView = rootView.findViewById(R.id.vw_zhi_shi_qi);
        // Example: a screen 1080 px wide gives an indicator 360 px wide, one third per tab.
        int axis = getResources().getDisplayMetrics().widthPixels;
        indicatorView.getLayoutParams().width = axis / 3;
        indicatorWidth = axis / 3;
        indicatorView.requestLayout();

        viewPager = (ViewPager) rootView.findViewById(R.id.vp_my_faq);

        pageViews = new ArrayList<>();
        pageHolders = new EmptyView[3];
        refreshLayouts = new SwipeRefreshLayout[3];
        listViews = new ListView[3];
        // Builds three identical pages, each an EmptyView with a refresh layout and a list. All of
        // them share this fragment as their refresh and click listener, so the callbacks use the
        // pager's current item to tell the pages apart.
        for (int i = 0; i < 3; i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.faq_item_my_faq_vp, null);

            pageHolders[i] = new EmptyView();
            pageHolders[i].init(v.findViewById(R.id.my_faq_layout));
            pageHolders[i].setImageRes(R.drawable.faq_no_data);
            pageHolders[i].setText(getString(titleResIds[i]));

            refreshLayouts[i] = pageHolders[i].getRefreshLayout();
            refreshLayouts[i].setOnRefreshListener(this);
            refreshLayouts[i].setDirection(SwipeRefreshLayout.Direction.BOTH);

            listViews[i] = pageHolders[i].getListView();
            listViews[i].setOnItemClickListener(this);

            pageViews.add(v);
        }

        // The adapter order must match the pager order, because onVisible and onRefresh map pager
        // index 0, 1 and 2 to these adapters.
        questionAdapter = new TrendsAdapter();
        listViews[0].setAdapter(questionAdapter);

        answerAdapter = new TrendsAdapter();
        listViews[1].setAdapter(answerAdapter);

        collectionAdapter = new TrendsAdapter();
        listViews[2].setAdapter(collectionAdapter);

        PagerViewAdapter adapter = new PagerViewAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        // Called after viewPager is set, because loadMyQuestions reads the pager's current item.
        loadMyQuestions();
    }

    private void loadMyQuestions() {
        // The refresh animation starts only for a first-page load. It runs on the refresh layout
        // of the pager's current page.
        if (questionPage == 1) {
            AppUtils.startRefreshDelayed(refreshLayouts[viewPager
                    .getCurrentItem()]);
        }
        // Request code 4017 is how onResult2 sends this result to handleQuestionResult; 4018 and
        // 4024 below play the same role for the other two pages.
        questionTask = new FaqListTask(this, (short) 4017,
                "myquestion", questionPage);
        questionTask.start();
    }

    private void loadMyAnswers() {
        if (answerPage == 1) {
            AppUtils.startRefreshDelayed(refreshLayouts[viewPager
                    .getCurrentItem()]);
        }
        answerTask = new FaqListTask(this, (short) 4018,
                "myanswer", answerPage);
        answerTask.start();
    }

    private void loadMyCollections() {
        if (collectionPage == 1) {
            AppUtils.startRefreshDelayed(refreshLayouts[viewPager
                    .getCurrentItem()]);
        }
        collectionTask = new FaqListTask(this,
                (short) 4024, "mycollection",
                collectionPage);
        collectionTask.start();
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Picks the adapter of the visible page; it stays null if the pager has not been built
        // yet.
        TrendsAdapter ada = null;
        if (viewPager != null) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    ada = questionAdapter;
                    break;
                case 1:
                    ada = answerAdapter;
                    break;
                case 2:
                    ada = collectionAdapter;
                    break;
                default:
            }
        }

        // After a return from the detail screen, the tapped row takes the create time of the
        // question held in the shared state. It is removed and re-inserted at the same index, and
        // the flags are reset. If the row or the shared question is null, the flags stay set for a
        // later call.
        if (AskPlayerState.getDetailState().isMuted() || returnedFromDetail) {
            if (ada != null && clickedPosition > -1) {
                FaqQuestion data = (FaqQuestion) ada.getItem(clickedPosition);
                if (data != null && AskPlayerState.getDetailState().getSelectedChapter() != null) {
                    data.setCreateTime(AskPlayerState.getDetailState().getSelectedChapter().getCreateTime());
                    ada.removeItem(clickedPosition);
                    ada.addItem(clickedPosition, data);
                    clickedPosition = -1;
                    AskPlayerState.getDetailState().setMuted(false);
                    returnedFromDetail = false;
                    // Clearing ada here stops the collection block below from also removing the
                    // row that was just rewritten in this same call.
                    ada = null;
                }
            }
        }

        if (categoryBar != null && viewPager != null) {
            categoryBar.setNotLookNum(UnreadCounter.loadFromPrefs(activity));
        }

        // On the collection page, the shared seeking flag removes the tapped row from the list.
        // The adapter is then set on the list again and the flag is cleared, but only when both
        // the row and the shared question exist.
        if (viewPager != null && viewPager.getCurrentItem() == 2) {
            if (AskPlayerState.getDetailState().isSeeking()) {
                if (ada != null && clickedPosition > -1) {
                    FaqQuestion data = (FaqQuestion) ada.getItem(clickedPosition);
                    if (data != null && AskPlayerState.getDetailState().getSelectedChapter() != null) {
                        ada.removeItem(clickedPosition);
                        listViews[2].setAdapter(ada);
                        clickedPosition = -1;
                        AskPlayerState.getDetailState().setSeeking(false);
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick2(View view, int index) {
        // Comes from the category bar. A negative index is ignored; setting the current item
        // triggers onPageSelected, which does any lazy loading.
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayout v, Direction direction) {
        // Each page keeps its own counter. A top pull resets that counter to 1, and a bottom pull
        // requests the next page.
        switch (viewPager.getCurrentItem()) {
            case 0:
                if (direction == Direction.TOP) {
                    questionPage = 1;
                }
                loadMyQuestions();
                break;
            case 1:
                if (direction == Direction.TOP) {
                    answerPage = 1;
                }
                loadMyAnswers();
                break;
            case 2:
                if (direction == Direction.TOP) {
                    collectionPage = 1;
                }
                loadMyCollections();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        FaqQuestion item = (FaqQuestion) parent.getItemAtPosition(position);
        // Recorded before the null check, so onVisible's later rewrite targets this index.
        clickedPosition = position;
        Logger.info("--position==" + position);
        if (item != null) {
            // A deleted row gets its flag cleared here, and returnedFromDetail forces onVisible to
            // refresh the row afterwards.
            if (item.isDeleted()) {
                returnedFromDetail = true;
                item.setDeleted(false);
            }
            AskPlayerState.getDetailState().setSelectedChapter(item);
            FaqActivity.launch(activity, (short) 4000);
        }

        MobclickAgent.onEvent(activity, "questionDetail");

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
        // Example: with a 360 px indicator on page 0, an offset of 0.5 gives a left margin of 180.
        // Dragging back from page 1 with position 0 and an offset of 0.75 gives 360 − 360 × 0.25 =
        // 270.
        if (currentPage == position) {
            lp.leftMargin = (int) (currentPage * indicatorView.getWidth() + indicatorWidth * positionOffset);
        } else if (currentPage > position) {
            lp.leftMargin = (int) (currentPage * indicatorView.getWidth() - indicatorWidth * (1 - positionOffset));
        }
        indicatorView.requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        // The tab highlight and currentPage are updated before any load starts.
        categoryBar.selectTab(position);
        currentPage = position;
        switch (position) {
            case 1:
                if (!answersLoaded) {
                    loadMyAnswers();
                    answersLoaded = true;
                }
                break;
            case 2:
                if (!collectionLoaded) {
                    loadMyCollections();
                    collectionLoaded = true;
                } else {
                    // A collection page that has already loaded reloads from page 1 only when the
                    // shared ready flag is set. The flag is cleared first, so it causes one
                    // reload.
                    if (AskPlayerState.getDetailState().isReady()) {
                        AskPlayerState.getDetailState().setReady(false);
                        collectionPage = 1;
                        loadMyCollections();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResult2(short requestCode) {

        // The codes match the ones each load method passed to its FaqListTask.
        switch (requestCode) {
            case 4017:
                handleQuestionResult();
                break;
            case 4018:
                handleAnswerResult();
                break;
            case 4024:
                handleCollectionResult();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // Cancels every pending task and drops the references; the handlers' null checks then skip
        // any late callback.
        if (questionTask != null) {
            questionTask.cancel();
            questionTask = null;
        }
        if (answerTask != null) {
            answerTask.cancel();
            answerTask = null;
        }
        if (collectionTask != null) {
            collectionTask.cancel();
            collectionTask = null;
        }
    }

    private void handleQuestionResult() {
        // The spinner stops for every outcome. Here, status 3 also writes the task's quoteCount
        // and pidCount into UnreadCounter and redraws the badges from preferences.
        refreshLayouts[0].setRefreshing(false);
        if (questionTask != null) {
            switch (questionTask.statusCode) {
                case 3:
                    if (questionTask.questions != null
                            && questionTask.questions.size() > 0) {
                        if (questionPage == 1) {
                            questionAdapter.clear();
                        }
                        UnreadCounter.getInstance(activity).setUnreadQuoteCount(questionTask.quoteCount);
                        UnreadCounter.getInstance(activity).setUnreadPidCount(questionTask.pidCount);
                        if (categoryBar != null) {
                            categoryBar.setNotLookNum(UnreadCounter.loadFromPrefs(activity));
                        }
                        questionAdapter.addAll(questionTask.questions);
                        questionPage++;
                    }
                    // The list is shown even when status 3 brings no rows. BOTH turns the bottom
                    // pull back on after a status 4 limited it to TOP.
                    listViews[0].setVisibility(View.VISIBLE);
                    pageHolders[0].setContainerVisible(false);
                    refreshLayouts[0].setDirection(Direction.BOTH);
                    break;
                case 4:
                    // Status 4 on page 1 shows the empty view. On a later page, the rows loaded so
                    // far stay and the message appears as a toast. In both cases only top pulls
                    // remain until the next status 3.
                    if (questionPage == 1) {
                        listViews[0].setVisibility(View.GONE);
                        pageHolders[0].setContainerVisible(true);
                    } else {
                        listViews[0].setVisibility(View.VISIBLE);
                        pageHolders[0].setContainerVisible(false);
                        AppUtils.getToaster(getActivity()).show(
                                questionTask.message);
                    }
                    refreshLayouts[0].setDirection(Direction.TOP);
                    break;
                // Status 5 leaves the page exactly as it is. All other codes go to ResultHandler.
                case 5:
                    break;
                default:
                    ResultHandler.showResult(activity, questionTask.statusCode,
                            questionTask.message);
                    break;
            }
        }
    }

    /**
     * Follows the same status handling as handleQuestionResult, but only for page index 1 and
     * without the unread-counter update.
     */
    private void handleAnswerResult() {
        refreshLayouts[1].setRefreshing(false);
        if (answerTask != null) {
            switch (answerTask.statusCode) {
                case 3:
                    if (answerTask.questions != null
                            && answerTask.questions.size() > 0) {
                        if (answerPage == 1) {
                            answerAdapter.clear();
                        }
                        answerAdapter.addAll(answerTask.questions);
                        answerPage++;
                    }
                    listViews[1].setVisibility(View.VISIBLE);
                    pageHolders[1].setContainerVisible(false);
                    refreshLayouts[1].setDirection(Direction.BOTH);
                    break;
                case 4:
                    if (answerPage == 1) {
                        listViews[1].setVisibility(View.GONE);
                        pageHolders[1].setContainerVisible(true);
                    } else {
                        listViews[1].setVisibility(View.VISIBLE);
                        pageHolders[1].setContainerVisible(false);
                        AppUtils.getToaster(getActivity()).show(
                                answerTask.message);
                    }
                    refreshLayouts[1].setDirection(Direction.TOP);
                    break;
                case 5:
                    break;
                default:
                    ResultHandler.showResult(activity, answerTask.statusCode,
                            answerTask.message);
                    break;
            }
        }
    }

    /**
     * Follows the same status handling for page index 2. collectionPage grows only when rows
     * arrive, which onPageSelected relies on when it resets it to force a reload.
     */
    private void handleCollectionResult() {
        refreshLayouts[2].setRefreshing(false);
        if (collectionTask != null) {
            switch (collectionTask.statusCode) {
                case 3:
                    if (collectionTask.questions != null
                            && collectionTask.questions.size() > 0) {
                        if (collectionPage == 1) {
                            collectionAdapter.clear();
                        }
                        collectionAdapter.addAll(collectionTask.questions);
                        collectionPage++;
                    }
                    listViews[2].setVisibility(View.VISIBLE);
                    pageHolders[2].setContainerVisible(false);
                    refreshLayouts[2].setDirection(Direction.BOTH);
                    break;
                case 4:
                    if (collectionPage == 1) {
                        listViews[2].setVisibility(View.GONE);
                        pageHolders[2].setContainerVisible(true);
                    } else {
                        listViews[2].setVisibility(View.VISIBLE);
                        pageHolders[2].setContainerVisible(false);
                        AppUtils.getToaster(getActivity()).show(
                                collectionTask.message);

                    }
                    refreshLayouts[2].setDirection(Direction.TOP);
                    break;
                case 5:
                    break;
                default:
                    ResultHandler.showResult(activity,
                            collectionTask.statusCode, collectionTask.message);
                    break;
            }
        }
    }

}
