package com.belrefen.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView for question text inside a page: shows an HTML fragment or a server page.
 */
public class InnerWebView extends WebView {

    public InnerWebView(Context context) {
        super(context);
    }

    public InnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows an HTML fragment, read as utf-8. */
    public void loadHtml(String html) {
        // With no base URL, relative links and resources in the fragment have nothing to resolve
        // against.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
