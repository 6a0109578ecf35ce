/*
 * Shows short toasts from any thread by posting the display onto one shared main-looper Handler.
 * The instance keeps the application context when there is one, so a pending toast does not hold
 * on to an activity. Every show variant ends in one of the two show overloads.
 */
package com.belrefen.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示；可在任意线程调用，显示在主线程进行
 */
public class Toaster {

	/**
	 * Static so every Toaster shares one main-thread handler.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Context context;

	public Toaster(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void show(final int resId) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void show(final String text) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * showRes and showResource are plain aliases of show(int).
	 */
	public void showRes(int resId) {
		show(resId);
	}

	public void showResource(int resId) {
		show(resId);
	}

	/**
	 * showText and showMessage are plain aliases of show(String).
	 */
	public void showText(String text) {
		show(text);
	}

	public void showMessage(String text) {
		show(text);
	}
}
