/*
 * Shows a share popup over a half-transparent black background and sends a title, text, image and
 * link to the chosen target. start passes a "TYPE" code. initContent then fills the share fields
 * from the current question (1), the current live session (2) or the selected chapter (3). onClick
 * hands those fields to ShareHelper and logs an analytics event. initContent relies on
 * copyLinkView having been set by createContentView.
 */
package com.ixberix.dayicpa;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.belrefen.common.base.PopupBoxActivity;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.util.Toaster;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.core.CurrentQuestionHolder;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.faq.model.NewsItem;
import com.belrefen.option.helper.ShareCallback;
import com.belrefen.option.helper.ShareHelper;
import com.belrefen.util.PackageChecker;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.model.LiveInfo;

import java.util.HashMap;
import java.util.Map;

public class SharePopupActivity extends PopupBoxActivity {

	private String title;
	private String content;
	private String imageUrl;
	private String shareUrl;

	/**
	 * the share content from which module
	 */
	private final String actCode = "cpady";

	protected Toaster toaster;
	private View copyLinkView;

	@Override
	public View createContentView() {
		View root = View.inflate(this, R.layout.faq_view_share, null);
		root.findViewById(R.id.tv_wx_friend).setOnClickListener(this);
		root.findViewById(R.id.tv_wx_cricle).setOnClickListener(this);
		root.findViewById(R.id.tv_sina).setOnClickListener(this);
		root.findViewById(R.id.tv_qq_friend).setOnClickListener(this);
		root.findViewById(R.id.tv_qq_zone).setOnClickListener(this);
		copyLinkView = root.findViewById(R.id.tv_copy_link);
		copyLinkView.setOnClickListener(this);
		return root;
	}

	@Override
	public int getBackgroundColor() {
		// ARGB 0x80000000 is alpha 0x80 (128 of 255, about half opacity) over black.
		return 0x80000000;
	}

	@Override
	protected void initContent() {
		toaster = new Toaster(this);
		ShareSDK.initSDK(this);
		content = getString(R.string.share_request_content);
		// Any other TYPE, including the default 0 when the extra is missing, leaves title,
		// imageUrl and shareUrl null, so only content is set.
		switch (getIntent().getShortExtra("TYPE", (short) 0)) {
		case 1:
			copyLinkView.setVisibility(View.VISIBLE);
			NewsItem question = CurrentQuestionHolder.getInstance()
					.getQuestion();
			// With no current question all share fields stay null, while the copy-link button is
			// still shown.
			if (question != null) {
				title = question.getTitle();
				shareUrl = question.getUrl();
				imageUrl = "http://wwwupload.eduvendor.example/Apps/cpa/images/pel.png";
			}
			break;
		case 2:
			copyLinkView.setVisibility(View.GONE);
			LiveInfo live = LiveChatHelper.getInstance().getCurrentLive();
			if (live != null) {
				// buildLiveShareUrl writes shareUrl itself; its return value is not needed here.
				buildLiveShareUrl(live);
				title = live.title;
				imageUrl = live.imgUrl;
			}
			break;
		case 3:
			copyLinkView.setVisibility(View.GONE);
			FaqQuestion topic = AskPlayerState.getDetailState()
					.getSelectedChapter();
			if (topic != null) {
				title = topic.getAvatarUrl();
				imageUrl = "http://wwwupload.eduvendor.example/Apps/cpa/images/pel.png";
				// buildShareUrl writes shareUrl itself and looks the selected chapter up again
				// instead of using topic.
				buildShareUrl();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wx_cricle:
			// Both WeChat buttons check the package named by share_weixin_packageName. If that
			// package is absent, only a toast is shown and the popup stays open.
			boolean isWeChatInstallded = !PackageChecker.isAppMissing(this, this
					.getResources().getString(R.string.share_weixin_packageName));
			if (isWeChatInstallded) {
				ShareHelper.shareToWechatMoments(shareUrl, imageUrl, title,
						content, new ShareCallback());
				// The popup closes right after the share is handed off, and the analytics event is
				// logged afterwards.
				dismiss();
				com.umeng.analytics.MobclickAgent.onEvent(this, "shareWechatMoments");
			} else {
				toaster.showResource(R.string.share_weixin_not_install);
			}
			break;
		case R.id.tv_wx_friend:
			boolean isMomentsInstalled = !PackageChecker.isAppMissing(this, this
					.getResources().getString(R.string.share_weixin_packageName));
			if (isMomentsInstalled) {
				ShareHelper.shareToWechat(shareUrl, imageUrl, title, content,
						new ShareCallback());
				dismiss();
				com.umeng.analytics.MobclickAgent.onEvent(this, "shareWechatFriends");
			} else {
				toaster.showResource(R.string.share_weixin_not_install);
			}
			break;
		case R.id.tv_sina:
			// The Weibo and QQ targets are shared without any install check.
			ShareHelper.shareToWeibo(shareUrl, imageUrl, title, content,
					new ShareCallback());
			dismiss();
			com.umeng.analytics.MobclickAgent.onEvent(this, "shareWeibo");
			break;
		case R.id.tv_qq_friend:
			ShareHelper.shareToQq(shareUrl, imageUrl, title, content,
					new ShareCallback());
			dismiss();
			com.umeng.analytics.MobclickAgent.onEvent(this, "shareQQFriends");
			break;
		case R.id.tv_qq_zone:
			ShareHelper.shareToQZone(shareUrl, imageUrl, title, content,
					new ShareCallback());
			dismiss();
			com.umeng.analytics.MobclickAgent.onEvent(this, "shareQQZone");
			break;
		case R.id.tv_copy_link:
			copyLink();
			break;

		default:
			break;
		}
	}

	private String buildShareUrl() {
		// Resets shareUrl, then appends key=value& for each parameter in HashMap iteration order,
		// which is not fixed, so the URL ends with '&'. For example, a chapter whose id is 42
		// yields setUrl, then "?", then source=85, student_id=0, session_id=, act, token and
		// tid=42, in some order.
		shareUrl = ApiUrls.setUrl + "?";

		Map<String, String> parmMap = new HashMap<String, String>();
		parmMap.put("source", "85");
		parmMap.put("student_id", "0");
		parmMap.put("session_id", "");
		parmMap.put("act", actCode);
		// The token is derived from the same student id "0", empty session and actCode that go
		// into the query.
		String sign = ApiUrls.buildToken("0", "", actCode);
		parmMap.put("token", sign);
		// Reads the chapter from AskPlayerState again, so this only runs safely when
		// getSelectedChapter() is non-null, which initContent checks first.
		parmMap.put("tid", String.valueOf(AskPlayerState.getDetailState()
				.getSelectedChapter().getQuestionId()));
		for (String key : parmMap.keySet()) {
			shareUrl += key + "=" + parmMap.get(key) + "&";
		}
		return shareUrl;
	}

	private String buildLiveShareUrl(LiveInfo info) {
		// For example, a liveId of 123 gives the fixed prefix followed by 123.
		shareUrl = getLiveUrlPrefix() + info.liveId;
		return shareUrl;
	}

	private final String getLiveUrlPrefix() {
		return "http://zhibo.eduvendor.example/index/play/id/";
	}

	private void copyLink() {
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies title, content and shareUrl joined by newlines, then confirms with a toast.
		clip.setText(title + "\n" + content + "\n" + shareUrl);
		AppUtils.getToaster(this).showResource(R.string.share_cope_link);
	}

	public static final void start(Context context, short type) {
		// The context must be an Activity, because the cast is needed to turn off the opening
		// animation with overridePendingTransition(0, 0).
		Activity activity = (Activity) context;
		Intent intent = new Intent();
		intent.putExtra("TYPE", type);
		intent.setClass(context, SharePopupActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}
}
