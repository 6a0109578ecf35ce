/*
 * Shows the URL from the "url" extra in a WebView without a title bar, falling back to a default
 * site when the extra is absent. A "type" byte extra of 1 turns off the view's clickable state,
 * adds extra settings, and makes WebViewUrlClient let the WebView follow links itself.
 * WebProgressClient drives the progress bar, back steps through page history, and onDestroy tears
 * the WebView down.
 */
package com.ixberix.dayicpa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.umeng.message.PushAgent;

/**
 * 内置WebView
 * 
 */
public final class WebViewActivity extends Activity {
	private WebView webView;
	ProgressBar progressBar;
	/**
	 * Package-visible so WebViewUrlClient can read it; it is 0 when the extra is missing.
	 */
	byte type;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String url = getIntent().getStringExtra("url");
		type = getIntent().getByteExtra("type", (byte) 0);
		setContentView(R.layout.activity_webview);
		if (url == null) {
			url = "http://www.eduvendor.example";
		}
		webView = (WebView) findViewById(R.id.wv);
		// Drops the built-in "searchBoxJavaBridge_" interface before any page is loaded.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		if (type == 1) {
			webView.setClickable(false);
			webView.setAddStatesFromChildren(false);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		if (type == 1) {
			webSettings.setDefaultTextEncodingName("utf-8");
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		}
		webView.setWebViewClient(new WebViewUrlClient(this));
		// progressBar is assigned before WebProgressClient is installed, because that client reads
		// it on every progress event.
		progressBar = (ProgressBar) findViewById(R.id.pb);
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.loadUrl(url);
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Cleanup runs after super.onDestroy(), with destroy() last because the WebView must not
		// be used after it.
		webView.setVisibility(View.GONE);
		webView.stopLoading();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.destroyDrawingCache();
		webView.destroy();
	}

	@Override
	public void finish() {
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		// Detaches all views, the WebView included, from the window before finishing, ahead of
		// onDestroy destroying it.
		view.removeAllViews();
		super.finish();
	}

	/**
	 * 当用户点击后退按钮的时候页面回退
	 */
	@Override
	public final void onBackPressed() {
		// Back first moves through WebView history; only at the first page does it close the
		// activity, without animation.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
			overridePendingTransition(0, 0);
		}
	}
}
