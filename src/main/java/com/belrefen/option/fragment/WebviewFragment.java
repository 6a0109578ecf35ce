package com.belrefen.option.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.model.UnreadCounter;
import com.belrefen.option.task.BuyAskTimesTask;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.util.ui.listener.OnActionListener;
import com.belrefen.utils.web.JsDialogChromeClient;
import com.belrefen.utils.web.UrlInterceptClient;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.OptionActivity;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.ZhiboActivity;

public class WebviewFragment extends TitleFragment implements OnLongClickListener, ResultCallback, OnActionListener, DialogResultListener,
		Runnable {

	private WebView webView;
	private UrlInterceptClient webClient;

	private byte type;
	private String title;
	private BuyAskTimesTask buyTask;
	private long dialogId;
	private ProgressBar progressBar;

	@Override
	protected int getLayoutId() {
		return R.layout.banner_fm_title_webview;
	}

	@Override
	public void initData() {
		super.initData();
		addBackButton();
		String url = activity.getIntent().getStringExtra("url");
		// Type 1 makes the view non-clickable and adds utf-8 default encoding, plugins on and high
		// render priority.
		type = activity.getIntent().getByteExtra("type", (byte) 0);
		title = activity.getIntent().getStringExtra("title");
		setTitleText(title);
		if (AppUtils.isEmptyString(url)) {
			url = "http://www.default-site.example";
		} else if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://www.default-site.example";
		}
		webView = (WebView) rootView.findViewById(R.id.wv);
		if (type == 1) {
			webView.setClickable(false);
			webView.setAddStatesFromChildren(false);
		}
		webView.setOnLongClickListener(this);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDisplayZoomControls(false);
		if (type == 1) {
			settings.setDefaultTextEncodingName("utf-8");
			settings.setPluginState(PluginState.ON);
			settings.setRenderPriority(RenderPriority.HIGH);
		}
		webClient = new UrlInterceptClient(activity, this);
		webView.setWebViewClient(webClient);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
		webView.setWebChromeClient(new JsDialogChromeClient(activity, this));
		webView.loadUrl(url);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes every long press, so the web view's own long-press handling does
		// not run.
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onAction(int progress, short actionId) {
		switch (actionId) {
		case 87:
			// At 100 the bar is hidden; lower values show it again if hidden and update it.
			if (progress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(progress);
			}
			break;
		case 150:
			// No break here: 150 sets zhiboPending and falls through into the purchase, so
			// onResult2 knows to open ZhiboActivity on success.
			zhiboPending = true;
		case 137:
		case 146:
			if (webClient != null) {
				startBuy(webClient.getCurrentUrl());
			}
			break;
		case 136:
			if (webClient != null) {
				Intent intent = new Intent();
				intent.putExtra("url", webClient.getCurrentUrl());
				intent.putExtra("title", activity.getResources().getString(R.string.level_privilege));
				OptionActivity.startWithIntent(intent, activity, (short) 11);
			}
			break;
		default:
			break;
		}
	}

	private void startBuy(String good) {
		// Id 3993 is the value onResult2 matches to recognise this purchase.
		buyTask = new BuyAskTimesTask(this, (short) 3993, good);
		buyTask.start();
		CustDialogActivity.showWaitingByRes(activity, cn.udesk.R.string.buying);
	}

	@Override
	public void onResult2(short taskId) {
		switch (taskId) {
		case 3993:
			CustDialogActivity.finishCurrent();
			if (buyTask != null) {
				switch (buyTask.statusCode) {
				case 1:
					AppUtils.getToaster(activity).show(buyTask.message);
					AccountActivity.launch(activity, (short) 1);
					UserInfo.getInstance().clearUser(activity);
					// After the user is cleared, the unread counter is also reloaded from
					// preferences.
					UnreadCounter.loadFromPrefs(activity);
					finishActivity();
					break;
				case 3:
					if (zhiboPending) {
						AppUtils.getToaster(activity).show(R.string.buy_success);
						// The flag is cleared and the screen closes; return skips the message
						// dialog and the cache refresh flag below.
						ZhiboActivity.start(activity, (short) 4068);
						zhiboPending = false;
						finishActivity();
						return;
					}
					CustDialogActivity.showWaitingDialog(activity, buyTask.message);
					if (webView != null) {
						// After onCleanup webView is null, so the delayed close is skipped.
						webView.postDelayed(this, 2000);
					}
					// Sets TikuManager's shared flag after a successful purchase.
					TikuManager.needRefresh = true;
					break;
				case 5:
					CustDialogActivity.showConfirmDialog(activity, buyTask.message, null, getString(R.string.send_chongzhi));
					dialogId = CustDialogActivity.setCallback(this);
					break;
				default:
					ThreadApiTask.showError(activity, buyTask.statusCode, buyTask.message);
					break;
				}
			}
			break;
		}
	}

	@Override
	public void onDialogResult(int flag, int which, long id) {
		switch (flag) {
		default:
			break;
		case -1021:
			if (id == dialogId) {
				OptionActivity.start(getActivity(), (short) 6);
				dialogId = 0L;
			}
			break;
		}
	}

	@Override
	public void run() {
		CustDialogActivity.finishCurrent();
	}

	/**
	 * Set only by action 150, and read and cleared by the success branch of onResult2.
	 */
	private boolean zhiboPending;

	@Override
	public void onCleanup() {
		super.onCleanup();
		// The web view is hidden, stopped and cleared before it is destroyed; the field is set to
		// null so later callbacks skip it.
		if (webView != null) {
			webView.setVisibility(View.GONE);
			webView.stopLoading();
			webView.clearCache(true);
			webView.clearHistory();
			webView.clearFormData();
			webView.destroyDrawingCache();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public boolean allowBack() {
		return true;
	}
}
