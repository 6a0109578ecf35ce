/*
 * Shows the user's credits, a recharge button and a shop page in a web view, and runs a purchase
 * when the page signals one. The UrlInterceptClient reports page actions to onAction; codes 137,
 * 144 and 145 start a BuyAskTimesTask for the web view's current URL and show a waiting dialog.
 * onResult2 closes that dialog and branches on the task status. It either logs the user out to the
 * account screen, shows the result message for two seconds, or asks to recharge in a confirm
 * dialog whose answer returns through onDialogResult. run closes the message dialog after a
 * success.
 */
package com.belrefen.option.fragment;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.option.task.BuyAskTimesTask;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.util.ui.listener.OnActionListener;
import com.belrefen.util.ui.view.CustWebview;
import com.belrefen.util.ui.view.RoundRectButton;
import com.belrefen.utils.ResultHandler;
import com.belrefen.utils.web.JsDialogChromeClient;
import com.belrefen.utils.web.UrlInterceptClient;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.OptionActivity;
import com.ixberix.dayicpa.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 商店
 *
 */
public class ShopFragment extends TitleFragment implements ResultCallback, OnActionListener, DialogResultListener, Runnable {

	/**
	 * Task id handed to BuyAskTimesTask and matched in onResult2 to recognise the purchase result.
	 */
	private final short BUY_GTASKID = 1;

	private BuyAskTimesTask buyTask;

	private RoundRectButton chargeButton;

	private CustWebview webView;

	private UrlInterceptClient webClient;

	private TextView coinText;

	/**
	 * Id of the status-5 confirm dialog; onDialogResult acts only on a result carrying this id and
	 * then resets it to 0.
	 */
	private long dialogId;

	private ProgressBar progressBar;

	@Override
	protected int getLayoutId() {
		return R.layout.my_fm_shop;
	}

	@Override
	public void initData() {
		addBackButton();
		setTitle(cn.udesk.R.string.mine_shop);
		progressBar = (ProgressBar) container.findViewById(R.id.pb);
		progressBar.setVisibility(View.GONE);

		coinText = (TextView) container.findViewById(R.id.tv_mine_coin);
		coinText.setText(UserInfo.getInstance().getCredits());
		chargeButton = (RoundRectButton) container.findViewById(R.id.btn_chongzhi);
		chargeButton.setColors(0xFF5A9FED, 0xFF368DEF, 0xFF5A9FED);
		chargeButton.setOnClickListener(this);
		initWebView();
	}

	private void initWebView() {
		webView = (CustWebview) container.findViewById(R.id.web_shop);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setSupportZoom(true);
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		// LOAD_NO_CACHE sends every load to the network, so the shop page is never shown from
		// cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebSettings setting = webView.getSettings();
		setting.setBuiltInZoomControls(true);
		setting.setUseWideViewPort(true);
		setting.setJavaScriptEnabled(true);
		setting.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new JsDialogChromeClient(activity, null));
		
		// The client receives this fragment as its action listener, and its getCurrentUrl later
		// names the item to buy.
		webClient = new UrlInterceptClient(activity, this);
		webView.setWebViewClient(webClient);
		webView.loadUrl(ApiUrls.shopUrl);
	}

	@Override
	public void onVisible() {
		super.onVisible();
		// Refreshes the credit count each time the fragment becomes visible again, for example on
		// return from the recharge page opened by the button.
		coinText.setText(""+UserInfo.getInstance().getCredits());
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chongzhi:
			// Opens OptionActivity with code 6, the same page opened after the recharge confirm
			// dialog is accepted.
			OptionActivity.start(getActivity(), (short) 6);
			MobclickAgent.onEvent(activity, "");
			break;
		}
	}

	private void startBuy(String good) {
		buyTask = new BuyAskTimesTask(this, BUY_GTASKID, good);
		buyTask.start();
		// This waiting dialog stays open until onResult2 calls finishCurrent.
		CustDialogActivity.showWaitingByRes(activity, cn.udesk.R.string.buying);
	}

	@Override
	public void onResult2(short taskId) {
		switch (taskId) {
		case BUY_GTASKID:
			// The waiting dialog is closed before any branch opens another dialog.
			CustDialogActivity.finishCurrent();
			switch (buyTask.statusCode) {
			case 1:
				AppUtils.getToaster(activity).show(buyTask.message);
				// Status 1 shows the message, opens the account screen with code 1, clears the
				// stored user and closes this screen.
				AccountActivity.launch(activity, (short) 1);
				UserInfo.getInstance().clearUser(activity);
				finishActivity();
				break;
			case 3:
				CustDialogActivity.showWaitingDialog(activity, buyTask.message);
				// The success message stays up for 2000 ms, and then run closes it; the callback
				// is posted through the web view.
				webView.postDelayed(this, 2000);
				coinText.setText(UserInfo.getInstance().getCredits());
				LiveChatHelper.lastPollTime = 0;
				break;
			case 5:
				CustDialogActivity.showConfirmDialog(activity, buyTask.message, null, getString(R.string.send_chongzhi));
				// setCallback returns the id that onDialogResult compares against.
				dialogId = CustDialogActivity.setCallback(this);
				break;
			default:
				ResultHandler.showResult(activity, buyTask.statusCode, buyTask.message);
				break;
			}
			break;
		}
	}

	@Override
	public void onAction(int progress, short actionId) {
		switch (actionId) {
		// All three action codes start a purchase of the page currently loaded in the web view.
		case 137:
		case 144:
		case 145:
			if (webClient != null) {
				startBuy(webClient.getCurrentUrl());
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
			// Results with this flag from other dialogs are ignored, and clearing the id stops a
			// second match.
			if (id == dialogId) {
				OptionActivity.start(getActivity(), (short) 6);
				dialogId = 0L;
			}
			break;
		}
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// The web view's children are removed before it is destroyed, and any running purchase
		// task is cancelled and dropped.
		webView.removeAllViews();
		webView.destroy();
		if (buyTask != null) {
			buyTask.cancel();
			buyTask = null;
		}

	}

	@Override
	public void run() {
		CustDialogActivity.finishCurrent();
	}
}
