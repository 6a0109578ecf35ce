/*
 * Activity base that removes the title bar and reports resume and pause to two analytics services.
 * It lets an attached BackHandler veto Back, and on destroy it tears that handler down before the
 * subclass's own onCleanup hook runs.
 */
package com.belrefen.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.baidu.mobstat.StatService;

/**
 * Activity的基类。
 * 
 */
public abstract class BaseActivity extends FragmentActivity {

	/** 用于唯一标识一个Fragment用于显示 */
	protected short fragmentType;
	/** 管理监听Fragment */
	protected BackHandler backHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any setContentView, so subclasses set their content after calling
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
	}

	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		//百度统计
		StatService.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		//百度统计
		StatService.onPause(this);
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		if(backHandler!=null){
			backHandler.onCleanup();
			// Clearing the callback drops the handler's reference back to this activity.
			backHandler.setCallback(null);
			backHandler=null;
		}
		onCleanup();
	}

	@Override
	public void onBackPressed() {
		// Back proceeds when no handler is set or when the handler returns true.
		if (backHandler == null || backHandler.allowBack()) {
			super.onBackPressed();
		}
	}

	/**
	 * 释放资源
	 */
	protected void onCleanup() {
	}

}
