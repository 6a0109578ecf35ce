/*
 * Shows one live course taken from LiveChatHelper's current live. onResult with code 4064 fills
 * every view from liveInfo and then acts on the last LiveDetailRequest's status. A request starts
 * in onVisible when LiveChatHelper.isExpired reports the stored time as expired, and when the list
 * tab is first opened; the fragment is passed to the request as its callback. Several result codes
 * are simply forwarded to the host through sendCallback. The course has two tabs, details and the
 * series list, and a tapped series item is checked for login and purchase before it is opened
 * according to its status. onCleanup cancels pending work and clears the shared current live.
 */
package com.belrefen.zhibo.fragment;

import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.base.TitleBarViews;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.util.DateUtils;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.util.codec.ActivityUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.adapter.LiveDetailAdapter;
import com.belrefen.zhibo.model.LiveInfo;
import com.belrefen.zhibo.request.LiveDetailRequest;
import com.belrefen.zhibo.view.CountDownView;
import com.belrefen.zhibo.view.LiveDetailBottom;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.ZhiboActivity;

import java.util.List;

/**
 * 课程详情.
 */
public final class LiveDetailFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback, OnResultListener {

    /**
     * The live being shown. If it is still null after initData, no view is looked up or bound.
     */
    private LiveInfo liveInfo;

    private TextView titleText;
    private TextView teacherText;
    private TextView orderNumText;
    private TextView priceText;
    private TextView startTimeText;
    private TextView summaryText;
    private TextView detailText;
    private TextView subjectText;

    /**
     * The most recent detail request. onResult reads its statusCode, and onItemClick reads its
     * series list.
     */
    private LiveDetailRequest liveLoader;

    private LiveDetailBottom bottomView;

    private ImageView backButton;
    private ImageView headImage;
    private WebView summaryWeb;

    private View lookDetailButton;

    private View tabBar;
    private CheckBox detailCheck;
    private CheckBox listCheck;
    /**
     * Becomes true once a series live's request returns status 3. While it is false, opening the
     * list tab starts a new request.
     */
    private boolean listLoaded;

    private ListView listView;
    private View detailContainer;
    private LiveDetailAdapter liveListAdapter;

    private CountDownView countDownView;

    @Override
    protected int getLayoutId() {
        return R.layout.zb_fm_zb_detail;
    }

    @Override
    public final void initData() {
        if (liveInfo == null) {
            liveInfo = LiveChatHelper.getInstance().getCurrentLive();
        }

        if (liveInfo != null) {
            // The shared update time is zeroed on entry, before onVisible checks it with
            // isExpired.
            LiveChatHelper.lastUpdateTime = 0;
            countDownView = (CountDownView) rootView.findViewById(R.id.tv_zb_count_down);
            backButton = (ImageView) rootView.findViewById(R.id.iv_back);
            backButton.setOnClickListener(this);

            detailContainer = rootView.findViewById(R.id.ll_detail);
            detailCheck = (CheckBox) rootView.findViewById(R.id.btn_detail);
            detailCheck.setOnClickListener(this);
            // The details tab starts checked and the list tab unchecked, matching switchTab(0).
            detailCheck.setChecked(true);
            listCheck = (CheckBox) rootView.findViewById(R.id.btn_list);
            listCheck.setOnClickListener(this);
            listCheck.setChecked(false);
            tabBar = rootView.findViewById(R.id.gp_tabbar);

            listView = (ListView) rootView.findViewById(R.id.lv_live_list);
            liveListAdapter = new LiveDetailAdapter();
            listView.setAdapter(liveListAdapter);
            listView.setOnItemClickListener(this);

            headImage = (ImageView) rootView.findViewById(R.id.imgHead);
            // The header image height is set from the banner height for this screen size, and
            // requestLayout applies it.
            headImage.getLayoutParams().height = TitleBarViews.getBannerHeight(ActivityUtils.getScreenSize(getActivity()));
            headImage.requestLayout();
            summaryWeb = (WebView) rootView.findViewById(R.id.wb_summary);
            // The web view fits the page to its width and lays text out in a single column, for
            // summaries that contain images.
            summaryWeb.getSettings().setLoadWithOverviewMode(true);
            summaryWeb.getSettings().setUseWideViewPort(true);
            summaryWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            summaryText = (TextView) rootView.findViewById(R.id.tv_summary);
            detailText = (TextView) rootView.findViewById(R.id.tv_zb_detail);

            titleText = (TextView) rootView.findViewById(R.id.tv_details_title);
            subjectText = (TextView) rootView.findViewById(R.id.tv_project_subject);
            teacherText = (TextView) rootView.findViewById(R.id.tv_zb_teacher_name);
            orderNumText = (TextView) rootView.findViewById(R.id.tv_zb_order_num);
            startTimeText = (TextView) rootView.findViewById(R.id.tv_zb_start_time);
            priceText = (TextView) rootView.findViewById(R.id.zb_detials_tv_price);

            bottomView = (LiveDetailBottom) rootView.findViewById(R.id.llBottomView);
            lookDetailButton = rootView.findViewById(R.id.tv_look_detail);
            // The look-detail button starts hidden; onClick reveals the detail text and the web
            // summary when it is tapped.
            lookDetailButton.setVisibility(View.GONE);
            lookDetailButton.setOnClickListener(this);

            // Fills the views straight away from the cached live. Since liveLoader starts null,
            // this first fill skips the status handling.
            onResult((short) 4064);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (liveInfo != null) {
            //判断摘要是否为空  summaryText文本为空时  才进行更新.
            if (liveInfo.summary != null && !liveInfo.summary.trim().equals("")) {
                // A non-empty summary stamps the update time to now before the isExpired check
                // below.
                LiveChatHelper.lastUpdateTime = System.currentTimeMillis();
            }

            if (LiveChatHelper.isExpired(LiveChatHelper.lastUpdateTime)) {
                LiveChatHelper.lastUpdateTime = System.currentTimeMillis();
                // Code 240 goes to the host before the detail request starts.
                sendCallback((short) 240);
                liveLoader = new LiveDetailRequest(this, liveInfo, getActivity());
                liveLoader.start();
            }
        }
        AppUtils.hideKeyboard(activity);
    }

    @Override
    public final void onResult(short requestType) {
        switch (requestType) {
            // Codes 242, 4066, 4070, 4072 and 4073 are forwarded unchanged to the host.
            case 242:
                sendCallback((short) 242);
                break;
            case 4052:
                // Only the booking count is refreshed here, and the update time is zeroed.
                orderNumText.setText(getString(R.string.live_class_people_order, liveInfo.bespeakCount));
                LiveChatHelper.lastUpdateTime = 0;
                break;
            case 4064:
                // The tab bar is shown only for a series live.
                if (liveInfo.series) {
                    tabBar.setVisibility(View.VISIBLE);
                } else {
                    tabBar.setVisibility(View.GONE);
                }
                String url = liveInfo.imgUrl;
                Glide.with(activity).load(url).placeholder(cn.udesk.R.drawable.gen_img_default).into(headImage);

                // With both names, the text is "project-subject"; for example, project A and
                // subject B give "A-B". With an empty or null subject name, only the project name
                // is shown.
                if (liveInfo.getSubjectName() != null && !liveInfo.getSubjectName().equals("")) {
                    subjectText.setText(liveInfo.getProjectName() + "-" + liveInfo.getSubjectName());
                } else {
                    subjectText.setText(liveInfo.getProjectName());
                }
                titleText.setText(liveInfo.title);

                // An empty or null teacher name falls back to a default string after the label.
                if (liveInfo.teacherName != null && !liveInfo.teacherName.equals("")) {
                    teacherText.setText(getString(R.string.live_teacher) + liveInfo.teacherName);
                } else {
                    teacherText.setText(getString(R.string.live_teacher) + getString(R.string.belrefen_teacher));
                }

                setPeopleText(orderNumText, liveInfo);

                if (liveInfo.summary != null) {
                    //判断是网页还是文本
                    if (liveInfo.summary.contains("img")) {
                        summaryWeb.loadDataWithBaseURL("http://media.example", liveInfo.summary, "text/html", "UTF-8", null);
                    } else {
                        summaryText.setText(Html.fromHtml(liveInfo.summary));
                    }
                }

                // The price label is set only when status is above 0: a fixed amber "need pay"
                // text when the price is positive, and the main-color "free" text otherwise.
                if (liveInfo.status > 0) {
                    if (liveInfo.price > 0) {
                        priceText.setText(R.string.zb_need_pay);
                        priceText.setTextColor(0xFFF5BE3F);
                    } else {
                        priceText.setText(R.string.zb_is_free);
                        priceText.setTextColor(getResources().getColor(cn.udesk.R.color.app_main_color));
                    }
                }

                // The start is formatted as month, day and time, and the end as hour and minute,
                // for one line such as "start – end".
                String timeString1 = DateUtils.formatMonthDayTime(liveInfo.startTime);
                String timeString2 = DateUtils.formatHourMinute(liveInfo.endTime);
                startTimeText.setText(getString(R.string.gen_start_time, timeString1, timeString2));
                startTimeText.setVisibility(View.VISIBLE);
                countDownView.startCountDown(liveInfo.startTime, liveInfo.endTime);

                bottomView.bind(liveInfo, this);

                // Status 1 clears the user, the poll and send times and the cached summary, resets
                // unread counts, then opens AccountActivity. Status 3 fills the series list. Any
                // other status shows an error.
                if (liveLoader != null) {
                    switch (liveLoader.statusCode) {
                        case 1:
                            //用户过期
                            UserInfo.getInstance().clearUser(activity);
                            //过期清理相关
                            LiveChatHelper.lastUpdateTime = 0;
                            // Clearing the cached summary means the next onVisible does not stamp
                            // the update time.
                            LiveChatHelper.getInstance().getCurrentLive().summary = null;
                            LiveChatHelper.lastPollTime = 0;
                            LiveChatHelper.lastSendTime = 0;
                            UnreadCounter.getInstance(activity).update(0, 0, 0);
                            AccountActivity.launch(activity, (short) 1);
                            break;
                        case 3:
                            if (liveInfo.series) {
                                listLoaded = true;
                            }
                            List<LiveInfo> list = liveLoader.getSeriesList();
                            // A null or empty series list keeps whatever rows the adapter already
                            // holds.
                            if (list != null && list.size() > 0) {
                                liveListAdapter.clear();
                                liveListAdapter.addAll(list);
                            }
                            break;
                        default:
                            ThreadApiTask.showError(activity, liveLoader.statusCode, liveLoader.message);
                            break;
                    }
                }
                break;
            case 4066:
                sendCallback((short) 4066);
                break;
            case 4070:
                sendCallback((short) 4070);
                break;
            case 4072:
                sendCallback((short) 4072);
                break;
            case 4073:
                sendCallback((short) 4073);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult2(short requestType) {
        switch (requestType) {
            case 4051:
                // For code 4051, 241 is sent to the host and all views are refilled.
                sendCallback((short) 241);
                onResult((short) 4064);
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.tv_look_detail) {
            lookDetailButton.setVisibility(View.GONE);
            if (summaryWeb != null && summaryText != null && detailText != null) {
                detailText.setVisibility(View.VISIBLE);
                // Both are shown only when all three views exist.
                summaryWeb.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.iv_back) {
            finishActivity();
        } else if (view.getId() == R.id.btn_detail) {
            switchTab(0);
        } else if (view.getId() == R.id.btn_list) {
            // The series list is requested only until a load has succeeded, but the tab switches
            // at once either way.
            if (!listLoaded) {
                sendCallback((short) 240);
                liveLoader = new LiveDetailRequest(this, liveInfo, getActivity());
                liveLoader.start();
            }
            switchTab(1);
        }
    }


    /**
     * Index 1 shows the series list; any other index shows the details.
     */
    private void switchTab(int index) {
        switch (index) {
            case 1:
                detailCheck.setChecked(false);
                listCheck.setChecked(true);
                listView.setVisibility(View.VISIBLE);
                detailContainer.setVisibility(View.GONE);
                break;
            default:
                detailCheck.setChecked(true);
                listCheck.setChecked(false);
                listView.setVisibility(View.GONE);
                detailContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Status group 1 and 2 texts show liveCount, the default group bespeakCount; each puts 0 into
     * its own empty count.
     */
    public final void setPeopleText(TextView peopleText, LiveInfo liveInfo) {
        switch (liveInfo.getStatusGroup()) {
            case 1:
                // An empty or null count is written back into liveInfo as "0", so later reads see
                // the filled value.
                if (liveInfo.liveCount == null || liveInfo.liveCount.equals("")) {
                    liveInfo.liveCount = "" + 0;
                }

                peopleText.setText(getString(R.string.live_class_people_doing, liveInfo.liveCount));
                break;
            case 2:
                if (liveInfo.liveCount == null || liveInfo.liveCount.equals("")) {
                    liveInfo.liveCount = "" + 0;
                }
                peopleText.setText(getString(R.string.live_class_people_seeing, liveInfo.liveCount));
                break;
            default:
                if (liveInfo.bespeakCount == null || liveInfo.bespeakCount.equals("")) {
                    liveInfo.bespeakCount = 0 + "";
                }
                peopleText.setText(getString(R.string.live_class_people_order, liveInfo.bespeakCount));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a request has returned a non-empty series list.
        if (liveLoader == null || liveLoader.getSeriesList() == null || liveLoader.getSeriesList().size() <= 0) {
            return;
        }
        // When the user is not logged in, 4066 goes to the host and nothing opens.
        if (!UserInfo.getInstance().isLoggedIn()) {
            sendCallback((short) 4066);
            return;
        }

        // A priced live that has not been bought starts ZhiboActivity with 246 instead of opening
        // the item.
        if (liveInfo != null && !liveInfo.bought && liveInfo.price > 0) {
            ZhiboActivity.start(activity, (short) 246);
            return;
        }


        // This local shadows the field. For status 3, the page's own live is used instead and its
        // status is set to 3, which changes the field object. For any other status, the item takes
        // the page's liveId.
        LiveInfo liveInfo = (LiveInfo) liveLoader.getSeriesList().get(position);
        if (liveInfo != null) {
            if (liveInfo.status == 3) {
                liveInfo = this.liveInfo;
                liveInfo.status = 3;
            } else {
                liveInfo.liveId = this.liveInfo.liveId;
            }
            // The chosen live becomes the shared current live before openLive acts on it.
            LiveChatHelper.getInstance().setCurrentLive(liveInfo);
            openLive(liveInfo);
        }
    }

    @Override
    public final void onCleanup() {
        if (liveLoader != null) {
            liveLoader.cancel();
            liveLoader = null;
        }

        // bottomView is released only when it has a running enroll task to cancel.
        if (bottomView != null && bottomView.enrollTask != null) {
            bottomView.enrollTask.cancel();
            bottomView.enrollTask = null;
            bottomView = null;
        }

        //务必清空缓存
        LiveChatHelper.getInstance().setCurrentLive((LiveInfo) null);
    }

    /**
     * 根据直播状态进入直播或给出提示.
     */
    private void openLive(LiveInfo currentLive) {
        if (currentLive == null) {
            return;
        }
        // Status index 0 or 1 shows a not-started toast, and 4 shows an ended toast. Index 3 sends
        // 242 only when a video id is present; other indexes do nothing.
        switch (currentLive.getStatusIndex()) {
            case 0:
            case 1:
                AppUtils.getToaster(activity).show(R.string.zb_hint_zb_no_start);
                break;
            case 2:
                // A new-style live is applied through LiveChatHelper before 4072 is sent. Other
                // lives open the room (4070).
                if (currentLive.isNewLive) {
                    LiveChatHelper.getInstance().applyLive(activity, currentLive);
                    sendCallback((short) 4072);
                } else {
                    sendCallback((short) 4070);
                }
                break;
            case 3:
                if (currentLive.vid != null && !currentLive.vid.equals("")) {
                    sendCallback((short) 242);
                }
                break;
            case 4:
                AppUtils.getToaster(activity).show(R.string.zb_hint_zb_end);
                break;
            default:
                break;
        }
    }

}
