/*
 * A WebView subclass whose three constructors only forward to WebView's, including the Context and
 * AttributeSet one that XML inflation uses.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 页面中使用的WebView
 */
public class CustWebview extends WebView {

	public CustWebview(Context context) {
		super(context);
	}

	public CustWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustWebview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
