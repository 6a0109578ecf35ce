/*
 * Shows a remote page in a WebView with a close button, a fixed title and a centered progress
 * spinner. initWebView enables JavaScript and zoom and turns off caching. It also routes page
 * events to onAction through the chrome and URL clients, passing this fragment as their listener.
 * In onAction, progress updates drive the spinner, a course request opens the page named by the
 * last URL segment, and three other codes open other activities. Back navigation first walks the
 * WebView history and only finishes the activity when there is none.
 */
package com.belrefen.web;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.common.base.TitleBarViews;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.AppUtils;
import com.belrefen.account.model.UserInfo;
import com.belrefen.util.ui.listener.OnActionListener;
import com.belrefen.util.ui.view.CustWebview;
import com.belrefen.utils.web.JsDialogChromeClient;
import com.belrefen.utils.web.UrlInterceptClient;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.TikuActivity;
import com.ixberix.dayicpa.ZhiboActivity;

public class WebViewFragment extends BaseFragment implements OnActionListener{
	private RelativeLayout titleLayout;
    private ProgressBar progressBar;
    private CustWebview webView;
    private UrlInterceptClient webClient;
    private View closeButton;
    @Override
    protected int getLayoutId() {
        return R.layout.ke_fm_sibo;
    }
    @Override
	public void initData() {
		super.initData();
		titleLayout = (RelativeLayout) rootView.findViewById(cn.udesk.R.id.titleLayout);
		closeButton = TitleBarViews.createLeftIconButton(
	                activity, titleLayout, cn.udesk.R.drawable.acc_ic_cancel);
		closeButton.setOnClickListener(this);
		TextView titleTv = (TextView) titleLayout.findViewById(cn.udesk.R.id.titleText);
        titleTv.setText(R.string.ke_siboke_title);
        progressBar = new ProgressBar(activity);
        // The spinner is 48 density-independent pixels square, e.g. 96 px at a density of 2.0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (AppConfig.density * 48.0F), (int) (AppConfig.density * 48.0F));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(params);
        ((RelativeLayout)rootView).addView(progressBar);
		initWebView();
	}
	
	private void initWebView(){
		webView = (CustWebview) rootView.findViewById(R.id.ke_wb_sibo);
		WebSettings webSettings;
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setSupportZoom(true);
		// Removes the searchBoxJavaBridge_ object that older Android WebViews expose to page
		// scripts on their own.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDisplayZoomControls(false);
		webView.setWebChromeClient(new JsDialogChromeClient(activity, this));
		webClient = new UrlInterceptClient(activity, this);
		webView.setWebViewClient(webClient);
		webView.loadUrl(ApiUrls.siBoKeListUrl);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case cn.udesk.R.id.gen_btn_topleft:
			// 返回键
			if(allowBack()){
				finishActivity();
			}
			break;
		}
	}
	
	@Override
	public boolean allowBack() {
		boolean goBack = true;
		if (webView != null && webView.canGoBack()) { // 可以返回上一浏览页面
			webView.goBack();
			goBack = false;
		} else {
			goBack = true;
		}
		return goBack;
	}
	@Override
	public void onAction(int what, short msgObj) {
		switch (msgObj) {
		case 87: // 加载进度
			// At 100 the load is done, so the spinner hides and a script hides the page's elements
			// with class u-head; lower values show the spinner and set its progress.
			if (what == 100) {
				progressBar.setVisibility(View.GONE);
				// js注入
				webView.loadUrl("javascript:$('.u-head').hide();");
			} else {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(what);
			}
			break;
		case 151: // 根据当前地址的最后一段打开课程页
			String url = webClient.getCurrentUrl();
			// Takes the text after the last slash, e.g. a URL ending in "/123" gives "123"; only
			// an all-digit segment opens a course, anything else is ignored.
			String validateCla = url.substring(url.lastIndexOf("/") + 1);
			if(AppUtils.isDigits(validateCla)){
				openFile(validateCla);
			}
			break;
		case 147: // CPA直播专区
		case 149:
			ZhiboActivity.start(activity, (short) 245);
			break;
		case 148: // 进入题库
			TikuActivity.start(activity, (short) 131);
			break;
		}
	}
	
	
	private void openFile(String courseId) {
		String aUrl = ApiUrls.courseUrl + courseId;
		// The stored user data is cleared through UserInfo before the course page loads, and the
		// spinner stays visible until the next 100 progress event hides it.
		UserInfo.getInstance().clearUser(activity);
		progressBar.setVisibility(View.VISIBLE);
		webView.loadUrl(aUrl);
	}
}
