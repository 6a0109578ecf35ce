/*
 * Shows the VIP purchase page in a WebView and runs the payment it asks for. The
 * UrlInterceptClient gets this fragment as its action listener. Action 145 passes the client's
 * current URL to startPay, which starts a BuyAskTimesTask of type 1 and shows a waiting dialog.
 * The result comes back through onResult2, which closes that dialog and branches on the task's
 * status code. A confirm dialog's result returns through onDialogResult, matched by requestId.
 */
package com.belrefen.zhibo.fragment;

import android.view.View;
import android.webkit.WebSettings;

import cn.udesk.api.UdeskAPI;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.option.task.BuyAskTimesTask;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.util.ui.listener.OnActionListener;
import com.belrefen.util.ui.view.CustWebview;
import com.belrefen.utils.web.JsDialogChromeClient;
import com.belrefen.utils.web.UrlInterceptClient;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.model.LiveInfo;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.OptionActivity;
import com.ixberix.dayicpa.R;

public class BuyVipFragment extends TitleFragment implements ResultCallback,OnActionListener,DialogResultListener,Runnable {

    private CustWebview webView;
    private BuyAskTimesTask payTask;
    private UrlInterceptClient webViewClient;
    /**
     * Id returned by CustDialogActivity.setCallback for the pending top-up confirm; it is reset to
     * 0 once handled.
     */
    private long requestId;
    private final short payType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.zb_fm_buy_vip;
    }

    @Override
    public void initData() {
        super.initData();
        setTitle(R.string.zb_buy_vip);
        addBackButton();
        addRightIconButton(R.drawable.zb_ic_buy_vip).setOnClickListener(this);
        setupWebView();
    }

    private void setupWebView() {
        webView = (CustWebview) container.findViewById(R.id.web_buy_vip);
        // Removes the searchBoxJavaBridge_ object so pages cannot reach it through script, since
        // JavaScript is enabled below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.getSettings().setCacheMode(2);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 允许js弹出窗口
        webView.setWebChromeClient(new JsDialogChromeClient(activity, null));
        // Kept in a field because onAction reads its current URL when payment starts.
        webViewClient = new UrlInterceptClient(activity, this);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(ApiUrls.liveOpenVipUrl);
    }



    private void startPay(String url) {
        // Task type 1 is the case onResult2 matches, and payTask must hold the task because its
        // statusCode and message are read there.
        payTask = new BuyAskTimesTask(this, (short) 1, url);
        payTask.start();
        CustDialogActivity.showWaitingByRes(activity, R.string.buying);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The top-right icon opens the customer chat for the current user.
            case R.id.gen_btn_topright:
                //直播联系客服
                UdeskAPI.openChat(activity, UserInfo.getInstance());
                break;
        }
    }

    @Override
    public void onResult2(short taskType) {
        switch (taskType) {
            case 1:
                CustDialogActivity.finishCurrent();
                // Status 1 shows the task message, opens the account screen with 1, clears the
                // stored user and finishes this activity.
                switch (payTask.statusCode) {
                    case 1:
                        // 未登录
                        AppUtils.getToaster(activity).show(payTask.message);
                        AccountActivity.launch(activity, (short) 1);
                        UserInfo.getInstance().clearUser(activity);
                        finishActivity();
                        break;
                    case 3:
                        CustDialogActivity.showWaitingByRes(activity,
                                R.string.zb_buy_vip_success);
                        // This fragment is the Runnable, so run closes the success message two
                        // seconds later.
                        webView.postDelayed(this, 2000);
                        //通知直播间，账号变为VIP，刷新直播间数据
                        LiveChatHelper.lastUpdateTime = 0;
                        LiveInfo info = LiveChatHelper.getInstance()
                                .getCurrentLive();
                        // Besides the zeroed timestamps, the current live's cached summary is
                        // dropped when a live is set.
                        if (info != null) {
                            info.summary = null;
                        }
                        LiveChatHelper.lastPollTime = 0;
                        LiveChatHelper.lastSendTime = 0;
                        break;
                    case 5:
                        // Status 5 shows a confirm dialog with the task message and the top-up
                        // label, then records its callback id in requestId.
                        String sTopup = getString(R.string.send_chongzhi);
                        CustDialogActivity.showConfirmDialog(activity, payTask.message, null, sTopup);
                        requestId = CustDialogActivity.setCallback(this);
                        break;
                    default:
                        // Any other status goes to the shared error display.
                        ThreadApiTask.showError(activity, payTask.statusCode,
                                payTask.message);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAction(int taskType, short action) {
        switch (action) {
            case 145:
                // Once onCleanup has nulled the client, the action is ignored.
                if (webViewClient != null) {
                    startPay(webViewClient.getCurrentUrl());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogResult(int action, int resultCode, long id) {
        switch (action) {
            case -1021:
                // Only the result for the dialog this fragment opened counts, and resetting
                // requestId to 0 keeps a second delivery from opening the option screen again.
                if (id == requestId) {
                    OptionActivity.start(getActivity(), (short) 6);
                    requestId = 0;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // With these cleared, onAction skips payment after cleanup.
        webViewClient = null;
        webView = null;
    }

    @Override
    public void run() {
        CustDialogActivity.finishCurrent();
    }
}
