/*
 * Builds the personal-space screen: initData binds views and click listeners once, and onVisible
 * refreshes them each time the screen shows. onVisible switches between a login/register panel and
 * the user's profile, question count, credits, follow and fan counts and level. The unread badge
 * is throttled: onVisible reuses the UnreadCounter cache unless ten minutes have passed since the
 * last recorded request, in which case startUnreadTask runs an UnreadTask whose completion arrives
 * in onResult2. Each badge change is also reported to the host activity through the listener
 * captured in onAttach. Each click goes to a fresh OptionMenuRouter keyed by the clicked view's
 * id.
 */
package com.belrefen.option.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.account.model.UserInfo;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.util.Logger;
import com.belrefen.faq.task.UnreadTask;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.option.helper.OptionMenuRouter;
import com.belrefen.photo.util.TimeUtils;
import com.belrefen.user.UserPrefs;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.util.ui.view.RoundImageView;
import com.belrefen.utils.base.ResumeActivity;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.R;

public class MySpaceFragment extends ResumeActivity implements View.OnClickListener, ResultCallback {

    /**
     * Only the most recent unread request is kept: startUnreadTask cancels the previous one before
     * replacing it, and onResult2 reads its counts and status.
     */
    private UnreadTask unreadTask;

    /**
     * Minimum gap in milliseconds between unread requests; 600000 ms is ten minutes.
     */
    private final long unreadInterval = 600000L;

    private OnResultListener callback2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnResultListener, otherwise this cast throws
        // ClassCastException on attach; showUnreadNum reports every badge change through this
        // reference.
        callback2 = (OnResultListener) activity;
    }

    private RelativeLayout userInfoLayout;
    private RoundImageView userPhoto;
    private TextView userNameText;
    private TextView levelText;
    private LinearLayout noLoginLayout;
    private TextView loginText;
    private TextView registerText;
    private TextView unreadNumText;
    private ImageView settingButton;
    /**
     * Holds the router from the latest click so onCleanup can clear its extras.
     */
    private OptionMenuRouter clickHandler;

    /**
     * menuIds, menuIcons and menuTitles are parallel arrays read with the same index in initData,
     * so entry i of each describes one menu item; all three must keep the same order and the same
     * length, six entries each.
     */
    private static final int[] menuIds = {R.id.tv_my_faq, R.id.tv_my_live, R.id.tv_my_exercise,
            R.id.tv_my_ranking, R.id.tv_my_count_down, R.id.tv_my_shop};

    private static final int[] menuIcons = {R.drawable.my_ic_faq, R.drawable.my_ic_live,
            R.drawable.my_ic_exercise, R.drawable.my_ic_ranking, R.drawable.my_ic_exam_time,
            R.drawable.my_ic_shop};

    private static final int[] menuTitles = {R.string.my_faq, R.string.my_live,
            R.string.my_exercise, R.string.my_ranking, R.string.my_exam_time, R.string.my_shop};

    private LinearLayout faqStudyCoinLayout;
    private TextView faqCountText;
    private RelativeLayout faqCountLogLayout;
    private TextView studyCoinText;
    private RelativeLayout studyCoinLogLayout;

    private RelativeLayout fansLayout;
    private TextView fansNumText;
    private RelativeLayout followLayout;
    private TextView followNumText;

    @Override
    protected final int getLayoutId() {
        return R.layout.my_fm_space;
    }

    @Override
    public void initData() {
        super.initData();
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_userInfo);
        settingButton = (ImageView) rootView.findViewById(R.id.iv_my_setting);
        settingButton.setOnClickListener(this);
        userPhoto = (RoundImageView) rootView.findViewById(R.id.civ_myPhoto);

        // The avatar is loaded once here; later loads go through refreshAvatar, which reloads only
        // when AccountActivity.isNeedRefresh is set.
        String userPhotoPath = UserInfo.getInstance().getAvatar();
        Glide.with(activity)
                .load(userPhotoPath)
              .placeholder(cn.udesk.R.drawable.my_ic_default_head)
                .into(userPhoto);

        userPhoto.setOnClickListener(this);
        userNameText = (TextView) rootView.findViewById(R.id.tv_userName);
        userNameText.setOnClickListener(this);
        levelText = (TextView) rootView.findViewById(R.id.tv_user_level);
        levelText.setOnClickListener(this);
        noLoginLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_login);
        loginText = (TextView) rootView.findViewById(R.id.tv_login);
        loginText.setOnClickListener(this);
        registerText = (TextView) rootView.findViewById(R.id.tv_register);
        registerText.setOnClickListener(this);
        faqStudyCoinLayout = (LinearLayout) rootView.findViewById(R.id.ll_faq_study_coin);
        unreadNumText = (TextView) rootView.findViewById(R.id.tv_unread_num);

        TextView menuTV = null;
        Drawable drawable;
        // Each menu TextView gets its icon above its text; setCompoundDrawables draws with the
        // drawable's own bounds, so they are set to its minimum size first.
        for (int i = 0; i < menuIds.length; i++) {
            menuTV = (TextView) rootView.findViewById(menuIds[i]);
            drawable = getResources().getDrawable(menuIcons[i]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            menuTV.setCompoundDrawables(null, drawable, null, null);
            menuTV.setText(menuTitles[i]);
            menuTV.setOnClickListener(this);
        }
        faqCountLogLayout = (RelativeLayout) rootView.findViewById(R.id.rl_faqcount_log);
        faqCountLogLayout.setOnClickListener(this);
        faqCountText = (TextView) rootView.findViewById(R.id.tv_faqcount);
        studyCoinLogLayout = (RelativeLayout) rootView.findViewById(R.id.rl_stduycoin_log);
        studyCoinLogLayout.setOnClickListener(this);
        studyCoinText = (TextView) rootView.findViewById(R.id.tv_study_coin);

        fansLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fans);
        fansLayout.setOnClickListener(this);
        fansNumText = (TextView) rootView.findViewById(R.id.tv_fans_num);
        followLayout = (RelativeLayout) rootView.findViewById(R.id.rl_follow);
        followLayout.setOnClickListener(this);
        followNumText = (TextView) rootView.findViewById(R.id.tv_follow_num);
    }

    @Override
    public final void onVisible() {
        super.onVisible();
        String studyCoinStr;
        int coinNum;
        String faqCountStr;
        // Logged out: only the login/register panel shows, and the badge is forced to zero, which
        // also sends the host the no-unread code.
        if (!UserInfo.getInstance().isLoggedIn()) {
            noLoginLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            faqStudyCoinLayout.setVisibility(View.GONE);
            showUnreadNum(0);
        } else {
            noLoginLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            faqStudyCoinLayout.setVisibility(View.VISIBLE);
            refreshAvatar();
            String nickname = UserInfo.getInstance().getNickname();
            userNameText.setText(nickname);
            coinNum = UserInfo.getInstance().getAskTimes();
            faqCountStr = String.valueOf(coinNum);
            faqCountText.setText(faqCountStr);
            studyCoinStr = UserInfo.getInstance().getCredits();
            // Credits with only zeros after the point are shown as whole numbers: "12.00" matches
            // and is cut at the last dot to "12", while "12.50" fails the pattern and is shown
            // unchanged.
            if (!AppUtils.isEmptyString(studyCoinStr) && studyCoinStr.matches("\\d*\\.0+")) {
                int temp = studyCoinStr.lastIndexOf(".");
                studyCoinStr = studyCoinStr.substring(0, temp);
            }
            studyCoinText.setText(studyCoinStr);
            int followCount = UserInfo.getInstance().getFollowCount();
            followNumText.setText(String.valueOf(followCount));
            int fansCount = UserInfo.getInstance().getFansCount();
            fansNumText.setText(String.valueOf(fansCount));
            // The level line appears only when both the level and the level name are non-empty,
            // joined by one space.
            if (!AppUtils.isEmptyString(UserInfo.getInstance().getLevel()) &&
                    !AppUtils.isEmptyString(UserInfo.getInstance().getLevelName())) {
                levelText.setText(UserInfo.getInstance().getLevel() + " " + UserInfo.getInstance().getLevelName());
                levelText.setVisibility(View.VISIBLE);
            } else {
                levelText.setVisibility(View.GONE);
            }

            // Throttle check, for example: with lastTime 0 and now 900000 the gap is 900000, at
            // least 600000, so a request starts; with lastTime 500000 the gap is 400000 and the
            // cached total is shown instead.
            Long lastTime = UnreadCounter.getInstance(activity).getMyRequestTime();
            long now = TimeUtils.currentTimeMillis();
            if (now - lastTime >= unreadInterval) {
                startUnreadTask(now);
            } else {
                showUnreadNum(UnreadCounter.getInstance(activity).getTotalUnread());
                Logger.info("AllNoReadNum = " + UnreadCounter.getInstance(activity).getTotalUnread());
            }
        }
    }

    /**
     * Reports to the host through callback2, code 100 when num is above zero and otherwise 110,
     * then shows the count on the badge or hides the badge for zero or negative values.
     */
    private void showUnreadNum(int num) {
        callback2.onResult(num > 0 ? (short) 100 : (short) 110);
        if (num > 0) {
            unreadNumText.setVisibility(View.VISIBLE);
            unreadNumText.setText(String.valueOf(num));
        } else {
            unreadNumText.setVisibility(View.GONE);
        }
    }

    /**
     * The request time is stored before the task starts, so another onVisible within ten minutes
     * uses the cache even while this request is still running or if it does not report 5100. The
     * task reports back with type 99, handled in onResult2.
     */
    private void startUnreadTask(long now) {
        UnreadCounter.getInstance(activity).setMyRequestTime(now);
        if (unreadTask != null) {
            unreadTask.cancel();
        }

        unreadTask = new UnreadTask(this, (short) 99);
        unreadTask.start();
    }

    /**
     * 刷新头像
     */
    private void refreshAvatar() {
        // Reads the static flag in AccountActivity and leaves it unchanged.
        if (AccountActivity.isNeedRefresh) {
            String userPhotoPath = UserInfo.getInstance().getAvatar();
            Logger.info("toResume:  " + userPhotoPath);
            Glide.with(activity)
                    .load(userPhotoPath)
                  .placeholder(cn.udesk.R.drawable.my_ic_default_head)
                    .into(userPhoto);
        }
    }

    @Override
    public void onClick(View view) {
        // A new router is built per click and given the clicked view's id before navigate; the
        // same routing serves the settings button, profile fields, login, register, menu items and
        // the count and fan panels.
        clickHandler = new OptionMenuRouter();
        clickHandler.setMenuId(view.getId());
        clickHandler.navigate(getActivity());
    }

    @Override
    public void onCleanup() {
        // When no click has happened yet there is no router and only the field is reset.
        if (clickHandler != null) {
            clickHandler.clearExtras();
        }
        clickHandler = null;
    }

    @Override
    public void onResult2(short type) {
        switch (type) {
            case 99:
                // Results are ignored when the activity or task reference is null. Only status
                // 5100 writes the quote and pid counts with the current time into UnreadCounter;
                // for any status the badge then shows the counter's total, which stays the earlier
                // cached value when nothing was written.
                if (activity != null && unreadTask != null) {
                    if (unreadTask.getStatusCode() == 5100) {
                        int quote = unreadTask.getQuoteCount();
                        int pid = unreadTask.getPidCount();
                        UnreadCounter.getInstance(activity).update(quote, pid, TimeUtils.currentTimeMillis());
                    }
                    showUnreadNum(UnreadCounter.getInstance(activity).getTotalUnread());
                }
                break;
            default:
                break;
        }
    }

}
