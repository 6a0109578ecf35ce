/*
 * Decides which WebView navigations the app handles itself. tel: links open the dialer, links
 * ending in .apk, .rar, .zip or .pdf are swallowed, and URLs containing certain path fragments
 * become listener actions 136 to 151 instead of loading; everything else loads normally. The last
 * requested URL is kept for getCurrentUrl.
 */
package com.belrefen.utils.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrefen.util.ui.listener.OnActionListener;

public class UrlInterceptClient extends WebViewClient {
	private Activity activity;
	private OnActionListener listener;
	private String currentUrl;

	public UrlInterceptClient(Activity activity, OnActionListener l) {
		this.activity = activity;
		this.listener = l;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Recorded before any check, so it also holds URLs that were intercepted and never loaded.
		currentUrl = url;
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(intent);
			return true;
		} else if (url.endsWith(".apk") || url.endsWith(".rar")
				|| url.endsWith(".zip") || url.endsWith(".pdf")) {
			// These files are neither loaded nor opened elsewhere; the navigation is simply
			// dropped.
			return true;
		} else if (url.contains("type/monthcard")){
			// Even with no listener the URL is still blocked by the return below.
			if (listener != null) {
				listener.onAction(0, (short) 137);
			}
			return true;
		}else if (url.contains("act=levelDetail")){
			if (listener != null) {
				listener.onAction(0, (short) 136);
			}
			return true;
		}else if (url.contains("creditToAsktimes/tradeid/1")){
			if (listener != null) {
				listener.onAction(0, (short) 144);
			}
			return true;
		}else if (url.contains("buy_vip_course")){ //购买VIP课程
			if (listener != null) {
				listener.onAction(0, (short) 145);
			}
			return true;
		}else if (url.contains("examination")){ //进入考场
			if (listener != null) {
				listener.onAction(0, (short) 146);
			}
			return true;
		}else if (url.contains("zhibo/cpahome")){ //CPA直播专区
			if (listener != null) {
				listener.onAction(0, (short) 147);
			}
			return true;
		}else if (url.contains("zhibo/cpazt")){ //CPA直播专区
			if (listener != null) {
				listener.onAction(0, (short) 149);
			}
			return true;
		}else if (url.contains("tiku/cpaexam")){ //进入题库
			if (listener != null) {
				listener.onAction(0, (short) 148);
			}
			return true;
		}else if (url.contains("type/zhibo")){
			if (listener != null) {
				listener.onAction(0, (short) 150);
			}
			return true;
		}else if (url.contains("course/detail")){ //详情
			if (listener != null) {
				listener.onAction(0, (short) 151);
			}
			return true;
		}
		// Returning false lets the WebView load the URL itself.
		return false;
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

}
