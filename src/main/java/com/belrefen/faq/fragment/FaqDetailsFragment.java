/*
 * Shows one question's details: a header with the question, a paged list of replies, a ReplyPanel
 * for composing replies, a collect toggle added to the title bar and a link to the question's
 * source module. AskPlayerState carries the shared state, with the selected question in its detail
 * state and the load, pause and play-item flags in its voice state. initData builds the views and
 * sets the loaded flag; onVisible then loads page 1 through QuestionDetailsTask, whose result
 * reaches handleLoadResult via onResult2. The adapter, the header and the panel get this fragment
 * as their callback, and onCleanup resets the shared state.
 */
package com.belrefen.faq.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.camera.album.PhotoBucket;
import com.belrefen.common.base.EmptyView;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.ui.SwipeRefreshLayout.Direction;
import com.belrefen.common.ui.SwipeRefreshLayout.OnRefreshListener;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.core.DetailsListAdapter;
import com.belrefen.faq.core.DetailsVoicePlayer;
import com.belrefen.faq.core.QuestionHeaderHolder;
import com.belrefen.faq.core.ReplyPanel;
import com.belrefen.faq.core.VoiceRecorder;
import com.belrefen.faq.model.AudioInfo;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.faq.task.CollectTask;
import com.belrefen.faq.task.QuestionDetailsTask;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.model.Question;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.util.ui.listener.OnActionListener;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.SharePopupActivity;
import com.ixberix.dayicpa.TakePhotoActivity;
import com.ixberix.dayicpa.TikuActivity;
import com.umeng.analytics.MobclickAgent;

public class FaqDetailsFragment extends TitleFragment implements
        OnClickListener, OnItemClickListener, OnRefreshListener, ResultCallback,
        OnActionListener, OnResultListener {

    private EmptyView emptyHelper;

    /** 详情布局 */
    private View detailsLayout;
    /**
     * Layout params of the details area; onVisible sets its bottom margin from the login state and
     * handleLoadResult sets its top margin, and both reuse top.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Top margin in pixels; it stays 0 until a loaded question with a positive grade shows the
     * module title.
     */
    private int top;

    private SwipeRefreshLayout refreshView;
    private ListView listView;

    private DetailsListAdapter adapter;
    private QuestionHeaderHolder headerHolder;

    /**
     * Player for the current reply voice; it is rebuilt on each playVoice call that finds a play
     * item.
     */
    private DetailsVoicePlayer answerPlayTask;

    /**
     * Stays null when no question is selected, so most uses check it first.
     */
    private ReplyPanel actionlayout;

    /** 问题和答案加载Task */
    private QuestionDetailsTask loadTask;
    /** 收藏和取消收藏Task */
    private CollectTask collectTask;
    /**
     * Next page to request; 1 restarts the list, and the adapter is cleared when that page's
     * results arrive.
     */
    private int page;

    private TextView moduleTV;

    @Override
    protected int getLayoutId() {
        return R.layout.faq_fm_details;
    }

    @Override
    public void initData() {
        super.initData();
        addLeftIconButton(cn.udesk.R.drawable.acc_ic_cancel).setOnClickListener(this);
        setTitle(R.string.faq_details);
        addRightIconButton(R.drawable.faq_ic_details_share)
                .setOnClickListener(this);
        initActionButton();
        emptyHelper = new EmptyView();

        detailsLayout = rootView.findViewById(R.id.faq_details_layout);
        params = (RelativeLayout.LayoutParams) detailsLayout
                .getLayoutParams();

        // The empty-view helper owns the refresh layout and the list inside detailsLayout, so both
        // are taken from it.
        emptyHelper.init(detailsLayout);
        refreshView = emptyHelper.getRefreshLayout();
        emptyHelper.setImageRes(R.drawable.faq_ic_trends_empty);
        refreshView.setOnRefreshListener(this);
        // BOTH lets a pull from the top reload and a pull from the other end fetch the next page;
        // handleLoadResult narrows this to TOP once a short page arrives.
        refreshView.setDirection(Direction.BOTH);
        listView = emptyHelper.getListView();

        moduleTV = (TextView) rootView.findViewById(R.id.faq_tv_ti_title);
        moduleTV.setOnClickListener(this);

        adapter = new DetailsListAdapter(this);
        // Header view inflated without a parent; its clicks fall through to the default branch of
        // onClick.
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.faq_details_landlord_view, null);

        view.setOnClickListener(this);

        final FaqQuestion question = AskPlayerState
                .getDetailState().getSelectedChapter();

        // Without a selected question the screen closes at once, and the header, the list binding
        // and the panel are not set up.
        if (question == null) {
            finishActivity();
        } else {
            headerHolder = new QuestionHeaderHolder(activity, view);
            headerHolder.setCallback(this);
            // The header is added before setAdapter, which older ListView versions require.
            listView.addHeaderView(view);
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            actionlayout = new ReplyPanel(activity, rootView,
                    this);
            actionlayout.setCallback(this);
            actionlayout.setQuestion(question);
            // Marks the voice state as loaded so the next onVisible resets to page 1 and loads.
            AskPlayerState.getVoiceState().setLoaded(true);
        }

    }

    /**
     * The refresh spinner shows only for page 1, and later pages load without it. The task gets
     * this fragment as its callback, along with the selected question and the page.
     */
    private void loadDetails() {
        if (page == 1) {
            AppUtils.startRefreshDelayed(refreshView);
        }
        loadTask = new QuestionDetailsTask(this, AskPlayerState
                .getDetailState().getSelectedChapter(), page);
        loadTask.start();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // autoPlay is a one-shot flag: it is cleared before the panel's image list is refreshed.
        if (AskPlayerState.autoPlay && actionlayout != null) {
            AskPlayerState.autoPlay = false;
            actionlayout.refreshImageList();
        }
        // Consumes the loaded flag, so a reload happens once each time the flag is set, for
        // example on first display after initData.
        if (AskPlayerState.getVoiceState().isLoaded()) {
            AskPlayerState.getVoiceState().setLoaded(false);
            page = 1;
            loadDetails();
        }
        // Logged-in users get a bottom margin of the height_catebar dimension and a visible reply
        // bar; others get no bottom margin and a hidden bar. The top margin keeps top in both
        // cases.
        if (UserInfo.getInstance().isLoggedIn()) {
            if (actionlayout != null) {
                params.setMargins(
                        0,
                        top,
                        0,
                        (int) getResources().getDimension(
                                cn.udesk.R.dimen.height_catebar));
                detailsLayout.setLayoutParams(params);
                detailsLayout.requestLayout();
                actionlayout.setBottomVisible(true);
            }
        } else {
            if (actionlayout != null) {
                params.setMargins(0, top, 0, 0);
                detailsLayout.setLayoutParams(params);
                detailsLayout.requestLayout();
                actionlayout.setBottomVisible(false);
            }

        }
        if (actionlayout != null) {
            actionlayout.resetSendButton();
        }
        AppUtils.hideKeyboard(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top-left button is ignored while recording; otherwise it first closes any open
            // panels, and only a later tap closes the screen.
            case cn.udesk.R.id.gen_btn_topleft:
                if (actionlayout == null || !actionlayout.recording) {
                    if (actionlayout != null && actionlayout.isPanelShown()) {
                        resetVoiceIcon();
                        actionlayout.hidePanels();
                    } else {
                        finishActivity();
                    }
                }
                break;
            // 64250 is the id that initActionButton gives the collect button.
            case 64250: // 收藏按钮
                if (UserInfo.getInstance().isLoggedIn()) {
                    // With the voice state paused, the tap only hides the panels. Otherwise status
                    // 0 requests type 1 (collect), status 1 requests type 2 (cancel) and any other
                    // status requests type 0.
                    if (AskPlayerState.getVoiceState().isPaused()) {
                        stopVoice();
                    } else {
                        collectTask = new CollectTask(this,
                                (short) 4041);
                        FaqQuestion fq = AskPlayerState
                                .getDetailState().getSelectedChapter();
                        int type;
                        if (fq.getStatus() == 0) {
                            type = 1;// 收藏问题
                        } else if (fq.getStatus() == 1) {
                            type = 2;// 取消收藏
                        } else {
                            type = 0;
                        }
                        collectTask.setParams(type,
                                fq.getQuestionId(),
                                fq.getAvatarUrl());
                        collectTask.start();
                        // The button stays disabled until result 4041 re-enables it, so repeat
                        // taps start no second request meanwhile.
                        collectButton.setEnabled(false);
                    }

                } else {
                    // Logged-out users are sent to the account screen instead.
                    AccountActivity.launch(activity, (short) 1);
                }
                break;
            case cn.udesk.R.id.gen_btn_topright:
                // 分享弹出popWindow
                SharePopupActivity.start(activity, (short) 3);
                MobclickAgent.onEvent(activity, "shareQuestion");
                break;
            case R.id.faq_tv_ti_title: // 去原模块
                final FaqQuestion fq = AskPlayerState
                        .getDetailState().getSelectedChapter();
                if (fq != null) {
                    int subID;
                    // Priority 2422 maps straight to subject 46, and other priorities are looked
                    // up; only a result of at least 1 opens TikuActivity, with TikuManager in mode
                    // 6 and the question's grade as item id.
                    if (fq.getPriority() == 2422) {
                        subID = 46;
                    } else {
                        subID = AskPlayerState
                                .getDetailState().getHomeItemId(
                                        fq.getPriority(), activity);
                    }
                    if (subID >= 1) {
                        TikuManager.getInstance().mode = 6;
                        Question data = new Question();
                        data.setItemId(fq.getGrade());
                        data.setSubjectId(subID);
                        TikuManager.getInstance().setCurrentQuestion(data);
                        TikuActivity.start(activity,
                                (short) 4066);
                    }
                }
                break;
            // Any other view, including the list header, only hides the panels through stopVoice.
            default:
                stopVoice();
                break;
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayout layout,
                     SwipeRefreshLayout.Direction direction) {
        // A pull from the top restarts at page 1; any other direction keeps page, which
        // handleLoadResult has already moved to the next page.
        if (direction == Direction.TOP) {
            page = 1;
        }
        loadDetails();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private ImageView collectButton;

    /**
     * Created hidden and shown only after a successful load; its fixed id 64250 is what onClick
     * matches, and it sits left of the share button at the title-button width.
     */
    private void initActionButton() {
        collectButton = new ImageView(getActivity());
        collectButton.setVisibility(View.GONE);
        collectButton.setBackgroundResource(cn.udesk.R.drawable.gen_bg);
        collectButton.setScaleType(ScaleType.CENTER);
        collectButton.setId(64250);
        int width = (int) getActivity().getResources().getDimensionPixelOffset(
                cn.udesk.R.dimen.gen_size_btn_intilte);
        RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(
                width, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsBtn.addRule(RelativeLayout.LEFT_OF, cn.udesk.R.id.gen_btn_topright);
        titleLayout.addView(collectButton, paramsBtn);
        collectButton.setOnClickListener(this);
    }

    @Override
    public void onResult2(short result) {
        switch (result) {
            case 4019:
                handleLoadResult();
                break;
            case 4021: // 回复结果
                if (actionlayout != null) {
                    actionlayout.onSendResult();
                }
                MobclickAgent.onEvent(activity, "answerSuccess");
                break;
            // Status 3 applies the toggle locally: type 2 shows the uncollected icon and sets
            // status 0, and type 1 shows the collected icon and sets status 1. Statuses 4 and 5
            // pass silently, and any other status goes to ResultHandler.
            case 4041: // 收藏结果
                if (collectTask != null) {
                    // Re-enabled whatever the status, failures included.
                    collectButton.setEnabled(true);
                    switch (collectTask.statusCode) {
                        case 3:
                            AskPlayerState.getDetailState()
                                    .setReady(true);
                            if (collectTask.getType() == 2) {
                                if (collectButton != null) {
                                    collectButton
                                            .setImageResource(R.drawable.faq_ic_details_collect);
                                    AskPlayerState
                                            .getDetailState()
                                            .setSeeking(true);
                                }
                                AppUtils
                                        .getToaster(activity)
                                        .show(R.string.faq_cancel_collect_success);
                                AskPlayerState
                                        .getDetailState()
                                        .getSelectedChapter()
                                        .setStatus(0);
                            } else if (collectTask.getType() == 1) {
                                if (collectButton != null) {
                                    collectButton
                                            .setImageResource(R.drawable.faq_ic_details_has_collect);
                                    AskPlayerState
                                            .getDetailState()
                                            .setSeeking(false);
                                }
                                AppUtils
                                        .getToaster(activity)
                                        .show(R.string.faq_collect_success);
                                AskPlayerState
                                        .getDetailState()
                                        .getSelectedChapter()
                                        .setStatus(1);
                            }
                            break;
                        case 4:
                        case 5:

                            break;

                        default:
                            ResultHandler.showResult(activity,
                                    collectTask.statusCode, collectTask.message);
                            break;
                    }
                }

                break;
        }
    }

    private void handleLoadResult() {
        // The spinner stops before the status is checked, so it ends on every outcome.
        refreshView.setRefreshing(false);
        if (loadTask != null) {
            switch (loadTask.statusCode) {
                // Status 1 shows the message, opens the account screen, clears the stored user and
                // zeroes the unread counter.
                case 1:
                    AppUtils.getToaster(activity).show(
                            loadTask.message);
                    AccountActivity.launch(activity,
                            (short) 1);
                    UserInfo.getInstance().clearUser(
                            activity);
                    UnreadCounter.getInstance(
                            activity).update(0, 0, 0L);
                    break;
                case 3:
                    // A null reply list leaves the screen as it was.
                    if (loadTask.replies == null) {

                    } else {
                        final FaqQuestion fq = AskPlayerState
                                .getDetailState().getSelectedChapter();
                        boolean noReply = loadTask.replies.size() == 0;
                        headerHolder.showQuestion(fq, noReply);
                        collectButton.setVisibility(View.VISIBLE);
                        // A positive grade shows the module title and pushes the details area down
                        // by 54 dp; at density 2.0, top becomes 108 px.
                        if (fq.getGrade() > 0) {
                            moduleTV.setText(fq.getExtra());
                            moduleTV.setVisibility(View.VISIBLE);
                            top = (int) (54 * AppConfig.density);
                            params.topMargin = top;
                            detailsLayout.setLayoutParams(params);
                            detailsLayout.requestLayout();
                        } else {
                            moduleTV.setVisibility(View.GONE);
                        }
                        if (fq.getStatus() == 0) {
                            collectButton
                                    .setImageResource(R.drawable.faq_ic_details_collect);
                        } else {
                            collectButton
                                    .setImageResource(R.drawable.faq_ic_details_has_collect);
                        }

                        // 更新未读提示数
                        UnreadCounter.getInstance(activity)
                                .setUnreadQuoteCount(loadTask.unreadQuoteCount);
                        UnreadCounter.getInstance(activity)
                                .setUnreadPidCount(loadTask.unreadPidCount);

                        // A page of 9 or more replies keeps both directions and advances page,
                        // while a shorter page leaves only TOP. For example, page 1 with 9 rows
                        // moves page to 2, and page 2 with 4 rows stays at 2. An empty page
                        // changes nothing, even on page 1, so the old rows stay.
                        int size = loadTask.replies.size();
                        if (size > 0) {
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.addAll(loadTask.replies);
                            if (size < 9) {
                                refreshView
                                        .setDirection(Direction.TOP);
                            } else {
                                refreshView
                                        .setDirection(Direction.BOTH);
                                page++;
                            }
                        }

                    }
                    break;
                // Status 4 only shows the message; any other status goes to
                // ThreadApiTask.showError.
                case 4:
                    AppUtils.getToaster(activity).show(
                            loadTask.message);
                    break;
                default:
                    ThreadApiTask.showError(activity,
                            loadTask.statusCode, loadTask.message);
                    break;
            }
        }
    }

    /**
     * File name generated when the photo picker opens, and added to the panel when request 1
     * returns RESULT_OK.
     */
    private String imagePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && actionlayout != null) {
                    actionlayout.addImage(imagePath);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean allowBack() {
        // Back is refused while recording, and a back press with panels open only closes them.
        if (actionlayout != null && actionlayout.recording) {
            return false;
        } else if (actionlayout != null && actionlayout.isPanelShown()) {
            resetVoiceIcon();
            actionlayout.hidePanels();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Releases the header, clears the selected question and the paused flag, cancels the load,
     * send and collect requests, clears PhotoBucket photos, pauses any reply playback, and drops
     * the play item and the last recording, so none of them carries over to the next details
     * screen.
     */
    @Override
    public void onCleanup() {
        super.onCleanup();

        if (headerHolder != null) {
            headerHolder.release();
        }

        AskPlayerState.getDetailState().setSelectedChapter(
                null);
        AskPlayerState.getVoiceState().setPaused(false);
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        PhotoBucket.photos.clear();

        // 停止播放
        if (answerPlayTask != null) {
            answerPlayTask.pausePlayer();
        }

        // 停止发送
        if (actionlayout != null) {
            actionlayout.cancelSend();
        }
        // 取消收藏请求
        if (collectTask != null) {
            collectTask.cancel();
            collectTask = null;
        }
        // 清理语音内存
        AskPlayerState.getVoiceState()
                .setPlayItem(null);
        // 清理追问语音
        VoiceRecorder.getInstance().setLastRecord(null);

        AskPlayerState.getDetailState().setLoaded(false);

    }

    @Override
    public void onResult(short result) {
        switch (result) {
            case 242:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            // 243 zeroes the question's reply count, reloads from page 1 and scrolls to the top.
            case 243:
                if (actionlayout != null) {
                    FaqQuestion fq = AskPlayerState
                            .getDetailState().getSelectedChapter();
                    if (fq != null) {
                        fq.setReplyCount(0L);
                        actionlayout.setQuestion(fq);
                    }
                }
                page = 1;
                loadDetails();
                listView.setSelection(0);

                break;
            // 245 and 246 set the static playing flag, pause the header's audio and toggle reply
            // playback.
            case 245:
                DetailsVoicePlayer.playing = true;
                stopHeader();
                playVoice();
                break;
            case 246:
                DetailsVoicePlayer.playing = true;
                stopHeader();
                playVoice();
                break;
            case 247:
                stopVoice();
                break;
            case 244: // 选择照片
                Intent it = new Intent(rootView.getContext(),
                        TakePhotoActivity.class);
                it.putExtra(
                        "TYPE_SELECT_PHOTO",
                        (short) 1);
                it.putExtra("TYPE_SELECT_CROP", false);
                // The image is named from the current time in milliseconds, and the name is kept
                // for onActivityResult.
                imagePath = System.currentTimeMillis() + ".jpeg";
                it.putExtra("TAG_IMAGEPATH", imagePath);
                startActivityForResult(it, 1);
                break;
            // 4092 and 4093 restore the idle voice icon and clear playing, so the next toggle
            // starts playback.
            case 4092:
                resetVoiceIcon();
                playing = false;
                adapter.notifyDataSetChanged();
                break;
            case 4093:
                resetVoiceIcon();
                playing = false;
                adapter.notifyDataSetChanged();
                break;
            // 248 zeroes the reply count and turns off reply-to mode on the panel.
            case 248:
                if (actionlayout != null) {
                    FaqQuestion fq = AskPlayerState
                            .getDetailState().getSelectedChapter();
                    fq.setReplyCount(0L);
                    actionlayout.setQuestion(fq);
                    actionlayout.setReplyTo(false);
                }
                break;
            // 249 pauses the header; if a reply is playing, playVoice pauses it when the play item
            // is unchanged.
            case 249:
                stopHeader();
                if (playing) {
                    playVoice();
                    resetVoiceIcon();
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void stopHeader() {
        if (headerHolder != null) {
            headerHolder.pause();
        }
    }

    private boolean playing;

    /**
     * Works as a toggle: if the play item changed since the last call, playing is reset, so the
     * new item starts instead of pausing. Each call builds a new DetailsVoicePlayer, and with no
     * play item nothing happens.
     */
    private void playVoice() {
        if (currentQuestion != null
                && currentQuestion != AskPlayerState
                .getVoiceState().getPlayItem()) {
            playing = false;
        }
        currentQuestion = AskPlayerState.getVoiceState()
                .getPlayItem();
        if (currentQuestion != null) {
            answerPlayTask = new DetailsVoicePlayer(null, currentQuestion);
            answerPlayTask.setCallback(FaqDetailsFragment.this);
            if (playing) {
                answerPlayTask.pausePlayer();
                playing = false;
                resetVoiceIcon();
                adapter.notifyDataSetChanged();
            } else {
                answerPlayTask.startPlaying();
                playing = true;
            }
        }

    }

    /**
     * Play item of the previous playVoice call, compared against the voice state to detect a
     * switch.
     */
    private AudioInfo currentQuestion;

    // 播放结束时恢复默认状态
    private void resetVoiceIcon() {
        // Only the panel's play-voice view gets the not-playing background; row icons refresh
        // through notifyDataSetChanged at the call sites.
        if (actionlayout != null && actionlayout.playVoiceAnimView != null) {
            View imageview = actionlayout.playVoiceAnimView;
            imageview
                    .setBackgroundResource(R.drawable.faq_ic_voice_not_play);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        stopVoice();
    }

    private View view;

    /**
     * Hides the panels unless a recording is running; it does not touch the player.
     */
    private void stopVoice() {
        if (actionlayout != null && !actionlayout.recording) {
            actionlayout.hidePanels();
        }
    }

    /**
     * The action first runs through onResult, so 249 also pauses the header; then, for 249, a
     * FaqQuestion row at that position becomes the reply target.
     */
    @Override
    public void onAction(int position, short action) {
        onResult(action);
        switch (action) {
            case 249:
                if (actionlayout != null) {
                    Object obj = adapter.getItem(position);
                    FaqQuestion fq = null;
                    if (obj instanceof FaqQuestion) {
                        fq = (FaqQuestion) obj;
                        actionlayout.setQuestion(fq);
                        actionlayout.setReplyTo(true);
                    }
                }
            default:
                break;
        }
    }
}
