/*
 * Decides how WebViewActivity handles link clicks. tel: links open the dialer, and links ending in
 * .apk, .rar, .zip or .pdf are consumed without loading. Other links are left to the WebView when
 * type is 1, or loaded into the same view explicitly otherwise.
 */
package com.ixberix.dayicpa;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient {
	final WebViewActivity activity;

	WebViewUrlClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(intent);
			return true;
		}
		// The suffix check is case-sensitive, so "a.pdf" is consumed but "A.PDF" goes on to load.
		if (url.endsWith(".apk") || url.endsWith(".rar")
				|| url.endsWith(".zip") || url.endsWith(".pdf")) {
			return true;
		} else if (activity.type == 1) {
			return false;
		} else {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
	}
}
