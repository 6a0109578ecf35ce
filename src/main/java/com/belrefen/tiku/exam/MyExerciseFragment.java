/*
 * Shows favorited questions and wrong-answer questions as two paged, pull-to-refresh lists inside
 * a ViewFlipper, with child 0 for favorites (type 3) and child 1 for wrong answers (type 2).
 * initData builds both lists and loads only the favorites tab. The radio group switches children
 * and reloads a tab that is empty or marked dirty. Page requests for both tabs share the single
 * loadTask field, and onResult2 routes each reply by request type into that tab's adapter and page
 * counter. onVisible picks up changes made elsewhere through TikuManager, namely a changed
 * favorite or a newly selected subject.
 */
package com.belrefen.tiku.exam;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.base.EmptyView;
import com.belrefen.common.base.TitleBarViews;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.faq.model.Category;
import com.belrefen.home.data.SubjectManager;
import com.belrefen.tiku.core.QuestionListAdapter;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.request.PageQuestionRequest;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.utils.ResultHandler;
import com.belrefen.zhibo.request.LiveClassRequest;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.TikuActivity;
import com.ixberix.dayicpa.TransparentActivity;

import java.util.ArrayList;
import java.util.List;

public class MyExerciseFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener, ResultCallback {


    private RelativeLayout titleLayout;
    private TextView subjectText;
    private Category currentSubject = new Category();
    /**
     * Category id of the subject whose questions are listed. onVisible compares it with
     * TikuManager's selected subject to detect a change.
     */
    private int subjectId;
    private EmptyView favorLogView, errorLogView;

    private ListView favorList, errorList;

    private QuestionListAdapter favorAdapter, errorAdapter;

    private SwipeRefreshLayout favorRefresh, errorRefresh;

    private RadioGroup segmentGroup;
    private ViewFlipper flipper;

    /**
     * One request shared by both tabs. requestPage cancels the previous request before replacing
     * it, and onResult2 sets the field back to null once the reply is handled.
     */
    private PageQuestionRequest loadTask;
    /**
     * Next page number to request for each tab. It is reset to 1 for a fresh load and raised by
     * one after each non-empty page arrives.
     */
    private int favorPage, errorPage;
    /**
     * Marks a tab's list as out of date while the other tab is showing. onCheckedChanged reloads a
     * dirty tab when it is selected, and a reply with status 3 clears the flag.
     */
    private boolean favorDirty, errorDirty;

    private LiveClassRequest subjectTask;
    /**
     * Position of the row last opened through onItemClick, used by onVisible to drop that row from
     * favorites. It is -1 after a removal.
     */
    private int selectedPosition;
    private List<Category> subjectList = new ArrayList<Category>();

    @Override
    protected int getLayoutId() {
        return R.layout.tk_fm_my_exercise;
    }

    @Override
    public void initData() {
        super.initData();
        // Clears any leftover flag, so only a favorite change made after this screen opened can
        // remove a row in onVisible.
        TikuManager.getInstance().setFavoriteChanged(false);
        rootView.findViewById(cn.udesk.R.id.gen_btn_topleft).setOnClickListener(this);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        // When no subject name is stored, the default name is written back to UserInfo so later
        // reads get the same value.
        String subjectSelected = UserInfo.getInstance().getProvince();
        if (AppUtils.isEmptyString(subjectSelected)) {
            subjectSelected = getString(cn.udesk.R.string.gen_default_subject_name);
            UserInfo.getInstance().setProvince(subjectSelected);
        }
        subjectText = TitleBarViews.createDropdownButton(activity, titleLayout, subjectSelected);
        subjectText.setOnClickListener(this);


        subjectId = UserInfo.getInstance().getMaxLength();

        segmentGroup = (RadioGroup) rootView.findViewById(R.id.od_segment_group);
        segmentGroup.setOnCheckedChangeListener(this);

        flipper = (ViewFlipper) rootView.findViewById(R.id.my_exercise_flipper);

        favorLogView = new EmptyView();
        favorLogView.init(rootView.findViewById(R.id.my_favor_log_layout));
        favorLogView.setImageRes(R.drawable.no_trade_log);
        favorRefresh = favorLogView.getRefreshLayout();
        favorRefresh.setOnRefreshListener(this);
        favorRefresh.setDirection(SwipeRefreshLayout.Direction.BOTH);
        favorList = favorLogView.getListView();
        // The short passed to each adapter matches that tab's request type: 3 for favorites and 2
        // for wrong answers.
        favorAdapter = new QuestionListAdapter((short) 3);
        favorList.setAdapter(favorAdapter);
        favorList.setOnItemClickListener(this);


        errorLogView = new EmptyView();
        errorLogView.init(rootView.findViewById(R.id.my_error_log_layout));
        errorLogView.setImageRes(R.drawable.no_trade_log);
        errorRefresh = errorLogView.getRefreshLayout();
        errorRefresh.setOnRefreshListener(this);
        errorRefresh.setDirection(SwipeRefreshLayout.Direction.BOTH);
        errorList = errorLogView.getListView();
        errorAdapter = new QuestionListAdapter((short) 2);
        errorList.setAdapter(errorAdapter);
        errorList.setOnItemClickListener(this);

        // Subjects cached in SubjectManager are reused. Only when none are cached is a fetch with
        // request type 241 started, and its reply fills the cache in onResult2.
        subjectList = SubjectManager.getInstance().subjects;
        if (subjectList == null || subjectList.size() == 0) {
            subjectTask = new LiveClassRequest(this, (short) 241);
            subjectTask.start();
        }

        favorPage = 1;
        errorPage = 1;
        // Only the favorites tab is loaded here. The wrong-answer tab loads the first time it is
        // selected, because its adapter is still empty then.
        loadTab((short) 3);
    }

    // 3 is the favorites tab, 2 the wrong-answers tab
    private void loadTab(short type) {
        // With a network, the page request starts and the empty view is prepared, still hidden,
        // with the no-data text that onResult2 reveals when page 1 comes back empty. Without a
        // network, the empty view is shown at once with a retry control whose clicks reach
        // onClick, which calls loadTab again for the displayed tab.
        if (type == 3) {
            if (isNetworkAvailable()) {
                requestPage((short) 3, true);
                favorLogView.setContainerVisible(false);
                favorLogView.setImageRes(R.drawable.faq_no_data);
                favorLogView.setText(getString(R.string.no_data));
                favorLogView.setRetryVisible(false);
            } else {
                favorLogView.setContainerVisible(true);
                favorLogView.setImageRes(cn.udesk.R.drawable.no_wife_state);
                favorLogView.setText(getString(cn.udesk.R.string.gen_no_wifi_state));
                favorLogView.setRetryVisible(true).setOnClickListener(this);
            }
        } else if (type == 2) {
            if (isNetworkAvailable()) {
                requestPage((short) 2, true);
                errorLogView.setContainerVisible(false);
                errorLogView.setImageRes(R.drawable.faq_no_data);
                errorLogView.setText(getString(R.string.no_data));
                errorLogView.setRetryVisible(false);
            } else {
                errorLogView.setContainerVisible(true);
                errorLogView.setImageRes(cn.udesk.R.drawable.no_wife_state);
                errorLogView.setText(getString(cn.udesk.R.string.gen_no_wifi_state));
                errorLogView.setRetryVisible(true).setOnClickListener(this);
            }
        }
    }

    /**
     * Passing first as true forces page 1. A page-1 request also clears the adapter and shows the
     * refresh spinner, while later pages append to the existing rows. For example, after pages 1
     * and 2 have loaded favorPage is 3, so a bottom pull requests page 3 of favoriteList and keeps
     * the current rows.
     */
    private void requestPage(short type, boolean first) {
        if (type == 3) {
            if (first) {
                favorPage = 1;
            }
            if (favorPage == 1) {
                favorAdapter.clearItems();
                favorRefresh.startRefreshing(activity);
            }
            // Only one request runs at a time across both tabs, so switching tabs while a page is
            // loading cancels the other tab's request.
            if (loadTask != null) {
                loadTask.cancel();
            }
            loadTask = new PageQuestionRequest(this, (short) 3, "favoriteList", favorPage);

            loadTask.start();
        } else if (type == 2) {
            if (first) {
                errorPage = 1;
            }
            if (errorPage == 1) {
                errorAdapter.clearItems();
                errorRefresh.startRefreshing(activity);
            }
            if (loadTask != null) {
                loadTask.cancel();
            }
            loadTask = new PageQuestionRequest(this, (short) 2, "errorItemList", errorPage);

            loadTask.start();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // flipper is assigned in initData, so a null flipper means the views are not built yet and
        // none of the checks below can run.
        if (flipper == null) {
            return;
        }
        // Starts the subject fetch again when no fetch is held and no subjects are cached, for
        // example after a failed fetch set subjectTask back to null.
        if (subjectTask == null && (subjectList == null || subjectList.size() == 0)) {
            subjectTask = new LiveClassRequest(this, (short) 241);
            subjectTask.start();
        }
        if (flipper != null && flipper.getDisplayedChild() == 0 && favorAdapter != null) {
            // On the favorites tab, a flagged favorite change removes the row opened last through
            // onItemClick and marks the wrong-answer tab dirty. The method then returns, so the
            // subject check below waits until the screen next becomes visible.
            if (TikuManager.getInstance().isFavoriteChanged() && selectedPosition > -1) {
                TikuManager.getInstance().setFavoriteChanged(false);
                Question obj = (Question) favorAdapter.getItem(selectedPosition);
                if (obj != null) {
                    favorAdapter.removeItem(selectedPosition);
                    selectedPosition = -1;
                    errorDirty = true;
                    return;
                }
            }
        }

        // On the wrong-answer tab, a favorite change only marks the favorites list dirty, and that
        // list reloads when its tab is chosen.
        if (flipper != null && flipper.getDisplayedChild() == 1) {
            if (TikuManager.getInstance().isFavoriteChanged()) {
                TikuManager.getInstance().setFavoriteChanged(false);
                favorDirty = true;
            }
        }

        // A subject picked in SelectSubjectFragment arrives through TikuManager. When its id
        // differs from subjectId, the title is updated and the visible tab reloads from page 1,
        // while the hidden tab stays dirty until it is selected.
        currentSubject = TikuManager.getInstance().getSelectedSubject();
        if (currentSubject != null) {
            if (subjectId != currentSubject.getCategoryId()) {
                subjectId = currentSubject.getCategoryId();
                subjectText.setText(currentSubject.getName());
                favorDirty = true;
                errorDirty = true;
                if (flipper.getDisplayedChild() == 0) {
                    requestPage((short) 3, true);
                    favorDirty = false;
                } else {
                    requestPage((short) 2, true);
                    errorDirty = false;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.gen_btn_topleft:
                finishActivity();
                break;
            case cn.udesk.R.id.gen_btn_topright:
                TransparentActivity.start(activity, (short) 4072);
                break;
            case R.id.gen_again_load_data:
                // Retry reloads whichever tab the flipper shows: child 0 is favorites (3) and
                // child 1 is wrong answers (2).
                loadTab(flipper.getDisplayedChild() == 0 ? (short) 3 : (short) 2);
                break;
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayout swipeLayout, SwipeRefreshLayout.Direction direction) {

        // A top pull restarts at page 1. A bottom pull keeps the stored page number and fetches
        // that next page.
        boolean first = (direction == SwipeRefreshLayout.Direction.TOP);
        if (swipeLayout == favorRefresh) {
            requestPage((short) 3, first);
        } else if (swipeLayout == errorRefresh) {
            requestPage((short) 2, first);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept so onVisible can remove this row if its favorite state changes while the question
        // is open.
        selectedPosition = position;
        Question questionQuestion = (Question) parent.getItemAtPosition(position);
        if (questionQuestion != null) {
            questionQuestion.setMarked(true);
            if (flipper.getDisplayedChild() == 0) {
                questionQuestion.setFavorite(true);
            }
            // The question screen opens in mode 8 with a list holding only this question. Both
            // values are set on TikuManager's shared fields before the activity starts.
            List<Question> questionList = new ArrayList<Question>();
            questionList.add(questionQuestion);
            TikuManager.getInstance().analysisQuestions = (questionList);
            TikuManager.getInstance().mode = 8;
            TikuActivity.start(activity, (short) 4066);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.od_radio_favor:
                // A tab reloads on selection only when it has no rows yet or was marked dirty.
                // Otherwise its previous rows are simply shown again.
                if (favorAdapter == null || favorAdapter.getCount() == 0 || favorDirty) {
                    loadTab((short) 3);
                }
                flipper.setDisplayedChild(0);
                break;
            case R.id.od_radio_error:
                if (errorAdapter == null || errorAdapter.getCount() == 0 || errorDirty) {
                    loadTab((short) 2);
                }
                flipper.setDisplayedChild(1);
                break;
        }
    }

    @Override
    public void onResult2(short reqType) {
        switch (reqType) {
            case 3:
                // The reply is handled only while loadTask is set. loadTask is nulled at the end,
                // so a repeated callback finds nothing to handle.
                if (loadTask != null) {
                    favorRefresh.setRefreshing(false);
                    switch (loadTask.statusCode) {
                        case 3:
                            List<Question> lst = loadTask.items;
                            // An empty page 1 shows the no-data view, and an empty later page
                            // toasts the server message. In both cases only top pulls stay
                            // enabled, since no further page came back.
                            if (lst == null || lst.size() <= 0) {
                                if (favorPage == 1) {
                                    favorLogView.setContainerVisible(true);
                                } else {
                                    AppUtils.getToaster(activity).show(loadTask.message);
                                }
                                favorRefresh.setDirection(SwipeRefreshLayout.Direction.TOP);
                            } else {
                                // A non-empty page is appended and the page counter moves on. For
                                // example, a page 1 with rows leaves favorPage at 2 and re-enables
                                // bottom pulls.
                                if (favorPage == 1) {
                                    favorAdapter.clearItems();
                                }
                                favorAdapter.addItems(lst);
                                favorPage++;
                                favorRefresh.setDirection(SwipeRefreshLayout.Direction.BOTH);
                                favorLogView.setContainerVisible(false);
                            }
                            favorDirty = false;
                            break;
                        // Status 4 on page 1 reveals the empty view that loadTab prepared. On a
                        // later page it toasts the message and stops further bottom pulls.
                        case 4:
                            if (favorPage == 1) {
                                favorLogView.setContainerVisible(true);
                            } else {
                                AppUtils.getToaster(getActivity()).show(loadTask.message);
                                favorRefresh.setDirection(SwipeRefreshLayout.Direction.TOP);
                                favorLogView.setContainerVisible(false);
                            }
                            break;
                        default:
                            ResultHandler.showResult(activity, loadTask.statusCode, loadTask.message);
                            break;
                    }
                    loadTask = null;
                }
                break;
            case 2:
                if (loadTask != null) {
                    errorRefresh.setRefreshing(false);
                    // Same handling as the favorites branch, applied to the wrong-answer adapter,
                    // page counter, refresh layout and dirty flag.
                    switch (loadTask.statusCode) {
                        case 3:
                            List<Question> lst = loadTask.items;
                            if (lst == null || lst.size() <= 0) {
                                if (errorPage == 1) {
                                    errorLogView.setContainerVisible(true);
                                } else {
                                    AppUtils.getToaster(activity).show(loadTask.message);
                                }
                                errorRefresh.setDirection(SwipeRefreshLayout.Direction.TOP);
                            } else {
                                if (errorPage == 1) {
                                    errorAdapter.clearItems();
                                }
                                errorAdapter.addItems(lst);
                                errorPage++;
                                errorRefresh.setDirection(SwipeRefreshLayout.Direction.BOTH);
                                errorLogView.setContainerVisible(false);
                            }
                            errorDirty = false;
                            break;
                        case 4:
                            if (errorPage == 1) {
                                errorLogView.setContainerVisible(true);
                            } else {
                                AppUtils.getToaster(getActivity()).show(loadTask.message);
                                errorRefresh.setDirection(SwipeRefreshLayout.Direction.TOP);
                                errorLogView.setContainerVisible(false);
                            }
                            break;
                        default:
                            ResultHandler.showResult(activity, loadTask.statusCode, loadTask.message);
                            break;
                    }
                    loadTask = null;
                }
                break;
            case 241:
                if (subjectTask != null) {
                    switch (subjectTask.statusCode) {
                        case 3:
                            // The fetched subjects are cached in SubjectManager only when the list
                            // is non-empty. subjectTask stays set after this reply, so onVisible
                            // starts no further fetch.
                            subjectList = subjectTask.getSubjectList();
                            if (subjectList != null && subjectList.size() > 0) {
                                SubjectManager.getInstance().subjects = subjectList;
                            }
                            break;
                        default:
                            // A failed subject fetch is tried again the next time this screen
                            // becomes visible.
                            subjectTask = null;
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // Pending page and subject requests are cancelled and dropped, and the selected subject in
        // TikuManager is cleared.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        if (subjectTask != null) {
            subjectTask.cancel();
            subjectTask = null;
        }
        TikuManager.getInstance().setSelectedSubject((Category) null);
    }

}
