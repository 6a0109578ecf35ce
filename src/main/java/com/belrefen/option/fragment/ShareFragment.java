/*
 * Builds the invite-sharing screen: initData sets the title, loads share text from resources,
 * initializes ShareSDK, wires the share and copy-link buttons, highlights a number in the reminder
 * text and shows the user's invite code. Each click first rebuilds shareUrl from the invite code
 * and a token. Share clicks hand URL, image, title and content to ShareHelper for the chosen
 * platform, while copy link puts them on the clipboard. The two WeChat targets check that the app
 * is installed first, and each share click logs an analytics event.
 */
package com.belrefen.option.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.util.Logger;
import com.belrefen.option.helper.ShareCallback;
import com.belrefen.option.helper.ShareHelper;
import com.belrefen.util.DisplayUtil;
import com.ixberix.dayicpa.R;

import java.util.HashMap;
import java.util.Map;

public class ShareFragment extends TitleFragment {

    /**
     * Action name sent as the act parameter and also passed to buildToken, so both use the same
     * value.
     */
    private final String shareAct = "cpady_share";
    /**
     * 分享标题
     */
    private String shareTitle;
    /**
     * 分享内容
     */
    private String shareContent;
    /**
     * 分享链接
     */
    private String shareUrl;

    /**
     * inviteCode
     */
    private TextView inviteCodeText;

    @Override
    protected int getLayoutId() {
        return R.layout.my_fm_share;
    }

    @Override
    public void initData() {
        super.initData();
        addBackButton();
        setTitle(R.string.share_title);
        shareTitle = getResources().getString(R.string.share_invite_title);
        shareContent = getResources().getString(R.string.share_invite_content);

        // ShareSDK is initialized here, before any share button is wired.
        ShareSDK.initSDK(getActivity());

        rootView.findViewById(R.id.tv_wx_friend).setOnClickListener(this);
        rootView.findViewById(R.id.tv_wx_cricle).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sina).setOnClickListener(this);
        rootView.findViewById(R.id.tv_qq_friend).setOnClickListener(this);
        rootView.findViewById(R.id.tv_qq_zone).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cope_link).setOnClickListener(this);
        highlightChanceNumber();
        // 设置邀请码
        inviteCodeText = (TextView) rootView.findViewById(R.id.tv_yq_code);
        // The invite code is shown only when it is not null; otherwise the layout's own text
        // stays.
        if (UserInfo.getInstance().getYqCode() != null) {
            inviteCodeText.setText(UserInfo.getInstance().getYqCode().toString());
        }
    }

    private void highlightChanceNumber() {
        TextView tv = (TextView) rootView.findViewById(R.id.tv_remind);
        String num = getResources().getString(R.string.share_chance_number);
        String message = String.format(getResources().getString(R.string.share_txt), num);
        int color = getResources().getColor(cn.udesk.R.color.orange_main);
        // Both the first and the last place the number appears are colored; when it occurs once,
        // both spans cover the same range.
        int shareAdvLastStart = message.lastIndexOf(num);
        int shareAdvFirstStart = message.indexOf(num);
        SpannableString spannable = new SpannableString(message);
        // the highlighted span is always six characters long
        int start = shareAdvLastStart;
        spannable.setSpan(
                new ForegroundColorSpan(color),
                start,
                start + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int startFirst = shareAdvFirstStart;
        spannable.setSpan(
                new ForegroundColorSpan(color),
                startFirst,
                startFirst + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannable, TextView.BufferType.SPANNABLE);
    }


    @Override
    public void onClick(View v) {

        // Runs on every click, copy link included, so shareUrl reflects the current invite code;
        // every branch below reads the field it sets.
        buildShareUrl();
        switch (v.getId()) {
            case R.id.tv_wx_friend:// 微信好友
                // Only the WeChat targets check the package name first; when it is missing a toast
                // is shown and neither the share nor the event happens.
                boolean wxInstalled = DisplayUtil.isAppInstalled(activity, getResources().getString(R.string.share_weixin_packageName));
                if (!wxInstalled) {
                    AppUtils.getToaster(activity).show(R.string.share_weixin_not_install);
                } else {
                    ShareHelper.shareToWechat(
                            shareUrl,
                            ApiUrls.cpadyImageUrl,
                            shareTitle,
                            shareContent,
                            new ShareCallback()
                    );
                    // 友盟统计
                    com.umeng.analytics.MobclickAgent.onEvent(activity, "shareWechatFriends");
                }
                break;
            case R.id.tv_wx_cricle:// 微信朋友圈
                boolean wxInstalledPengyouquan = DisplayUtil.isAppInstalled(activity, getResources().getString(R.string.share_weixin_packageName));
                if (!wxInstalledPengyouquan) {
                    AppUtils.getToaster(activity).show(R.string.share_weixin_not_install);
                } else {
                    ShareHelper.shareToWechatMoments(
                            shareUrl,
                            ApiUrls.cpadyImageUrl,
                            shareTitle,
                            shareContent,
                            new ShareCallback()

                    );
                    // 友盟统计
                    com.umeng.analytics.MobclickAgent.onEvent(activity, "shareWechatMoments");
                }
                break;
            // Weibo and QQ targets share without an installation check.
            case R.id.tv_sina:// 微博
                ShareHelper.shareToWeibo(
                        shareUrl,
                        ApiUrls.cpadyImageUrl,
                        shareTitle,
                        shareContent,
                        new ShareCallback()
                );
                // 友盟统计
                com.umeng.analytics.MobclickAgent.onEvent(activity, "shareWeibo");
                break;
            case R.id.tv_qq_friend:// QQ好友
                ShareHelper.shareToQq(
                        shareUrl,
                        ApiUrls.cpadyImageUrl,
                        shareTitle,
                        shareContent,
                        new ShareCallback()
                );
                // 友盟统计
                com.umeng.analytics.MobclickAgent.onEvent(activity, "shareQQFriends");
                break;
            case R.id.tv_qq_zone:// QQ空间
                ShareHelper.shareToQZone(
                        shareUrl,
                        ApiUrls.cpadyImageUrl,
                        shareTitle,
                        shareContent,
                        new ShareCallback()
                );
                // 友盟统计
                com.umeng.analytics.MobclickAgent.onEvent(activity, "shareQQZone");
                break;
            case R.id.tv_cope_link:// 复制链接
                copyLink();
                break;

            default:
                break;
        }
    }

    /**
     * 复制链接
     */
    private void copyLink() {
        // The clipboard text is the title, content and URL on three lines, set through the
        // android.content ClipboardManager text setter.
        StringBuilder sb = new StringBuilder();
        sb.append(shareTitle).append('\n').append(shareContent).append('\n').append(shareUrl);
        ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText(sb.toString());
        AppUtils.getToaster(activity).show(R.string.share_cope_link);
    }


    /**
     * 构建链接
     */
    private String buildShareUrl() {
        String yq_code = UserInfo.getInstance().getYqCode();

        // shareUrl is reset here because the loop below appends to it.
        shareUrl = ApiUrls.setUrl + "?";

        Map<String, String> params = new HashMap<String, String>();
        params.put("source", "85");

        params.put("student_id", "0");
        params.put("session_id", "");
        params.put("act", shareAct);
        // 设置邀请码
        params.put("yq_code", yq_code);
        // The token is built from the same student id "0", empty session id and act value sent as
        // parameters.
        params.put("token", ApiUrls.buildToken("0", "", shareAct));
        // Each pair is written as key=value& in HashMap iteration order, so the order is
        // unspecified and the URL ends with '&'; a null invite code is appended as the text null.
        for (String key : params.keySet()) {
            shareUrl += key + "=" + params.get(key) + "&";
        }
        Logger.info(shareUrl);
        return shareUrl;
    }

    @Override
    protected void onVisible() {
        // Hides the soft keyboard each time the screen becomes visible.
        super.onVisible();
        AppUtils.hideKeyboard(activity);
    }
}
