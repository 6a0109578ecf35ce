/*
 * Profile screen for the member stored as MemberManager's current member. Setup sizes the header
 * to the banner height and wires the back button, four count tabs and the follow button. It then
 * shows the nickname, loads the avatar, and sets needRefresh so the next onVisible fetches
 * details. Detail and follow requests report back through onResult2 with the flag given to each
 * request; their results fill the counts and level and restyle the follow button. Tapping a tab
 * stores a new member in the other-member slot and opens the matching list screen.
 */
package com.belrefen.member.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.base.TitleBarViews;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.member.adapter.MemberManager;
import com.belrefen.member.model.MemberInfo;
import com.belrefen.member.request.MemberDetailRequest;
import com.belrefen.member.request.SendFansRequest;
import com.belrefen.user.UserPrefs;
import com.belrefen.utils.ResultHandler;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.util.ui.view.RoundRectButton;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.MemberActivity;
import com.ixberix.dayicpa.R;

public class MemberHomeFragment extends BaseFragment implements ResultCallback, DialogResultListener {
    /**
     * Ids and labels are matched by index in the order fans, concerns, ask, reply; onResult2 fills
     * the counts in the same order.
     */
    private static final int[] tabIds = new int[]{
            R.id.mb_gp_fans, R.id.mb_gp_concerns, R.id.mb_gp_ask, R.id.mb_gp_reply
    };
    private static final int[] tabLabels = new int[]{
            R.string.mb_fans, R.string.mb_concerns, R.string.mb_ask, R.string.mb_reply
    };

    private ImageView photoView;
    private ImageView frostView;
    private TextView fansCountView;
    private TextView levelView;
    private RoundRectButton concernButton;
    /**
     * Set by updateConcernButton when the shown member has the signed-in user's uid; it keeps
     * onVisible from re-enabling the button.
     */
    private boolean isSelf;

    private MemberInfo member;
    private MemberDetailRequest memberInfoTask;
    private SendFansRequest concernTask;


    @Override
    protected int getLayoutId() {
        return R.layout.mb_fm_home;
    }

    @Override
    public void initData() {
        super.initData();
        // The header height is taken from the banner height for the current screen size and
        // applied before layout.
        int height = TitleBarViews.getBannerHeight(AppUtils.getScreenSize((Context) activity));
        View group = rootView.findViewById(R.id.mb_group);
        ViewGroup.LayoutParams lp = group.getLayoutParams();
        lp.height = height;
        group.requestLayout();

        rootView.findViewById(R.id.mb_iv_back).setOnClickListener(this);
        levelView = (TextView) rootView.findViewById(R.id.tv_user_level);
        View tab;
        TextView label;
        for (int i = 0; i < tabIds.length; i++) {
            tab = rootView.findViewById(tabIds[i]);
            tab.setOnClickListener(this);
            // Each tab holds its own mb_tv_label and mb_tv_count views, looked up inside that tab.
            label = (TextView) tab.findViewById(R.id.mb_tv_label);
            label.setText(tabLabels[i]);
        }
        concernButton = (RoundRectButton) rootView.findViewById(R.id.mb_rb_concerns_state);
        concernButton.setOnClickListener(this);
        concernButton.setCorner(6);

        frostView = (ImageView) rootView.findViewById(R.id.mb_iv_frost);
        photoView = (ImageView) rootView.findViewById(R.id.mb_iv_photo);
        TextView nameLabel = (TextView) rootView.findViewById(R.id.mb_tv_name);

        member = MemberManager.getInstance().getCurrentMember();
        if (member != null) {
            nameLabel.setText(member.getNickname());
            loadAvatar(frostView, photoView);
            // Forcing needRefresh makes the next onVisible load full details, even if another
            // screen had already cleared the flag.
            MemberManager.getInstance().needRefresh = true;
        }

    }

    /**
     * 实现毛玻璃用glide+Bitmap
     */
    private void loadAvatar(ImageView frostView, ImageView photoView) {
        // Loaded as a bitmap so AvatarTarget can both show it and blur it for the background.
        Glide.with(activity)
                .load(member.getPicUrl())
                .asBitmap()
                .into(new AvatarTarget(this,photoView,frostView));
    }

    private void loadMemberInfo() {
        // onResult2 closes this waiting dialog when flag 0 arrives.
        CustDialogActivity.showWaitingByRes(activity, 0);
        memberInfoTask = new MemberDetailRequest(this, member, (short) 0);
        memberInfoTask.start();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The flag is cleared before the request starts, so one visibility triggers one load; a
        // sign-out in any member screen sets it again.
        if (MemberManager.getInstance().needRefresh) {
            MemberManager.getInstance().needRefresh = false;
            loadMemberInfo();
        }
        // The button is disabled when tapped; coming back to the screen re-enables it, for example
        // after the confirm dialog is dismissed, unless the member is the user.
        if (concernButton != null && !isSelf) {
            concernButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Launch code for the tab screens: 4064 for fans and concerns, 4065 for ask and reply, and
        // 0 for any other id.
        int code = 4064;
        int id = v.getId();
        // Back works offline; every other click needs a network connection.
        if (id == R.id.mb_iv_back) {
            finishActivity();
        } else if (!AppUtils.isNetworkConnected(activity)) {
            AppUtils.getToaster(activity).showRes(cn.udesk.R.string.gen_network_error);
        } else {
            if (member != null) {
                if (id == R.id.mb_rb_concerns_state) {
                    // Signed-out users are sent to the account screen instead of following.
                    if (!UserInfo.getInstance().isLoggedIn()) {
                        AccountActivity.launch(activity, (short) 1);
                    } else {
                        // Re-enabled by onResult2 flag 1, by onVisible, or by updateConcernButton.
                        concernButton.setEnabled(false);
                        if (member.isFollowed()) {//现在是已关注
                            // Unfollowing asks for confirmation first, and the answer comes to
                            // onDialogResult.
                            CustDialogActivity.showConfirmByRes(activity, cn.udesk.R.string.alert, R.string.mb_hint_cancel_concerns, cn.udesk.R.string.gen_ok);
                            CustDialogActivity.setCallback(this);
                        } else {
                            // Type 1 on the member is what the follow request is sent with;
                            // onDialogResult sets 0 before an unfollow.
                            member.setType((short) 1);
                            requestConcern();
                        }
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "addSomeone");
                    }
                } else {
                    // The list screens get a fresh MemberInfo carrying only the uid and a list
                    // type (1 fans, 2 concerns, 3 ask, 4 reply).
                    MemberInfo other = new MemberInfo();
                    other.setUid(member.getUid());
                    switch (id) {
                        case R.id.mb_gp_fans://粉丝列表
                            other.setType((short) 1);
                            break;
                        case R.id.mb_gp_concerns://关注列表
                            other.setType((short) 2);
                            break;
                        case R.id.mb_gp_ask://我的问题
                            other.setType((short) 3);
                            code = 4065;
                            break;
                        case R.id.mb_gp_reply://我的回复
                            other.setType((short) 4);
                            code = 4065;
                            break;
                        // For an unmatched id no type is set and code 0 is launched.
                        default:
                            code = 0;
                            break;
                    }
                    MemberManager.getInstance().setOtherMember(other);
                    MemberActivity.launch(activity, (short) code);
                }
            }
        }
    }

    /**
     * When true, the button is orange with the already-following text. When false, it uses the
     * main color and shows either the follow text or, on the user's own profile, a disabled "is
     * me" label.
     */
    private void updateConcernButton(boolean showAttention) {
        concernButton.setEnabled(true);
        // isSelf is reset on every call, so it reflects only the member last styled.
        isSelf = false;
        int normalColor;
        int pressColor;
        Resources res = getResources();
        if (showAttention) {
            normalColor = res.getColor(cn.udesk.R.color.orange_main);
            pressColor = res.getColor(cn.udesk.R.color.orange_main_press);
            concernButton.setText(R.string.mb_concerns_yet);
        } else {
            normalColor = res.getColor(cn.udesk.R.color.app_main_color);
            pressColor = res.getColor(cn.udesk.R.color.bg_btn_press);
            if (member.getUid() == UserInfo.getInstance().getUid()) {
                concernButton.setEnabled(false);
                isSelf = true;
                concernButton.setText(R.string.mb_is_me);
            } else {
                concernButton.setText(R.string.mb_concerns_he);
            }
        }
        if (!concernButton.isShown()) {
            concernButton.setVisibility(View.VISIBLE);
        }
        concernButton.setColors(normalColor, pressColor, normalColor);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, long id) {
        // Only request code -1021 leads to an unfollow: the member's type is set to 0 and the
        // follow request is sent.
        switch (requestCode) {
            case -1021://现在是已关注
                if (member != null) {
                    member.setType((short) 0);
                    requestConcern();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关注请求
     */
    private void requestConcern() {
        CustDialogActivity.showWaitingByRes(activity, 0);
        // The member is sent with the type its caller just set; the result returns to onResult2 as
        // flag 1.
        concernTask = new SendFansRequest(this, member, (short) 1);
        concernTask.start();
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // Both requests are cancelled and cleared, so a later onResult2 skips their status
        // handling.
        if (memberInfoTask != null) {
            memberInfoTask.cancel();
            memberInfoTask = null;
        }
        if (concernTask != null) {
            concernTask.cancel();
            concernTask = null;
        }
    }

    @Override
    public void onResult2(short flag) {
        switch (flag) {
            case 0:
                // The waiting dialog is closed before any status is checked, so it closes on every
                // outcome.
                CustDialogActivity.finishCurrent();
                if (memberInfoTask != null) {
                    switch (memberInfoTask.statusCode) {
                        // Status 1 signs the user out and opens the account screen; needRefresh
                        // makes the next onVisible reload this profile.
                        case 1:
                            UserInfo.getInstance().clearUser(activity);
                            LiveChatHelper.lastPollTime = 0;
                            MemberManager.getInstance().needRefresh = true;
                            UnreadCounter.getInstance(activity).update(0, 0, 0);
                            AccountActivity.launch(activity, (short) 1);
                            break;
                        case 3:
                            if (member != null) {
                                // The avatar is loaded again from the member's current picture
                                // URL.
                                loadAvatar(frostView, photoView);
                                int[] tabCounts = new int[]{
                                        member.getFans(), member.getFollow(),
                                        member.getAskNum(), member.getAnswerNum()
                                };
                                View tab;
                                TextView countLabel;
                                for (int i = 0; i < tabIds.length; i++) {
                                    tab = rootView.findViewById(tabIds[i]);
                                    countLabel = (TextView) tab.findViewById(R.id.mb_tv_count);
                                    // The fans count view is kept so that a follow result can
                                    // update it directly.
                                    if (i == 0) {
                                        fansCountView = countLabel;
                                    }
                                    countLabel.setText(String.valueOf(tabCounts[i]));
                                }
                                levelView.setText(member.getLevel() + " " + member.getLvName());
                                levelView.setVisibility(View.VISIBLE);
                                updateConcernButton(member.isFollowed());
                            }
                            break;
                        default:
                            ResultHandler.showResult(activity, memberInfoTask.statusCode, memberInfoTask.message);
                            break;
                    }
                }
                break;
            case 1:
                CustDialogActivity.finishCurrent();
                // Re-enabled before the status is checked, so the button recovers on every
                // outcome.
                concernButton.setEnabled(true);
                if (concernTask != null) {
                    switch (concernTask.statusCode) {
                        case 3:
                            if (member != null) {
                                // The fans count and followed state are read from member, the same
                                // object the follow request was given.
                                fansCountView.setText(String.valueOf(member.getFans()));
                                // The user's follow count is moved by one per follow or unfollow
                                // and saved.
                                int follows = UserInfo.getInstance().getFollowCount();
                                if (member.isFollowed()) {
                                    follows++;
                                } else {
                                    follows--;
                                }
                                // Example: with 7 stored follows, a member now followed gives 8,
                                // and an unfollow gives 6.
                                UserInfo.getInstance().setFollowCount(follows);
                                // Saving keeps the new count in the stored user data.
                                UserPrefs.saveUser(activity, UserInfo.getInstance());
                                updateConcernButton(member.isFollowed());
                            }
                            break;
                        default:
                            // Any other status goes to ResultHandler; the button is already
                            // enabled again.
                            ResultHandler.showResult(activity, concernTask.statusCode, concernTask.message);
                            break;
                    }
                }
                break;
            default:
                break;

        }
    }

}
